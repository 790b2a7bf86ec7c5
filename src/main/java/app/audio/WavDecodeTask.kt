package app.audio

import android.os.Handler
import android.os.Looper
import app.channel.ErrorReply
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Decodes audio bytes into a PCM `.wav` file and returns the WAV contents — or, when [keepHeader]
 * is false, just the bytes after the 44-byte header.
 *
 * Runs on a background thread; replies are posted to the main thread, where Flutter's platform
 * channel messaging must happen.
 */
internal class WavDecodeTask(
    private val decoder: AudioDecoder,
    private val input: ByteArray,
    private val fileName: String,
    private val sampleRate: Int?,
    private val channelCount: Int?,
    private val bitDepth: Int?,
    /** When false, the 44-byte header is stripped from the reply. */
    private val keepHeader: Boolean,
    private val callback: MethodChannel.Result,
) : () -> Any? {
    override fun invoke(): Any? {
        try {
            // If writing the input fails, the outer catch reports the error and there are no files
            // to delete.
            val inFile = decoder.writeInputFile(fileName, input)
            val outFile =
                File(decoder.context.cacheDir, "audio_decoder_out_${System.nanoTime()}.wav")
            try {
                AudioDecoder.convertToWav(
                    inFile.absolutePath,
                    outFile.absolutePath,
                    sampleRate,
                    channelCount,
                    bitDepth,
                )
                // Read fully before the finally block deletes the file.
                var wav = outFile.readBytes()
                // For example, a 1044-byte file returns 1000 bytes. A file shorter than 44 bytes
                // is returned whole.
                if (!keepHeader && wav.size >= 44) {
                    // Strip the 44-byte header to hand back raw samples.
                    wav = wav.copyOfRange(44, wav.size)
                }
                Handler(Looper.getMainLooper()).post { callback.success(wav) }
            } finally {
                // Always delete the intermediate scratch files whether the conversion succeeded or not.
                inFile.delete()
                outFile.delete()
            }
        } catch (e: Exception) {
            // Errors are also posted to the main thread, like the success reply.
            Handler(Looper.getMainLooper()).post(ErrorReply(callback, e, 2))
        }
        // Unit satisfies the () -> Any? signature; the reply goes through the callback.
        return Unit
    }
}
