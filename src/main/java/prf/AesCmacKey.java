package prf;

import binary.Bytes;

import com.google.android.gms.internal.play_billing.r1_2;

import common.KeyMaterial;

import crypto.KeyParameters;

import security.SecurityErrors;

public final class AesCmacKey extends r1_2 {

    public final AesCmacPrfParameters params;
    public final KeyMaterial key;

    @Override
    public final Integer v() {
        return null;
    }

    @Override
    public final KeyParameters w() {
        return this.params;
    }

    /**
     * Performs no size check. Use create to reject key material whose length differs from the
     * parameters.
     */
    public AesCmacKey(final AesCmacPrfParameters params, final KeyMaterial key) {
        this.params = params;
        this.key = key;
    }

    public static AesCmacKey create(final AesCmacPrfParameters aesCmacPrfParameters, final KeyMaterial keyMaterial) {
        // For example, parameters for 32 bytes with 16 bytes of key material fail with "Key size
        // mismatch".
        if (aesCmacPrfParameters.keySize != ((Bytes) keyMaterial.bytes).data.length) {
            SecurityErrors.fail("Key size mismatch");
            return null;
        }
        return new AesCmacKey(aesCmacPrfParameters, keyMaterial);
    }
}
