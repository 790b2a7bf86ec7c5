// Stand-in for a shrinker-merged Runnable; kind 7 is the transport work initializer's pass over stored events, of which this host keeps none.
package androidx.lifecycle;

public final class a0_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public a0_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
