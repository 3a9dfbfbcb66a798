// Stand-in for the device-quirk checks, which can't be had here: a stock device, whose wallpaper can be set.
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

public final class DeviceSupport {
    private DeviceSupport() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
