package text;

/** String building that the shrinker pulled out of the app's code. */
public final class StringHashHelper {

    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
