// Stand-in for Tink's DeterministicAead: a encrypts, b decrypts.
package m6;

import java.security.GeneralSecurityException;

public interface b_2 {
    byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
