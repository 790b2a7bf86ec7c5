// Stand-in for the Kotlin runtime's string-building helpers.
package text;

public final class StringHashHelper {
    public static String buildWith(StringBuilder builder, int value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
