// Stand-in for Guava's RegularImmutableList: a list of the given items.
package a6;

public final class a0_2 extends c0_2 {
    private final Object[] items;

    public a0_2(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
