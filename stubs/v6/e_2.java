// Stand-in for Tink's KeySerializer.KeySerializationFunction: a gives a key's serialization.
package v6;

public interface e_2 {
    c0_2 a(crypto.Key key);
}
