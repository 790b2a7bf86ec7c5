/*
 * Robolectric shadow of MediaExtractor that opens a file path as one track of the current static
 * format, with the file's whole contents as its sample data. Host's "track" step replaces format,
 * which affects only the extractors opened after it.
 */
package com.telnero.engram;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The device's extractor: a file opened by path is one audio track of [format] whose samples are its bytes. */
@Implements(MediaExtractor.class)
public class DeviceExtractor extends ShadowMediaExtractor {
    static MediaFormat format = MediaFormat.createAudioFormat("audio/opus", 48000, 1);

    @Implementation
    @Override
    protected void setDataSource(String path) {
        try {
            reset();
            addTrack(DataSource.toDataSource(path), format, Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Called after addTrack, so the parent opens a source that already has its track.
        super.setDataSource(path);
    }
}
