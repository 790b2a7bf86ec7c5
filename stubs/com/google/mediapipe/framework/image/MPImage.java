// Stand-in for MediaPipe's MPImage: an image handed to a task (here the bitmap it was built from).
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class MPImage {
    final Bitmap bitmap;

    MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
