// Stand-in for Tink's LegacyProtoKey: a key held as its serialization a.
package v6;

import java.util.Objects;

public final class h_2 extends crypto.Key {
    public final c0_2 a;

    public h_2(c0_2 serialization) {
        this.a = serialization;
    }

    @Override
    public Integer getIdRequirementOrNull() {
        return a.u;
    }

    /** Checks that there is a serialization to read. */
    public static void O(c0_2 serialization) {
        Objects.requireNonNull(serialization, "key serialization");
    }
}
