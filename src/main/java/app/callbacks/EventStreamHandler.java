package app.callbacks;

import io.flutter.plugin.common.EventChannel;

/** Keeps the sink Dart's listen gave it, until Dart cancels. */
public final class EventStreamHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
