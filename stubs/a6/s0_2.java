// Stand-in for Guava's ImmutableList.of() as t.
package a6;

import java.util.Collections;
import java.util.List;

public final class s0_2 {
    public static final List<Object> t = Collections.emptyList();
}
