/*
 * Passes every print-framework callback unchanged to the wrapped adapter, so the WebView's own
 * adapter lays out and writes the pages.
 */
package app.channel

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter

/** Hands the WebView's print adapter to the print system and finishes the job when it is done. */
internal class PrintAdapterCallback(
    private val adapter: PrintDocumentAdapter,
    private val owner: PrintJob,
) : PrintDocumentAdapter() {
    override fun onStart() = adapter.onStart()

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?,
    ) = adapter.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, extras)

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?,
    ) = adapter.onWrite(pages, destination, cancellationSignal, callback)

    override fun onFinish() {
        adapter.onFinish()
        // Runs after the wrapped adapter finishes. finish(false) answers Dart with success and
        // destroys the WebView, and does nothing if the job was already answered.
        owner.finish(false)
    }
}
