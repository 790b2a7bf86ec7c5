// Stand-in for Tink's LegacyFullMac: the output prefix, then the raw MAC's tag. A LEGACY key's raw MAC
// covers the data followed by one zero byte (the format version).
package x6;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;

public final class d_2 implements m6.i_2 {
    private final m6.i_2 primitive;
    private final byte[] prefix;
    private final OutputPrefixType prefixType;

    public d_2(m6.i_2 primitive, byte[] prefix, OutputPrefixType prefixType) {
        this.primitive = primitive;
        this.prefix = prefix;
        this.prefixType = prefixType;
    }

    @Override
    public byte[] a(byte[] data) throws GeneralSecurityException {
        byte[] macked = prefixType == OutputPrefixType.LEGACY ? Bytes.concat(data, new byte[1]) : data;
        return Bytes.concat(prefix, primitive.a(macked));
    }
}
