/*
 * Holds the AES-CMAC PRF key size in bytes. create accepts only 16 or 32, and equality and hashing
 * depend on keySize alone.
 */
package prf;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

import crypto.KeyParameters;

import text.StringHashHelper;

public final class AesCmacPrfParameters extends KeyParameters {

    public final int keySize;

    @Override
    public final boolean requiresId() {
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing the class together with the size keeps this hash apart from other classes that
        // hash just a size.
        return Objects.hash(AesCmacPrfParameters.class, AesCmacPrfParameters.this.keySize);
    }

    @Override
    public final String toString() {
        return StringHashHelper.buildWith(new StringBuilder("AesCmac PRF Parameters ("), AesCmacPrfParameters.this.keySize, "-byte key)");
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (!(o instanceof AesCmacPrfParameters)) {
            return false;
        }
        if (((AesCmacPrfParameters)o).keySize == AesCmacPrfParameters.this.keySize) {
            b = true;
        }
        return b;
    }

    /**
     * Stores any size unchecked; only create enforces 16 or 32.
     */
    public AesCmacPrfParameters(final int key_size) {
        this.keySize = key_size;
    }

    public static AesCmacPrfParameters create(final int n) {
        try {
            if (n != 16 && n != 32) {
                // The message states bits: create(24) throws with "Invalid key size 192".
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit are supported",
                        Integer.valueOf(n * 8)));
            }
            return new AesCmacPrfParameters(n);
        } catch (Throwable thrown) {
            // The catch receives the checked InvalidAlgorithmParameterException and rethrows it
            // unchanged through sneakyThrow, so create needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked at runtime, so the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
