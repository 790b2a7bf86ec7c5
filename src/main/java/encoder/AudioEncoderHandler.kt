package encoder

import app.audio.AudioDecoder
import app.audio.DecodeJob
import app.audio.GenericDecodeTask
import app.audio.WavDecodeTask
import com.selrinor.record.ForwardingCallback
import com.telnero.engram.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * The audio_encoder channel: each call's job runs through one decoder on one worker thread and
 * answers on the main thread. Every call carries the audio's `bytes` and its `fileName`. The kind
 * is not stored.
 */
internal class AudioEncoderHandler(
    kind: Int,
    private val activity: MainActivity,
    private val channel: MethodChannel,
) : MethodChannel.MethodCallHandler {
    private val decoder = AudioDecoder(activity)
    private val worker = Executors.newSingleThreadExecutor()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val bytes = call.argument<ByteArray>("bytes")
        val fileName = call.argument<String>("fileName") ?: "input"
        val sampleRate = call.argument<Int>("sampleRate")
        val channelCount = call.argument<Int>("channelCount")
        val job: () -> Any? =
            when {
                call.method == "amplitude" && bytes != null -> {
                    // The PCM's level reaches Dart as an "amplitude" call for the request's id, then
                    // the call is answered.
                    val report = ForwardingCallback(activity, channel, call.argument<Int>("id"), 1)
                    return worker.execute {
                        report.invoke(level(bytes))
                        activity.runOnUiThread { result.success(null) }
                    }
                }
                call.method !in METHODS -> return result.notImplemented()
                bytes == null -> return result.error("bad_args", "No audio bytes", null)
                call.method == "convertToM4a" ->
                    DecodeJob(decoder, bytes, fileName, result, DecodeJob.MODE_OPUS)
                call.method == "readMetadata" -> DecodeJob(decoder, bytes, fileName, result, 1)
                call.method == "convertToWav" ->
                    WavDecodeTask(
                        decoder, bytes, fileName, sampleRate, channelCount,
                        call.argument<Int>("bitDepth"), call.argument<Boolean>("keepHeader") ?: true, result,
                    )
                else ->
                    GenericDecodeTask(
                        decoder, bytes, fileName, call.argument<String>("codec") ?: "pcm",
                        sampleRate, channelCount, result,
                    )
            }
        worker.execute { job() }
    }

    companion object {
        private val METHODS = setOf("convertToM4a", "readMetadata", "convertToWav", "convertToCodec")

        /** The RMS level of 16-bit little-endian PCM in dBFS; -160 for silence. */
        private fun level(pcm: ByteArray): Double {
            val samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            var sum = 0.0
            for (i in 0 until samples.limit()) sum += samples[i].toDouble() * samples[i]
            val rms = sqrt(sum / maxOf(1, samples.limit())) / 32768
            return if (rms > 0) 20 * log10(rms) else -160.0
        }
    }
}
