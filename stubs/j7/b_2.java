// Stand-in for a library's error helpers: l and k throw a GeneralSecurityException with the message.
package j7;

import java.security.GeneralSecurityException;

public final class b_2 {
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
