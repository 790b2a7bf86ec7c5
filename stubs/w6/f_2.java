// Stand-in for Tink's HmacPrfKey: a the key bytes, b the JCE HMAC algorithm (e.g. HMACSHA256).
package w6;

public final class f_2 extends crypto.Key {
    public final byte[] a;
    public final String b;

    public f_2(byte[] key, String algorithm) {
        this.a = key.clone();
        this.b = algorithm;
    }
}
