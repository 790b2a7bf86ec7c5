// Stand-in for a shrinker-merged holder; kind 12 holds an APK's open zip (q) and a native library's entry in it (r).
package n6;

public final class s_2 {
    public final int kind;
    public Object q;
    public Object r;

    public s_2(int kind, boolean unused) {
        this.kind = kind;
    }
}
