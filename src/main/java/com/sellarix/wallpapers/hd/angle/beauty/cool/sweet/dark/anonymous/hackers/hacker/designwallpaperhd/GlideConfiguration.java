package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder requestBuilder) {
        // PREFER_ARGB_8888 keeps 32-bit colour for decoded images, at four bytes per pixel.
        requestBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
