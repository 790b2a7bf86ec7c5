// Stand-in for Guava's ImmutableList: q the empty one.
package a6;

import java.util.AbstractList;

public abstract class c0_2 extends AbstractList<Object> {
    public static final a0_2 q = new a0_2();
}
