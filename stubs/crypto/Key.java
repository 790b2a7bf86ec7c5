// Stand-in for Tink's Key: its id requirement and its parameters (null where the key has none).
package crypto;

public abstract class Key {
    public Integer getIdRequirementOrNull() {
        return null;
    }

    public KeyParameters getParameters() {
        return null;
    }
}
