/*
 * Process-wide runtime reached through a component that is built once. initialize builds that
 * component from a Context, and getInstance returns the runtime the component provides. buildJob
 * turns an event into a JobInfoBuilder aimed at the "cct" backend.
 */
package transport;

import android.content.Context;


import encoding.Encoding;
import errors.RuntimeErrors;
import events.EventInternal;
import jobs.JobInfoBuilder;
import scheduling.Scheduler;
import scheduling.StoredEventsPass;
import scheduling.WorkInitializer;
import store.EventStore;
import support.ComponentBuilder;
import time.UptimeClock;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public final class TransportRuntime {

    public final UptimeClock uptimeClock;
    public final EventStore eventStore;
    public final Scheduler scheduler;
    public final UptimeClock wallClock;
    /**
     * volatile lets the double-checked build in initialize publish a fully built component to
     * other threads.
     */
    public static volatile RuntimeComponent instance;

    public static TransportRuntime getInstance() {
        final RuntimeComponent component = instance;
        if (component != null) {
            return (TransportRuntime) component.runtimeProvider.get();
        }
        // Calling getInstance before initialize reaches RuntimeErrors.fail.
        RuntimeErrors.fail("Not initialized!");
        return null;
    }

    public static void initialize(final Context context) {
        // The unlocked check skips synchronization once the component is built. The second check
        // inside the lock stops two racing callers from both building it, and later calls with
        // another Context are ignored.
        if (TransportRuntime.instance == null) {
            synchronized (TransportRuntime.class) {
                if (TransportRuntime.instance == null) {
                    final ComponentBuilder builder = new ComponentBuilder();
                    context.getClass();
                    builder.context = context;
                    TransportRuntime.instance = builder.build();
                }
            }
        }
    }

    public TransportRuntime(final UptimeClock uptimeClock, final UptimeClock wallClock, final EventStore eventStore, final Scheduler scheduler, final WorkInitializer initializer) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        // Constructing the runtime queues a pass over stored events on the initializer's executor
        // straight away.
        initializer.executor.execute(new StoredEventsPass(initializer, 7));
    }

    public final JobInfoBuilder buildJob(final EventInternal eventInternal) {
        Set unmodifiableSet;
        if (eventInternal instanceof EventInternal) {
            unmodifiableSet = Collections.unmodifiableSet(EventInternal.ENCODINGS);
        } else {
            unmodifiableSet = Collections.singleton(new Encoding("proto"));
        }
        final JobInfoBuilder builder = DestinationContext.builder();
        eventInternal.getClass();
        builder.backendName = "cct";
        final String endpoint = eventInternal.endpoint;
        String apiKey = eventInternal.apiKey;
        if (apiKey == null) {
            apiKey = "";
        }
        // The extras are "1$", the endpoint, one backslash and the API key, encoded as UTF-8;
        // endpoint E with no key gives the bytes of "1$E\".
        builder.extras = ("1$" + endpoint + "\\" + apiKey).getBytes(Charset.forName("UTF-8"));
        final DestinationContext context = builder.build();
        return new JobInfoBuilder(unmodifiableSet, context, this);
    }
}
