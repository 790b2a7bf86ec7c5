// Stand-in for Tink's proto enum OutputPrefixType (same constants in the same order).
package a7;

import com.google.crypto.tink.proto.OutputPrefixType;

public enum s1_2 {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    public int getNumber() {
        return OutputPrefixType.valueOf(name()).getNumber();
    }
}
