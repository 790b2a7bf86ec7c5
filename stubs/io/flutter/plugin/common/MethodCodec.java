// Stand-in for Flutter's MethodCodec: encodes method calls and their result envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** Gives the result of a success envelope; an error envelope throws a {@link FlutterException}. */
    Object decodeEnvelope(ByteBuffer envelope);
}
