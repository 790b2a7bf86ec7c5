package runtime

import app.channel.PrintJob

/** Lazy holder of the print state: made on the first read, then kept for the activity's life. */
internal class ActivityLauncher(initializer: () -> PrintJob) {
    val value: PrintJob by lazy(initializer)
}
