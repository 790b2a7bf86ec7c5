// Stand-in for Tink's PrimitiveConstructor.PrimitiveConstructionFunction: g makes a key's primitive.
package v6;

import com.google.android.gms.internal.play_billing.r1_2;

import java.security.GeneralSecurityException;

public interface y_2 {
    Object g(r1_2 key) throws GeneralSecurityException;
}
