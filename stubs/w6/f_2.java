// Stand-in for Tink's HmacPrfKey: the key bytes and the JCE HMAC algorithm (e.g. HMACSHA256).
package w6;

public final class f_2 extends crypto.Key {
    public final byte[] key;
    public final String algorithm;

    public f_2(byte[] key, String algorithm) {
        this.key = key.clone();
        this.algorithm = algorithm;
    }
}
