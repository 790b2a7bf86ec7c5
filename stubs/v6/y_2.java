// Stand-in for Tink's PrimitiveConstructor.PrimitiveConstructionFunction: g makes a key's primitive.
package v6;

import crypto.Key;

import java.security.GeneralSecurityException;

public interface y_2 {
    Object g(Key key) throws GeneralSecurityException;
}
