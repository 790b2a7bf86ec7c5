package app.crypto.tink;

import a7.s1_2;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import v6.j0_2;

public final class PrefixedCipher implements m6.b_2 {

    public final m6.b_2 primitive;
    public final byte[] prefixBytes;
    public final s1_2 prefixType;

    public PrefixedCipher(m6.b_2 primitive, s1_2 prefixType, byte[] prefixBytes) {
        this.primitive = primitive;
        this.prefixType = prefixType;
        this.prefixBytes = prefixBytes;
    }

    @Override
    public final byte[] a(byte[] pt, byte[] ad) throws GeneralSecurityException {
        // RAW adds no prefix, so both directions pass straight through to the wrapped primitive.
        if (this.prefixType == s1_2.RAW) {
            return this.primitive.a(pt, ad);
        }
        // Other types put prefixBytes in front of the inner ciphertext.
        return a.b_2.g(this.prefixBytes, this.primitive.a(pt, ad));
    }

    @Override
    public final byte[] b(byte[] ciphertext, byte[] ad) throws GeneralSecurityException {
        if (this.prefixType == s1_2.RAW) {
            return this.primitive.b(ciphertext, ad);
        }
        // Non-RAW ciphertexts start with a 5-byte prefix that is stripped before decrypting.
        if (j0_2.b(this.prefixBytes, ciphertext)) {
            // Offset 5 must equal the length of prefixBytes that the check above matched.
            return this.primitive.b(Arrays.copyOfRange(ciphertext, 5, ciphertext.length), ad);
        }
        // A ciphertext with the wrong prefix never reaches the primitive.
        j7.b_2.l("wrong prefix");
        return null;
    }
}
