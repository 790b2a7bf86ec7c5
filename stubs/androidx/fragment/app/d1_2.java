// Stand-in for the shrinker's merged class d1_2; as gemma uses it (class id 19) it is Flutter's BasicMessageChannel;
// made with an executor (q) it is the data transport's work initializer; C logs a native library look-up.
package androidx.fragment.app;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.concurrent.Executor;

public final class d1_2 {
    private final BasicMessageChannel<Object> channel;
    public final Object q;

    /** The task queue is Flutter's background queue; classId picks the merged class (19: a message channel). */
    public d1_2(BinaryMessenger messenger, String name, StandardMessageCodec codec, Object taskQueue, int classId) {
        channel = new BasicMessageChannel<>(messenger, name, codec);
        q = null;
    }

    public d1_2(Executor executor) {
        channel = null;
        q = executor;
    }

    public void C(String format, Object... args) {
        Log.d("NativeLibrary", String.format(format, args));
    }

    /** Sets the channel's message handler (null removes it). */
    public void S(BasicMessageChannel.MessageHandler<Object> handler) {
        channel.setMessageHandler(handler);
    }
}
