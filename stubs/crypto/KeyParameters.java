// Stand-in for Tink's Parameters.
package crypto;

public abstract class KeyParameters {
    public abstract boolean requiresId();
}
