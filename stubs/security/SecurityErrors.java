// Stand-in for Tink's error helper: fail throws a GeneralSecurityException with the message.
package security;

import java.security.GeneralSecurityException;

public final class SecurityErrors {
    public static void fail(String message) {
        SecurityErrors.<RuntimeException>raise(new GeneralSecurityException(message));
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
