// Stand-in for Tink's legacy KeyManager: a makes the primitive from a key value of its type URL.
package v6;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public class q_2 {
    public final String typeUrl;
    private final y_2 function;

    public q_2(Bytes keyType, y_2 function) {
        this.typeUrl = new String(keyType.toByteArray(), StandardCharsets.US_ASCII);
        this.function = function;
    }

    public Object a(byte[] keyValue) throws GeneralSecurityException {
        return function.g(new h_2(new c0_2(typeUrl, keyValue, OutputPrefixType.RAW, null)));
    }
}
