/*
 * Holds one DeterministicAead for FallbackCipher's candidates; the prefixType argument is not
 * stored.
 */
package app.crypto.tink;

import com.google.crypto.tink.DeterministicAead;

public final class PrimitiveEntry {

    public final DeterministicAead primitive;

    public PrimitiveEntry(DeterministicAead primitive, int prefixType) {
        this.primitive = primitive;
    }
}
