/*
 * Declares a single MAC computation that takes an int along with the input bytes and returns the
 * MAC bytes.
 */
package prf;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public interface CmacPrimitive {

    /**
     * Callers must catch or declare the listed JCA exceptions.
     */
    byte[] computeMac(int i, final byte[] array) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException;
}
