// Stand-in for Tink's primitive construction lambdas: 25 and 26 AES-SIV, 27 and 28 AES-CMAC PRF.
package o6;

import crypto.Key;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.subtle.AesSiv;

import java.security.GeneralSecurityException;

public final class h_2 implements v6.y_2 {
    private final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object g(Key key) throws GeneralSecurityException {
        switch (kind) {
            case 25:
                return siv(((s6.d_2) key).key);
            case 26:
                return siv(((v6.h_2) key).a.r);
            default:
                return new x6.b_2(key);
        }
    }

    /**
     * Uses raw bytes; Tink's AesSiv.create also adds the key's output prefix.
     */
    private static DeterministicAead siv(byte[] key) throws GeneralSecurityException {
        return new AesSiv(key);
    }
}
