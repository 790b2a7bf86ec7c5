// Stand-in for Kotlin's listOf(vararg) as the shrinker named it.
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List<Object> listOf(Object[] elements) {
        return Arrays.asList(elements);
    }
}
