// Stand-in for Tink's error helper: fail throws a GeneralSecurityException with the message.
package security;

public final class SecurityErrors {
    public static void fail(String message) {
        j7.b_2.l(message);
    }
}
