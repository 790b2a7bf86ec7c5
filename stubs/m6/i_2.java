// Stand-in for Tink's Mac: a computes the tag of data.
package m6;

import java.security.GeneralSecurityException;

public interface i_2 {
    byte[] a(byte[] data) throws GeneralSecurityException;
}
