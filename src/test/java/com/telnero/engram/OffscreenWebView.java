/*
 * Shadows WebView so that asking it for a print adapter returns a stub whose layout and write
 * steps do nothing. MainActivity's print path can then hand a real adapter object to PrintManager,
 * where PrintSpooler captures it.
 */
package com.telnero.engram;

import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView has no engine to lay out a print: its adapter here is a plain one. */
@Implements(WebView.class)
public class OffscreenWebView extends ShadowWebView {
    /**
     * Ignores documentName and returns a fresh adapter on each call.
     */
    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        // The callbacks are never invoked, so this adapter lays out and writes nothing; the tests
        // use only onStart and onFinish.
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(android.print.PrintAttributes oldAttributes, android.print.PrintAttributes newAttributes,
                    android.os.CancellationSignal signal, LayoutResultCallback callback, android.os.Bundle extras) {
            }

            @Override
            public void onWrite(android.print.PageRange[] pages, android.os.ParcelFileDescriptor destination,
                    android.os.CancellationSignal signal, WriteResultCallback callback) {
            }
        };
    }
}
