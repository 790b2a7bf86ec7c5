// Stand-in for Tink's Util: c makes a key type from its URL, b tells whether prefix starts data.
package v6;

public final class j0_2 {
    public static c7.a_2 c(String typeUrl) {
        return new c7.a_2(typeUrl);
    }

    public static boolean b(byte[] prefix, byte[] data) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (prefix[i] != data[i]) {
                return false;
            }
        }
        return true;
    }
}
