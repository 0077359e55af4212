// Host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
// class, which the SDK 35 jar lacks, so WallpaperManager cannot load at sdk 35 without it.
package android.app.wallpaper;

/**
 * Has no members at all; only the class's presence is needed.
 */
public final class WallpaperDescription {
}
