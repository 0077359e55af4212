/*
 * Reports the display's longer side from the application context's metrics, so the value is the
 * same in portrait and landscape.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display size for ImageLoader.
 */
final class DisplaySize {

    private DisplaySize() {
    }

    /**
     * @return The display's longer side in pixels, or 0 when unknown
     */
    static int getLongerSide() {
        Context context = MivorioApplication.getAppContext();
        // Before MivorioApplication.onCreate has stored a context there is nothing to measure.
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
