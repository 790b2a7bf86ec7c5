// Stand-in for Tink's SecretBytes: a key's secret bytes.
package common;

import binary.Bytes;

public final class KeyMaterial {
    public final Bytes bytes;

    public KeyMaterial(Bytes bytes) {
        this.bytes = bytes;
    }
}
