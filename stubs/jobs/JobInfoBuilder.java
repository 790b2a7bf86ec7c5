// Stand-in for the data transport library's merged builder: a destination context's builder, or a transport's job (encodings, context, runtime).
package jobs;

import transport.DestinationContext;
import transport.TransportRuntime;

import java.util.Set;

public final class JobInfoBuilder {
    public String backendName;
    public byte[] extras;
    public final Set<?> encodings;
    public final DestinationContext context;
    public final TransportRuntime runtime;

    public JobInfoBuilder() {
        this(null, null, null);
    }

    public JobInfoBuilder(Set<?> encodings, DestinationContext context, TransportRuntime runtime) {
        this.encodings = encodings;
        this.context = context;
        this.runtime = runtime;
    }

    public DestinationContext build() {
        return new DestinationContext(backendName, extras);
    }
}
