// Stand-in for Tink's Bytes as a key's type URL.
package c7;

public final class a_2 {
    public final String a;

    public a_2(String typeUrl) {
        this.a = typeUrl;
    }
}
