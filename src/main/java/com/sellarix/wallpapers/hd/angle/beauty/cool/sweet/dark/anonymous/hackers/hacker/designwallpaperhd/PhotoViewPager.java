/*
 * A ViewPager that carries one extra view reference for its owner and passes position changes on
 * to setCurrentItem.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activeChild is the page view last worked on; the activity clears it when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View activeChild;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With smoothScroll false the pager jumps to the position without animating.
     */
    public void scrollToPosition(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }
}
