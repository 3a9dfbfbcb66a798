/*
 * Both settle methods alternate a short real sleep with advancing Robolectric's paused main
 * looper. The sleep lets real background threads run, and the looper step runs what those threads
 * posted. reset() clears static state between tests, and the read helpers load assets and shared
 * streams as bytes for exact comparison.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: settling the main looper and background loads, reading streams. */
final class TestSupport {
    /**
     * Asset folder that holds the gallery's wallpapers; asset() reads files from it.
     */
    static final String ASSET_DIR = "Gallery187944/gallery_902526_776460_187944/";

    private TestSupport() {
    }

    /** Lets the main looper run what is posted to it, layout included. */
    static void settle() {
        // Fifteen steps give 300 ms of real time and 1.5 s of looper time.
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    /** Lets background decodes finish and the main looper run what they post, until done holds. */
    static void settleUntil(BooleanSupplier done) {
        // The condition is checked before each step, so the method returns at once if it already
        // holds; 500 steps of 20 ms sleep make up the 10 s in the message.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            step();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("still not done after 10 s");
        }
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idleFor moves the looper clock ahead and runs every task that falls due, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Glide and the thumbnail cache keep static instances; each test starts with new ones. */
    static void reset() throws Exception {
        // tearDown is not public, so it is called through reflection; it clears Glide's singleton.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        ThumbnailCache.instance = null;
    }

    /** Asserts that pixel is the opaque colour rgb, give or take the JPEG's rounding. */
    static void assertColour(String what, int rgb, int pixel) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is never compared. Each channel
        // may be off by up to 12: an expected 0x80 passes with 0x8C and fails with 0x8D.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((rgb >> shift & 0xFF) - (pixel >> shift & 0xFF)) > 12) {
                throw new AssertionError(what + ": expected #" + Integer.toHexString(rgb)
                        + " but was #" + Integer.toHexString(pixel));
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read() returns -1, then closes the stream itself.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(ASSET_DIR + name));
    }

    /** The stream of a chooser's SEND intent, read as the receiving app would. */
    static byte[] sharedBytes(Intent chooser) throws IOException {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Both the intent and the provider's getType must say image/jpeg, so a receiving app would
        // treat the stream as a JPEG.
        if (!Intent.ACTION_SEND.equals(send.getAction()) || !"image/jpeg".equals(send.getType())) {
            throw new AssertionError("not a JPEG SEND intent: " + send);
        }
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (!"image/jpeg".equals(resolver.getType(stream))) {
            throw new AssertionError("the provider's type for " + stream + ": " + resolver.getType(stream));
        }
        return read(resolver.openInputStream(stream));
    }
}
