// Stand-in for Tink's KeySerializer.KeySerializationFunction: a gives a key's serialization.
package v6;

public interface e_2 {
    c0_2 a(com.google.android.gms.internal.play_billing.r1_2 key);
}
