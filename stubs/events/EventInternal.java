// Stand-in for the data transport library's CCT destination: its endpoint, API key and the encodings it takes.
package events;

import encoding.Encoding;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class EventInternal {
    public static final Set<Encoding> ENCODINGS = new HashSet<>(Arrays.asList(new Encoding("proto"), new Encoding("json")));
    public final String endpoint;
    public final String apiKey;

    public EventInternal(String endpoint, String apiKey) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }
}
