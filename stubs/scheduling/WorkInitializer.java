// Stand-in for the data transport library's WorkInitializer: the executor its pass over stored events runs on.
package scheduling;

import java.util.concurrent.Executor;

public final class WorkInitializer {
    public final Executor executor;

    public WorkInitializer(Executor executor) {
        this.executor = executor;
    }
}
