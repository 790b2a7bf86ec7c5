package support;

import kotlin.jvm.functions.Function0;

import messaging.Codec;

/** Makes the PlatformService codec on first use (kind 16 is the only one). */
public final class CodecSupplier implements Function0<Object> {
    public final int kind;

    public CodecSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new Codec();
    }
}
