/*
 * Binds AES-CMAC PRF parameters to key material; create checks that the material's byte length
 * equals the parameters' key size.
 */
package prf;

import binary.Bytes;

import common.KeyMaterial;

import crypto.Key;
import crypto.KeyParameters;

import security.SecurityErrors;

public final class AesCmacKey extends Key {

    public final AesCmacPrfParameters params;
    public final KeyMaterial key;

    @Override
    public final Integer getIdRequirementOrNull() {
        // No ID requirement, matching AesCmacPrfParameters.requiresId returning false.
        return null;
    }

    @Override
    public final KeyParameters getParameters() {
        return this.params;
    }

    public AesCmacKey(final AesCmacPrfParameters params, final KeyMaterial key) {
        this.params = params;
        this.key = key;
    }

    public static AesCmacKey create(final AesCmacPrfParameters aesCmacPrfParameters, final KeyMaterial keyMaterial) {
        // For example, 32-byte parameters with 16 bytes of material mismatch; the public
        // constructor does not run this check.
        if (aesCmacPrfParameters.keySize != ((Bytes) keyMaterial.bytes).data.length) {
            SecurityErrors.fail("Key size mismatch");
            return null;
        }
        return new AesCmacKey(aesCmacPrfParameters, keyMaterial);
    }
}
