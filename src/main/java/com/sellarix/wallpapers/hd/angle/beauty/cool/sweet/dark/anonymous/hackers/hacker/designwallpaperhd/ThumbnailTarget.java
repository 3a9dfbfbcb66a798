/*
 * Pairs an ImageView with the asset path it asked for; the view's tag names the path that view is
 * still waiting for.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail for one view; a recycled view that now waits for another path keeps
 * its image.
 */
public final class ThumbnailTarget {
    private final ImageView view;
    private final String assetPath;

    public ThumbnailTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onThumbnailLoaded(BitmapDrawable drawable) {
        // A mismatch means the view has been rebound to another path, so this late result is
        // dropped; clearing the tag makes any later result for the same path be ignored too.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
