package encoder

import app.audio.AudioDecoder
import app.audio.DecodeJob
import app.audio.GenericDecodeTask
import app.audio.WavDecodeTask
import com.telnero.engram.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors

/**
 * The audio_encoder channel: each call's job runs through one decoder on one worker thread and
 * answers on the main thread. Every call carries the audio's `bytes` and its `fileName`. The kind
 * is not stored.
 */
internal class AudioEncoderHandler(
    kind: Int,
    activity: MainActivity,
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
    }
}
