package app.audio

import io.flutter.plugin.common.MethodChannel

/** Answers an audio job's call with its bytes on the main thread; the kind is not stored. */
internal class ResultPoster(
    private val callback: MethodChannel.Result,
    private val result: ByteArray,
    kind: Int,
) : Runnable {
    override fun run() = callback.success(result)
}
