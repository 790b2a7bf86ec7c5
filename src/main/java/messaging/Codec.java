package messaging;

import io.flutter.plugin.common.StandardMessageCodec;

/** The PlatformService channels' codec: their messages hold only standard values. */
public final class Codec extends StandardMessageCodec {
}
