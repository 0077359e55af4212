/*
 * Decodes image streams into bitmaps, shrinking large images by a power-of-two sample size. It
 * also holds a process-wide largest size that callers read through the getters and hasMaxSize.
 * decode reads the whole stream into memory, measures the image with a bounds-only pass, then
 * decodes again at the chosen sample size. decode never reads the static fields, because its
 * parameters of the same names shadow them.
 */
package com.mivorio.dev660614.app712371;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding for ImageLoader, with the largest size an image is decoded at.
 */
final class BitmapDecoder {

    /**
     * Largest width in pixels; 0 until set.
     */
    static int maxWidth;

    /**
     * Largest height in pixels; 0 until set.
     */
    static int maxHeight;

    private BitmapDecoder() {
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * @return Whether the largest size is set
     */
    static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    /**
     * Decodes an image, sampled down by powers of two while it stays at least the given size.
     * A size of 0 decodes the image whole.
     */
    static Bitmap decode(InputStream stream, int maxWidth, int maxHeight) throws IOException {
        // The stream is copied into memory because BitmapFactory reads the data twice, once for
        // bounds and once for pixels, and a plain InputStream cannot be rewound.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; for bytes
        // that are not an image outWidth is -1, the loop never runs, and the final decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // Doubles while the next halving still meets both limits; for example 4000x3000 with
            // limits 1000x700 goes 1 to 2 (2000x1500) to 4 (1000x750) and stops, since 500x375
            // would fall below.
            while (options.outWidth / (sampleSize * 2) >= maxWidth
                    && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        // The bounds flag must be cleared, or the second call would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
