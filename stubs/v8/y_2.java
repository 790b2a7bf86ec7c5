// Stand-in for Kotlin's Intrinsics: c fails on a null value.
package v8;

public final class y_2 {
    public static void c(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
