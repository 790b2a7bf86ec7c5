/*
 * Implements Tink's DeterministicAead over several keyed primitives: encryption goes only through
 * the primary entry, while decryption tries each entry that entries.a returns for the ciphertext,
 * in the order returned.
 */
package app.crypto.tink;

import com.google.crypto.tink.DeterministicAead;

import java.security.GeneralSecurityException;

import security.SecurityErrors;

import v6.w_2;

public final class FallbackCipher implements DeterministicAead {
    public final PrimitiveEntry entry;
    public final w_2 entries;

    public FallbackCipher(PrimitiveEntry entry, w_2 rawEntries) {
        this.entry = entry;
        this.entries = rawEntries;
    }

    @Override
    public final byte[] encryptDeterministically(byte[] pt, byte[] ad) throws GeneralSecurityException {
        return this.entry.primitive.encryptDeterministically(pt, ad);
    }

    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] ad) {
        // Tries each candidate primitive in turn until one decrypts.
        for (PrimitiveEntry candidate : (Iterable<PrimitiveEntry>) this.entries.a(ciphertext)) {
            // A GeneralSecurityException from one candidate is dropped so the next can try;
            // control reaches SecurityErrors.fail only when none succeeds or none is returned.
            try {
                return candidate.primitive.decryptDeterministically(ciphertext, ad);
            } catch (GeneralSecurityException ignored) {
            }
        }
        SecurityErrors.fail("decryption failed");
        return null;
    }
}
