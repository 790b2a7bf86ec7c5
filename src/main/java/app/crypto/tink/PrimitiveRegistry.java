/*
 * Builds, once at class load, four static objects from h_2 instances created with 25 to 28, and
 * two read-only tables converting between AesSivParameters.Variant and proto OutputPrefixType. The
 * two converters only look values up in those tables and fail for anything missing.
 */
package app.crypto.tink;

import com.google.crypto.tink.daead.AesSivParameters;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import o6.h_2;

import security.SecurityErrors;

import v6.q_2;
import v6.s_2;

public abstract class PrimitiveRegistry {
    public static final s_2 sivKeyManager;
    public static final q_2 sivPrimitiveFactory;
    public static final v6.d_2 aesCmacKeyManager;
    public static final v6.b_2 aesCmacPrimitiveFactory;
    public static final Map<AesSivParameters.Variant, OutputPrefixType> variantToPrefixType;
    public static final Map<OutputPrefixType, AesSivParameters.Variant> prefixTypeToVariant;

    static {
        // The AesSivKey type URL is shared by both objects built below from q_2 and v6.b_2.
        Bytes sivKeyType = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.AesSivKey");
        sivKeyManager = new s_2(s6.d_2.class, new h_2(25));
        sivPrimitiveFactory = new q_2(sivKeyType, new h_2(26));
        aesCmacKeyManager = new v6.d_2(prf.AesCmacKey.class, new h_2(27));
        aesCmacPrimitiveFactory = new v6.b_2(sivKeyType, new h_2(28));

        Map<AesSivParameters.Variant, OutputPrefixType> map1 = new HashMap<>();
        map1.put(AesSivParameters.Variant.NO_PREFIX, OutputPrefixType.RAW);
        map1.put(AesSivParameters.Variant.TINK, OutputPrefixType.TINK);
        AesSivParameters.Variant crunchy = AesSivParameters.Variant.CRUNCHY;
        map1.put(crunchy, OutputPrefixType.CRUNCHY);
        // Wrapping in unmodifiableMap keeps these shared static tables from being changed by
        // callers.
        variantToPrefixType = Collections.unmodifiableMap(map1);

        EnumMap<OutputPrefixType, AesSivParameters.Variant> map2 = new EnumMap<>(OutputPrefixType.class);
        map2.put(OutputPrefixType.RAW, AesSivParameters.Variant.NO_PREFIX);
        map2.put(OutputPrefixType.TINK, AesSivParameters.Variant.TINK);
        map2.put(OutputPrefixType.CRUNCHY, crunchy);
        // LEGACY also maps to CRUNCHY, so the tables are not inverses: LEGACY converts to CRUNCHY,
        // and CRUNCHY converts back to CRUNCHY, never to LEGACY.
        map2.put(OutputPrefixType.LEGACY, crunchy);
        prefixTypeToVariant = Collections.unmodifiableMap(map2);
    }

    /**
     * Only NO_PREFIX, TINK and CRUNCHY convert; anything else reaches SecurityErrors.fail.
     */
    public static OutputPrefixType toOutputPrefixType(AesSivParameters.Variant variant) throws GeneralSecurityException {
        if (PrimitiveRegistry.variantToPrefixType.containsKey(variant)) {
            return PrimitiveRegistry.variantToPrefixType.get(variant);
        }
        SecurityErrors.fail("Unable to serialize variant: " + variant);
        return null;
    }

    public static AesSivParameters.Variant fromOutputPrefixType(OutputPrefixType prefixType) throws GeneralSecurityException {
        if (!PrimitiveRegistry.prefixTypeToVariant.containsKey(prefixType)) {
            // Unlike toOutputPrefixType this throws directly; UNKNOWN_PREFIX, for instance, is
            // absent, so its enum number ends up in the message.
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
        }
        return PrimitiveRegistry.prefixTypeToVariant.get(prefixType);
    }
}
