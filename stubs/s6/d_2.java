// Stand-in for Tink's AesSivKey: the key bytes.
package s6;

public final class d_2 extends crypto.Key {
    public final byte[] key;

    public d_2(byte[] key) {
        this.key = key.clone();
    }
}
