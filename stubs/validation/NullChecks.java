// Stand-in for Play services' Preconditions: checkNotNull fails on null with the message.
package validation;

public final class NullChecks {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
