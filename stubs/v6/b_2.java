// Stand-in for a Tink legacy key manager (see q_2).
package v6;

public final class b_2 extends q_2 {
    public b_2(com.google.crypto.tink.util.Bytes keyType, y_2 function) {
        super(keyType, function);
    }
}
