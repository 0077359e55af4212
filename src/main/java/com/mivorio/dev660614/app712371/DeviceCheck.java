/*
 * Two activity helpers: one builds a share chooser carrying a plain text message, the other asks
 * WallpaperManager whether this app may set a wallpaper at all.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * @return A chooser over a plain text message that names the app and its package
     */
    static Intent buildShareIntent(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // share_app_text is formatted with the app name as its first argument and the package name
        // as its second.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }

    /**
     * @return True when the device has no wallpaper or does not let this app set one
     */
    static boolean isWallpaperDisabled() {
        // Relies on the context MivorioApplication stores in its onCreate rather than on the
        // calling activity.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
