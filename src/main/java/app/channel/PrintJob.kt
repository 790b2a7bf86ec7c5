package app.channel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import io.flutter.plugin.common.MethodChannel

/** Asked of the page until it answers "true": whether it has finished loading. */
internal const val FINISH_JS = "document.readyState === 'complete'"

/**
 * The open print: its reply to Dart, the off-screen WebView and the flags its callbacks check.
 * Only one print is open at a time.
 */
internal class PrintJob(val context: Context) {
    val handler = Handler(Looper.getMainLooper())
    /** Ends a print whose page never reported ready. */
    val timeoutTask = Runnable { finish(true) }
    var pendingResult: MethodChannel.Result? = null
    var jobName = ""
    var isLoaded = false
    var isPrinting = false
    var webView: WebView? = null

    /** Answers Dart once, with an error when [failed], and closes the WebView. */
    fun finish(failed: Boolean) {
        val result = pendingResult ?: return
        pendingResult = null
        handler.removeCallbacks(timeoutTask)
        webView?.destroy()
        webView = null
        if (failed) {
            result.error("print_failed", "The page could not be printed", null)
        } else {
            result.success(null)
        }
    }
}
