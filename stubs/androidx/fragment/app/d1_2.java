// Stand-in for the shrinker's merged class d1_2; as gemma uses it (class id 19) it is Flutter's BasicMessageChannel.
package androidx.fragment.app;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public final class d1_2 {
    private final BasicMessageChannel<Object> channel;

    /** The task queue is Flutter's background queue; classId picks the merged class (19: a message channel). */
    public d1_2(BinaryMessenger messenger, String name, StandardMessageCodec codec, Object taskQueue, int classId) {
        channel = new BasicMessageChannel<>(messenger, name, codec);
    }

    /** Sets the channel's message handler (null removes it). */
    public void S(BasicMessageChannel.MessageHandler<Object> handler) {
        channel.setMessageHandler(handler);
    }
}
