// Stand-in for Tink's legacy KeyManager: a makes the primitive from a key value of its type URL.
package v6;

import java.security.GeneralSecurityException;

public class q_2 {
    public final c7.a_2 keyType;
    private final y_2 function;

    public q_2(c7.a_2 keyType, y_2 function) {
        this.keyType = keyType;
        this.function = function;
    }

    public Object a(byte[] keyValue) throws GeneralSecurityException {
        return function.g(new h_2(new c0_2(keyType.a, keyValue, a7.s1_2.RAW, null)));
    }
}
