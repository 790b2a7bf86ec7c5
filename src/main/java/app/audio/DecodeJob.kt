package app.audio

import android.os.Handler
import android.os.Looper
import app.channel.ErrorReply
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Runs an audio job on the decoder's worker thread, then posts the result back to the main
 * thread, where the reply to the Flutter engine must be made. [mode] selects the job:
 * [MODE_OPUS] converts the input to `.m4a`, any other value reads its metadata.
 */
internal class DecodeJob(
    private val decoder: AudioDecoder,
    private val input: ByteArray,
    private val fileName: String,
    private val callback: MethodChannel.Result,
    private val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Only MODE_OPUS converts; every other mode value reads metadata.
        when (mode) {
            MODE_OPUS -> {
                try {
                    val inFile = decoder.writeInputFile(fileName, input)
                    val outFile =
                        File(decoder.context.cacheDir, "audio_decoder_out_${System.nanoTime()}.m4a")
                    try {
                        AudioDecoder.convertToM4a(inFile.absolutePath, outFile.absolutePath)
                        // Read before the finally block deletes the file.
                        val result = outFile.readBytes();
                        // Post the result back to the platform channel on the main thread.
                        Handler(Looper.getMainLooper()).post(ResultPoster(callback, result, 1))
                    } finally {
                        // Both scratch files are deleted whether or not the conversion succeeded.
                        inFile.delete()
                        outFile.delete()
                    }
                } catch (e: Exception) {
                    // Each path reports failures with its own code, 9 here and 6 for metadata.
                    Handler(Looper.getMainLooper()).post(ErrorReply(callback, e, 9))
                }
            }
            else -> {
                try {
                    val inFile = decoder.writeInputFile(fileName, input)
                    try {
                        // The metadata path creates only the input file, so only that file is
                        // deleted.
                        val result = AudioDecoder.readMetadata(inFile.absolutePath);
                        // Post the result back to the platform channel on the main thread.
                        Handler(Looper.getMainLooper()).post(MapReply(callback, result, 1))
                    } finally {
                        inFile.delete()
                    }
                } catch (e: Exception) {
                    Handler(Looper.getMainLooper()).post(ErrorReply(callback, e, 6))
                }
            }
        }

        // Unit satisfies the () -> Any? signature; every reply goes through the callback.
        return Unit;
    }

    companion object {
        /** Converts the input into an `.m4a` file and returns its bytes. */
        const val MODE_OPUS: Int = 0
    }
}
