package app.web

import android.webkit.WebView
import android.webkit.WebViewClient
import app.channel.FINISH_JS
import app.channel.PrintJob
import app.channel.PrintResultCallback

/** Starts the readiness poll once the print's page has loaded; the kind is not stored. */
internal class PrintWebViewClient(private val owner: PrintJob, kind: Int) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        if (owner.webView !== view || owner.isLoaded) return
        owner.isLoaded = true
        view.evaluateJavascript(FINISH_JS, PrintResultCallback(owner, view))
    }
}
