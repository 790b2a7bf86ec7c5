// Stand-in for Flutter's injector: Y gives the deferred-component manager, which this host has none of.
package a1;

public final class v {
    public static Object Y() {
        return null;
    }
}
