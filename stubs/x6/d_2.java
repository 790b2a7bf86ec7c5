// Stand-in for Tink's LegacyFullMac: the output prefix, then the raw MAC's tag.
package x6;

import java.security.GeneralSecurityException;

public final class d_2 implements m6.i_2 {
    private final m6.i_2 primitive;
    private final byte[] prefix;

    public d_2(m6.i_2 primitive, byte[] prefix) {
        this.primitive = primitive;
        this.prefix = prefix;
    }

    @Override
    public byte[] a(byte[] data) throws GeneralSecurityException {
        return a.b_2.g(prefix, primitive.a(data));
    }
}
