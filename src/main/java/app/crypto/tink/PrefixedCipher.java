/*
 * Adds Tink's output prefix around a wrapped DeterministicAead: with RAW both directions pass
 * straight through, and with any other prefix type prefixBytes is prepended on encryption and must
 * lead the ciphertext on decryption.
 */
package app.crypto.tink;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import security.SecurityErrors;

public final class PrefixedCipher implements DeterministicAead {

    public final DeterministicAead primitive;
    public final byte[] prefixBytes;
    public final OutputPrefixType prefixType;

    public PrefixedCipher(DeterministicAead primitive, OutputPrefixType prefixType, byte[] prefixBytes) {
        this.primitive = primitive;
        this.prefixType = prefixType;
        this.prefixBytes = prefixBytes;
    }

    @Override
    public final byte[] encryptDeterministically(byte[] pt, byte[] ad) throws GeneralSecurityException {
        if (this.prefixType == OutputPrefixType.RAW) {
            return this.primitive.encryptDeterministically(pt, ad);
        }
        // For example, 5 prefix bytes in front of a 40-byte inner ciphertext give a 45-byte
        // result.
        return Bytes.concat(this.prefixBytes, this.primitive.encryptDeterministically(pt, ad));
    }

    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] ad) throws GeneralSecurityException {
        if (this.prefixType == OutputPrefixType.RAW) {
            return this.primitive.decryptDeterministically(ciphertext, ad);
        }
        // Non-RAW ciphertexts start with a 5-byte prefix that is stripped before decrypting.
        if (Util.isPrefix(this.prefixBytes, ciphertext)) {
            // The inner primitive sees only the bytes after the prefix, with the same associated
            // data as the caller passed.
            return this.primitive.decryptDeterministically(Arrays.copyOfRange(ciphertext, 5, ciphertext.length), ad);
        }
        // A non-RAW ciphertext that does not start with prefixBytes is rejected without ever
        // calling the inner primitive.
        SecurityErrors.fail("wrong prefix");
        return null;
    }
}
