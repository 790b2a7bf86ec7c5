package app.channel

import io.flutter.plugin.common.MethodChannel

/** Answers a failed audio job's call on the main thread; [kind] names the job that failed. */
internal class ErrorReply(
    private val callback: MethodChannel.Result,
    private val error: Exception,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val code =
            when (kind) {
                2 -> "wav_failed"
                3 -> "convert_failed"
                6 -> "metadata_failed"
                else -> "m4a_failed"
            }
        callback.error(code, error.message ?: error.toString(), null)
    }
}
