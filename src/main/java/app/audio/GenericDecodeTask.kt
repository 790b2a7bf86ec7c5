package app.audio

import android.os.Handler
import android.os.Looper
import app.channel.ErrorReply
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Converts audio bytes into a file whose extension is [codec] and returns that file's bytes.
 *
 * Runs on a background thread; replies are posted to the main thread, where Flutter's platform
 * channel messaging must happen.
 */
internal class GenericDecodeTask(
    private val decoder: AudioDecoder,
    private val input: ByteArray,
    private val fileName: String,
    private val codec: String,
    private val sampleRate: Int?,
    private val channelCount: Int?,
    private val callback: MethodChannel.Result,
) : () -> Any? {
    override fun invoke(): Any? {
        try {
            val inFile = decoder.writeInputFile(fileName, input)
            // The codec string is used as the file extension without any checks.
            val outFile = File(decoder.context.cacheDir, "audio_decoder_out_${System.nanoTime()}.$codec")
            try {
                // A null sampleRate or channelCount throws here. The catch reports it with code 3,
                // and the finally block still deletes the input file.
                AudioDecoder.convertToRaw(
                    inFile.absolutePath,
                    outFile.absolutePath,
                    sampleRate!!,
                    channelCount!!,
                )
                // Read before the finally block deletes the file.
                val result = outFile.readBytes();
                // Post the result back to the platform channel on the main thread.
                Handler(Looper.getMainLooper()).post(ResultPoster(callback, result, 0))
            } finally {
                // Always delete the intermediate scratch files whether the conversion succeeded or not.
                inFile.delete()
                outFile.delete()
            }
        } catch (e: Exception) {
            // Covers conversion failures and input write failures alike.
            Handler(Looper.getMainLooper()).post(ErrorReply(callback, e, 3))
        }
        // Unit satisfies the () -> Any? signature; the reply goes through the callback.
        return Unit
    }
}
