// Stand-in for Tink's util.Bytes: an immutable byte sequence.
package binary;

public final class Bytes {
    public final byte[] data;

    public Bytes(byte[] data) {
        this.data = data.clone();
    }

    public byte[] b() {
        return data.clone();
    }
}
