package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16, which the SDK 35
 * that the tests run on lacks; without it, WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
