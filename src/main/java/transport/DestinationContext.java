package transport;

import jobs.JobInfoBuilder;

/** Where a job's events go: the backend's name and its extras bytes. */
public final class DestinationContext {

    public final String backendName;
    public final byte[] extras;

    public DestinationContext(final String backendName, final byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    public static JobInfoBuilder builder() {
        return new JobInfoBuilder();
    }
}
