// Stand-in for Tink's PrimitiveConstructor: a makes the primitive of a key of the class it serves.
package v6;

import crypto.Key;

import java.security.GeneralSecurityException;

public class s_2 {
    public final Class<?> keyClass;
    private final y_2 function;

    public s_2(Class<?> keyClass, y_2 function) {
        this.keyClass = keyClass;
        this.function = function;
    }

    public Object a(Key key) throws GeneralSecurityException {
        if (!keyClass.isInstance(key)) {
            security.SecurityErrors.fail("Key of type " + key.getClass().getName() + " is not a " + keyClass.getName());
        }
        return function.g(key);
    }
}
