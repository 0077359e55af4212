/*
 * Checks whether any activity can handle each of two wallpaper intents, and starts the system
 * picker. Both checks share canResolve, which queries the package manager through the context
 * MivorioApplication stores.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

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
        // Unlike the checks, this starts the intent directly, so startActivity throws
        // ActivityNotFoundException when nothing handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Matches as startActivity does, so only activities that take the default category count.
     */
    private static boolean canResolve(Intent intent) {
        // An empty result list means no match.
        return !MivorioApplication.getAppContext().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
