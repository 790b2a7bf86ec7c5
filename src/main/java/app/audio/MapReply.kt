package app.audio

import io.flutter.plugin.common.MethodChannel

/** Answers an audio job's call with its map on the main thread; the kind is not stored. */
internal class MapReply(
    private val callback: MethodChannel.Result,
    private val result: Map<String, Any?>,
    kind: Int,
) : Runnable {
    override fun run() = callback.success(result)
}
