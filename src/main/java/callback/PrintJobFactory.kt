package callback

import app.channel.PrintJob
import com.telnero.engram.MainActivity

/** Makes the activity's print state when it is first needed; the kind is not stored. */
internal class PrintJobFactory(private val activity: MainActivity, kind: Int) : () -> PrintJob {
    override fun invoke(): PrintJob = PrintJob(activity)
}
