// Stand-in for Tink's LegacyFullMac: the output prefix, then the raw MAC's tag. A LEGACY key's raw MAC
// covers the data followed by one zero byte (the format version).
package x6;

import java.security.GeneralSecurityException;

public final class d_2 implements m6.i_2 {
    private final m6.i_2 primitive;
    private final byte[] prefix;
    private final a7.s1_2 prefixType;

    public d_2(m6.i_2 primitive, byte[] prefix, a7.s1_2 prefixType) {
        this.primitive = primitive;
        this.prefix = prefix;
        this.prefixType = prefixType;
    }

    @Override
    public byte[] a(byte[] data) throws GeneralSecurityException {
        byte[] macked = prefixType == a7.s1_2.LEGACY ? a.b_2.g(data, new byte[1]) : data;
        return a.b_2.g(prefix, primitive.a(macked));
    }
}
