package com.telnero.engram;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked document into the cache's engram_pick folder off the main thread, then answers
 * the copy's path, or the failure, on the main thread. The kind is not stored.
 */
public final class PickedDocumentCopy implements Runnable {
    private final MainActivity activity;
    private final Uri uri;
    private final MethodChannel.Result result;

    public PickedDocumentCopy(MainActivity activity, Uri uri, MethodChannel.Result result, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            File dir = new File(activity.getCacheDir(), "engram_pick");
            dir.mkdirs();
            File copy = new File(dir, displayName());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                in.transferTo(out);
            }
            main.post(() -> result.success(copy.getAbsolutePath()));
        } catch (Exception e) {
            main.post(() -> result.error("copy_failed", e.getMessage(), null));
        }
    }

    /** The document's own name where its provider gives one, else the Uri's last segment. */
    private String displayName() {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception ignored) {
            // A Uri with no provider behind it has no display name.
        }
        String segment = uri.getLastPathSegment();
        return segment != null ? new File(segment).getName() : "picked";
    }
}
