// Stand-in for the device-quirk workarounds, which can't be had here: a stock device, with no forced
// "Set as" chooser and no vendor wallpaper fallback.
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.app.Activity;

public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean prefersSetAsChooser() {
        return false;
    }

    public static boolean hasWallpaperFallback() {
        return false;
    }

    public static void showWallpaperFallback(Activity activity) {
    }
}
