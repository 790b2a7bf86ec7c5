// Stand-in for the data transport library's runtime component builder: build makes the runtime from the context.
package support;

import android.content.Context;
import android.os.SystemClock;

import scheduling.Scheduler;
import scheduling.WorkInitializer;
import store.EventStore;
import transport.RuntimeComponent;
import transport.TransportRuntime;

public final class ComponentBuilder {
    public Context context;

    public RuntimeComponent build() {
        // The work initializer's executor runs on the caller's thread on this host.
        TransportRuntime runtime = new TransportRuntime(SystemClock::elapsedRealtime, System::currentTimeMillis,
                new EventStore(), new Scheduler(), new WorkInitializer(Runnable::run));
        return new RuntimeComponent(() -> runtime);
    }
}
