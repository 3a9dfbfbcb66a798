// Stand-in for the ad network's settings, which are not rebuilt here: only the ad type the app names.
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdType {
        CONTENT
    }
}
