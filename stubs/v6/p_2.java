// Stand-in for Tink's OutputPrefixUtil: a the empty prefix, a(id) the LEGACY/CRUNCHY prefix, b(id) the TINK one.
package v6;

import binary.Bytes;

import java.nio.ByteBuffer;

public final class p_2 {
    public static final Bytes a = new Bytes(new byte[0]);

    public static Bytes a(Integer id) {
        return withId((byte) 0, id);
    }

    public static Bytes b(Integer id) {
        return withId((byte) 1, id);
    }

    private static Bytes withId(byte start, int id) {
        return new Bytes(ByteBuffer.allocate(5).put(start).putInt(id).array());
    }
}
