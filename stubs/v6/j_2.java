// Stand-in for Tink's Conscrypt lookup: a gives the Conscrypt provider when one is installed.
package v6;

import java.security.Provider;
import java.security.Security;

public final class j_2 {
    public static Provider a() {
        return Security.getProvider("Conscrypt");
    }
}
