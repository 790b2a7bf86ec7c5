package app.crypto.tink;

import a7.s1_2;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import o6.h_2;

import v6.j0_2;
import v6.q_2;
import v6.s_2;

public abstract class PrimitiveRegistry {
    public static final s_2 sivKeyManager;
    public static final q_2 sivPrimitiveFactory;
    public static final v6.d_2 aesCmacKeyManager;
    public static final v6.b_2 aesCmacPrimitiveFactory;
    public static final Map<s6.c_2, s1_2> variantToPrefixType;
    public static final Map<s1_2, s6.c_2> prefixTypeToVariant;

    static {
        // These are built once when the class loads. Both maps are wrapped unmodifiable, so the
        // mapping cannot change at run time.
        c7.a_2 sivKeyType = j0_2.c("type.googleapis.com/google.crypto.tink.AesSivKey");
        sivKeyManager = new s_2(s6.d_2.class, new h_2(25));
        sivPrimitiveFactory = new q_2(sivKeyType, new h_2(26));
        aesCmacKeyManager = new v6.d_2(prf.AesCmacKey.class, new h_2(27));
        aesCmacPrimitiveFactory = new v6.b_2(sivKeyType, new h_2(28));

        Map<s6.c_2, s1_2> map1 = new HashMap<>();
        map1.put(s6.c_2.d, s1_2.RAW);
        map1.put(s6.c_2.b, s1_2.TINK);
        s6.c_2 crunchy = s6.c_2.c;
        map1.put(crunchy, s1_2.CRUNCHY);
        Map<s6.c_2, s1_2> tmp = Collections.unmodifiableMap(map1);
        variantToPrefixType = tmp;

        // This map is keyed by prefix type. Any type not put here is rejected by
        // fromOutputPrefixType.
        EnumMap<s1_2, s6.c_2> map2 = new EnumMap<>(s1_2.class);
        map2.put(s1_2.RAW, s6.c_2.d);
        map2.put(s1_2.TINK, s6.c_2.b);
        map2.put(s1_2.CRUNCHY, crunchy);
        // LEGACY shares the CRUNCHY variant, so the maps are not inverses: LEGACY parses to that
        // variant, which then serialises as CRUNCHY.
        map2.put(s1_2.LEGACY, crunchy);
        prefixTypeToVariant = Collections.unmodifiableMap(map2);
    }

    public static s1_2 toOutputPrefixType(s6.c_2 variant) throws GeneralSecurityException {
        // Only the three variants put in variantToPrefixType serialise. Any other variant goes to
        // the error path, with the variant in the message.
        if (PrimitiveRegistry.variantToPrefixType.containsKey(variant)) {
            return PrimitiveRegistry.variantToPrefixType.get(variant);
        }
        j7.b_2.k(variant, "Unable to serialize variant: ");
        return null;
    }

    public static s6.c_2 fromOutputPrefixType(s1_2 prefixType) throws GeneralSecurityException {
        if (!PrimitiveRegistry.prefixTypeToVariant.containsKey(prefixType)) {
            // The message carries the enum's number, not its name.
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
        }
        return PrimitiveRegistry.prefixTypeToVariant.get(prefixType);
    }
}
