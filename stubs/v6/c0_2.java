// Stand-in for Tink's ProtoKeySerialization: e type URL, r key value, t output prefix type, u id.
package v6;

public final class c0_2 {
    public final String e;
    public final byte[] r;
    public final a7.s1_2 t;
    public final Integer u;

    public c0_2(String typeUrl, byte[] value, a7.s1_2 prefixType, Integer id) {
        this.e = typeUrl;
        this.r = value;
        this.t = prefixType;
        this.u = id;
    }
}
