// Stand-in for a shrinker-merged class: l and k throw a GeneralSecurityException with the message; kind 19's apply makes a cue's Bundle.
package j7;

import java.security.GeneralSecurityException;

public final class b_2 {
    /** The kind picks the merged class's job; 19 is the one made here. */
    public b_2(int kind) {
    }

    /** Kind 19: a cue as a Bundle. */
    public Object apply(Object value) {
        return ((media.Cue) value).toBundle();
    }

    public static void l(String message) {
        b_2.<RuntimeException>raise(new GeneralSecurityException(message));
    }

    /** The message is text followed by data. */
    public static void k(Object data, String text) {
        l(text + data);
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
