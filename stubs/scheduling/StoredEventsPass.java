// Stand-in for the data transport library's merged Runnable; kind 7 is the work initializer's pass over stored events, of which this host keeps none.
package scheduling;

public final class StoredEventsPass implements Runnable {
    public final Object owner;
    public final int kind;

    public StoredEventsPass(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
