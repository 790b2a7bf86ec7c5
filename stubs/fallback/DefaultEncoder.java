// Stand-in for Firebase encoders' fallback for a class with no encoder.
package fallback;

public final class DefaultEncoder {
    public static final DefaultEncoder INSTANCE = new DefaultEncoder();
}
