package events

import io.flutter.plugin.common.EventChannel

/** A stream to Dart for [action]: keeps the sink Dart's listen gave it, until Dart cancels. */
abstract class EventHandler(@JvmField val action: EventAction) : EventChannel.StreamHandler {
    @JvmField
    var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }
}
