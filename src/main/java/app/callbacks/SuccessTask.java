/*
 * Completes a Flutter method-channel Result with a null success value when run.
 */
package app.callbacks;

import io.flutter.plugin.common.MethodChannel.Result;

public final class SuccessTask implements Runnable {

    public final Result callback;
    public final int kind;

    public SuccessTask(Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // All four branches make the identical success(null) call, so the kind given to the
        // constructor has no effect on the reply.
        switch (kind) {
            case 0:
                this.callback.success(null);
                break;

            case 1:
                this.callback.success(null);
                break;

            case 2:
                this.callback.success(null);
                break;

            default:
                this.callback.success(null);
        }
    }
}
