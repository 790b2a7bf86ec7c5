/*
 * Drives a Flutter EventSink kept on an EventStreamHandler, with kind choosing what run does: 0
 * sends the value 0, 1 sends 100 and then ends the stream, and any other kind just ends it. Every
 * use of the sink first checks it for null.
 */
package app.callbacks;

import io.flutter.plugin.common.EventChannel.EventSink;

public final class StreamEventTask implements Runnable {

    public final EventStreamHandler owner;
    public final int kind;

    public StreamEventTask(EventStreamHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventSink sink = this.owner.eventSink;
                if (sink != null) {
                    sink.success(0);
                }
                break;
            }

            case 1: {
                EventStreamHandler owner = this.owner;
                EventSink sink = owner.eventSink;
                if (sink != null) {
                    sink.success(100);
                }
                EventSink sink2 = owner.eventSink;
                if (sink2 != null) {
                    sink2.endOfStream();
                }
                // Clearing the shared field after endOfStream means later tasks for this owner
                // find no sink and send nothing.
                owner.eventSink = null;
                break;
            }

            default: {
                EventStreamHandler owner = this.owner;
                EventSink sink3 = owner.eventSink;
                if (sink3 != null) {
                    sink3.endOfStream();
                }
                owner.eventSink = null;
                break;
            }
        }
    }
}
