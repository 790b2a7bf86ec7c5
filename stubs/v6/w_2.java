// Stand-in for Tink's PrimitiveSet: entries under their output prefix; a gives a ciphertext's candidates.
package v6;

import java.util.ArrayList;
import java.util.List;

public final class w_2<P> {
    private final List<byte[]> prefixes = new ArrayList<>();
    private final List<P> entries = new ArrayList<>();

    public w_2<P> add(byte[] prefix, P entry) {
        prefixes.add(prefix);
        entries.add(entry);
        return this;
    }

    /** The entries whose prefix starts the ciphertext, in the order added, then the raw (empty-prefix) ones. */
    public List<P> a(byte[] ciphertext) {
        List<P> matching = new ArrayList<>();
        List<P> raw = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            byte[] prefix = prefixes.get(i);
            if (prefix.length == 0) {
                raw.add(entries.get(i));
            } else if (com.google.crypto.tink.internal.Util.isPrefix(prefix, ciphertext)) {
                matching.add(entries.get(i));
            }
        }
        matching.addAll(raw);
        return matching;
    }
}
