// Stand-in for the data transport library's failure helper: fail throws IllegalStateException with the message.
package errors;

public final class RuntimeErrors {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
