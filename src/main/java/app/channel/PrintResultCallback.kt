package app.channel

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Receives the page's answer to whether it is ready to print. Prints once the answer is `"true"`,
 * otherwise asks again after a short delay.
 */
internal class PrintResultCallback(private val owner: PrintJob, private val view: WebView) :
    ValueCallback<String?> {
    /**
     * Each poll creates a new instance, so every answer is checked against the current job state.
     */
    override fun onReceiveValue(value: String?) {
        val str = value
        val handler = owner.handler
        // Drops answers for a WebView that a newer job has replaced, and answers after printing
        // has started, so a page is never printed twice.
        if (owner.webView !== view || owner.isPrinting) return
        // Any other answer, null included, polls the page again after 50 ms until it answers
        // "true" or the timeout fires.
        if ("true" == str) {
            // Document has finished loading, process the print job.
            owner.isPrinting = true
            handler.removeCallbacks(owner.timeoutTask)
            val adapter = view.createPrintDocumentAdapter(owner.jobName)
            val callback = PrintAdapterCallback(adapter, owner)
            try {
                val printManager =
                    owner.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(owner.jobName, callback, PrintAttributes.Builder().build())
            } catch (e: Exception) {
                // If the print service cannot be reached, the job is finished instead of being
                // left open.
                owner.finish(true)
            }
        } else {
            // Document hasn't finished loading yet, check again later.
            handler.postDelayed({ view.evaluateJavascript(FINISH_JS, PrintResultCallback(owner, view)) }, 50L)
        }
    }
}
