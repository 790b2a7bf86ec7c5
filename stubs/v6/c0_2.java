// Stand-in for Tink's ProtoKeySerialization: e type URL, r key value, t output prefix type, u id.
package v6;

import com.google.crypto.tink.proto.OutputPrefixType;

public final class c0_2 {
    public final String e;
    public final byte[] r;
    public final OutputPrefixType t;
    public final Integer u;

    public c0_2(String typeUrl, byte[] value, OutputPrefixType prefixType, Integer id) {
        this.e = typeUrl;
        this.r = value;
        this.t = prefixType;
        this.u = id;
    }
}
