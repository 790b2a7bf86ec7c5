// Stand-in for Kotlin's listOf(element) as the shrinker named it.
package lists;

import java.util.Collections;
import java.util.List;

public final class ListFactory {
    public static List<Object> singletonOf(Object element) {
        return Collections.singletonList(element);
    }
}
