package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper.
 */
final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * @return Whether an activity takes ACTION_ATTACH_DATA for an image
     */
    static boolean supportsAttachData() {
        return canResolve(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return Whether an activity takes ACTION_SET_WALLPAPER
     */
    static boolean hasFallbackPicker() {
        return canResolve(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openFallbackPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean canResolve(Intent intent) {
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
