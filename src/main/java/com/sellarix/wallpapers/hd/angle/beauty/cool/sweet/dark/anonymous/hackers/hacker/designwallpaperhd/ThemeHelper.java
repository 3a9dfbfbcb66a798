/*
 * Reads one integer resource that holds the theme index; like any resource, it is resolved for the
 * current configuration.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.content.Context;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * The index of the app's theme, as its resources give it.
     */
    public static int getThemeIndex(Context context) {
        return context.getResources().getInteger(R.integer.theme_index);
    }
}
