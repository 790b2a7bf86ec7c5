// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler as the shrinker names it.
package v8;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

public interface d_2 {
    void k(ByteBuffer message, BinaryMessenger.BinaryReply reply);
}
