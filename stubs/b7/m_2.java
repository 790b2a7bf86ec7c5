// Stand-in for Tink's PrfMac: 16-byte tags from the key's PRF (x6.b_2).
package b7;

import crypto.Key;

import java.security.GeneralSecurityException;

public final class m_2 implements m6.i_2 {
    private final x6.b_2 prf;

    public m_2(Key key) throws GeneralSecurityException {
        this.prf = new x6.b_2(key);
    }

    @Override
    public byte[] a(byte[] data) throws GeneralSecurityException {
        return prf.computeMac(16, data);
    }
}
