/*
 * A single process-wide instance, made on the first getInstance from the application context,
 * turns an asset path into a downsampled BitmapDrawable. get() answers from an LRU cache sized to
 * an eighth of the heap limit. On a miss it queues a decode on one background thread, and the
 * result is cached and handed to the ThumbnailTarget on the main thread.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images at about thumbnail size off the main thread and keeps them in memory.
 */
public final class ThumbnailCache {
    /**
     * Package-visible so that the tests can set it back to null and start each test with a new
     * cache.
     */
    static ThumbnailCache instance;

    private final Resources resources;
    private final AssetManager assets;
    private final int thumbnailSize;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread means decodes run one at a time, in the order get() queued them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The grid shows at least three thumbnails across the shorter side of the screen.
        thumbnailSize = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 3);
        // Kept in kilobytes to match sizeOf(); with a 256 MB heap limit the cache holds about
        // 32768 KB of bitmaps.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once, or null after starting a load that hands the
     * thumbnail to target on the main thread.
     */
    public BitmapDrawable get(final String assetPath, final ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Each miss queues its own decode, so two calls for a path that is not cached yet decode
        // it twice.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is written only here, on the main thread, together with the
                        // target's update; a failed decode is never cached and its target is never
                        // called.
                        cache.put(assetPath, drawable);
                        target.onThumbnailLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the image's size; that stream is then used up, so the
            // second decode opens the asset again.
            InputStream bounds = assets.open(assetPath);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            int sampleSize = 1;
            // The sample size doubles while both halved sides still reach thumbnailSize: a 2000 by
            // 3000 image with size 360 stops at 4 and decodes to 500 by 750.
            while (options.outWidth / (sampleSize * 2) >= thumbnailSize
                    && options.outHeight / (sampleSize * 2) >= thumbnailSize) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream in = assets.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
