// Stand-in for Tink's Bytes.concat.
package a;

import java.io.ByteArrayOutputStream;

public final class b_2 {
    public static byte[] g(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
