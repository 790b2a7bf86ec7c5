package transport;

import java.util.function.Supplier;

/** The built transport component: hands out its one runtime. */
public final class RuntimeComponent {

    public final Supplier<Object> runtimeProvider;

    public RuntimeComponent(final Supplier<Object> runtimeProvider) {
        this.runtimeProvider = runtimeProvider;
    }
}
