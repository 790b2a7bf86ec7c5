// Stand-in for a Tink primitive constructor (see s_2).
package v6;

public final class d_2 extends s_2 {
    public d_2(Class<?> keyClass, y_2 function) {
        super(keyClass, function);
    }
}
