// Stand-in for Tink's FIPS compatibility: d for algorithms FIPS does not allow, e for those needing BoringCrypto.
package p0;

import com.google.crypto.tink.config.TinkFips;
import com.google.crypto.tink.config.internal.TinkFipsUtil;

public final class a_2 {
    public static boolean d(int algorithm) {
        return !TinkFips.useOnlyFips();
    }

    public static boolean e(int algorithm) {
        return !TinkFips.useOnlyFips() || TinkFipsUtil.fipsModuleAvailable();
    }
}
