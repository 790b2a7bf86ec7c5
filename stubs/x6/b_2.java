// Stand-in for Tink's PRFs: AES-CMAC (an AES-CMAC key or a legacy key's value) or HMAC (w6.f_2).
package x6;

import crypto.Key;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfHmacJce;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import prf.AesCmacKey;
import prf.CmacPrimitive;

public final class b_2 implements CmacPrimitive {
    private final Prf prf;

    private b_2(Prf prf) {
        this.prf = prf;
    }

    public b_2(Key key) throws GeneralSecurityException {
        if (key instanceof w6.f_2) {
            w6.f_2 hmac = (w6.f_2) key;
            this.prf = new PrfHmacJce(hmac.algorithm, new SecretKeySpec(hmac.key, "HMAC"));
        } else {
            this.prf = new PrfAesCmac(key instanceof AesCmacKey ? ((AesCmacKey) key).key.bytes.b() : ((v6.h_2) key).a.r);
        }
    }

    /** AES-CMAC through the provider's "AESCMAC" Mac. */
    public static b_2 a(AesCmacKey key, Provider provider) throws GeneralSecurityException {
        Mac.getInstance("AESCMAC", provider); // fails here when the provider has no AES-CMAC
        SecretKeySpec spec = new SecretKeySpec(key.key.bytes.b(), "AES");
        return new b_2((data, length) -> {
            Mac mac = Mac.getInstance("AESCMAC", provider);
            mac.init(spec);
            return Arrays.copyOf(mac.doFinal(data), length);
        });
    }

    /** The first i bytes of the PRF of data. */
    @Override
    public byte[] computeMac(int i, byte[] data) throws InvalidAlgorithmParameterException {
        try {
            return prf.compute(data, i);
        } catch (GeneralSecurityException e) {
            throw new InvalidAlgorithmParameterException(e.getMessage(), e);
        }
    }
}
