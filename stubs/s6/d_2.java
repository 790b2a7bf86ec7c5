// Stand-in for Tink's AesSivKey: the key bytes.
package s6;

public final class d_2 extends com.google.android.gms.internal.play_billing.r1_2 {
    public final byte[] a;

    public d_2(byte[] key) {
        this.a = key.clone();
    }
}
