// Stand-in for a shrinker-merged class: kind 19's apply makes a cue's Bundle.
package j7;

public final class b_2 {
    /** The kind picks the merged class's job; 19 is the one made here. */
    public b_2(int kind) {
    }

    /** Kind 19: a cue as a Bundle. */
    public Object apply(Object value) {
        return ((media.Cue) value).toBundle();
    }
}
