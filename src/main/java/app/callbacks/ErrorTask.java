/*
 * Reports a failed asset copy back to Flutter by sending the "ERROR" code, a fixed message and the
 * stored IOException as details to a method-channel Result.
 */
package app.callbacks;

import java.io.IOException;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ErrorTask implements Runnable {
    public final Result callback;
    public final int kind;
    public final IOException error;

    public ErrorTask(Result callback, IOException error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so kind never changes what Flutter receives.
        switch (this.kind) {
            case 0:
                this.callback.error("ERROR", "Failed to copy asset", this.error);
                return;

            default:
                this.callback.error("ERROR", "Failed to copy asset", this.error);
        }
    }
}
