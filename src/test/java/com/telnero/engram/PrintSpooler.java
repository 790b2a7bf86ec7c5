package com.telnero.engram;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The host's print system, which Robolectric lacks: takes a print's adapter, or is unreachable. */
@Implements(PrintManager.class)
public class PrintSpooler {
    static boolean available = true;
    static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        if (!available) {
            throw new IllegalStateException("The print service can't be reached");
        }
        adapter = documentAdapter;
        adapter.onStart();
        return Shadow.newInstanceOf(PrintJob.class);
    }

    /** The user has printed or cancelled: the system is done with the adapter. */
    static void finish() {
        adapter.onFinish();
    }
}
