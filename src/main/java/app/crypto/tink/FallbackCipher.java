package app.crypto.tink;

import java.security.GeneralSecurityException;

import v6.w_2;

public final class FallbackCipher implements m6.b_2 {
    public final PrimitiveEntry entry;
    public final w_2 entries;

    public FallbackCipher(PrimitiveEntry entry, w_2 rawEntries) {
        this.entry = entry;
        this.entries = rawEntries;
    }

    @Override
    public final byte[] a(byte[] pt, byte[] ad) throws GeneralSecurityException {
        // Encryption always uses the single primary entry. The candidate list is only consulted
        // when decrypting.
        byte[] cipher = this.entry.primitive.a(pt, ad);
        int len = pt.length;
        return cipher;
    }

    @Override
    public final byte[] b(byte[] ciphertext, byte[] ad) {
        // Tries each candidate primitive in turn until one decrypts.
        for (PrimitiveEntry candidate : (Iterable<PrimitiveEntry>) this.entries.a(ciphertext)) {
            try {
                // A failure from one candidate is swallowed so the next can be tried. The first
                // success wins.
                return candidate.primitive.b(ciphertext, ad);
            } catch (GeneralSecurityException ignored) {
            }
        }
        // This is reached when the list is empty or every candidate failed.
        j7.b_2.l("decryption failed");
        return null;
    }
}
