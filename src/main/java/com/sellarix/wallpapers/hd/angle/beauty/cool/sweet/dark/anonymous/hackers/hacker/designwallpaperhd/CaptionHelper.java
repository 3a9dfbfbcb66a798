/*
 * Holds one duration, read from the platform's short-animation setting, and switches a view
 * between VISIBLE and GONE, fading it only on request.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a caption view, fading it in or out where asked to animate.
 */
public final class CaptionHelper {
    private final long fadeDuration;

    private CaptionHelper(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public static CaptionHelper create(Activity activity) {
        return new CaptionHelper(
                activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void setVisible(View caption, boolean visible, boolean animate) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // The early return keeps a repeated call from restarting a fade on a view that is already
        // in the wanted state.
        if (caption.getVisibility() == visibility) {
            return;
        }
        caption.setVisibility(visibility);
        if (animate) {
            // A view that is hidden while its animation runs is still drawn until it ends.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            // Showing fades alpha from 0 to 1 and hiding from 1 to 0; both last fadeDuration
            // milliseconds.
            fade.setDuration(fadeDuration);
            caption.startAnimation(fade);
        }
    }
}
