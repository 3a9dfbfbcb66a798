/*
 * Callback that receives the position of a clicked item.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

public interface ItemClickListener {
    void onItemClick(int position);
}
