/*
 * Drives the viewer activity Gallery187944_Content, opened at a given index_position, through its
 * pages, caption toggle, set-as-wallpaper paths, share action and long-press menu. open() keeps
 * the ActivityController so that one test can recreate the activity. page() reaches a page's view
 * through the activity's adapter, and @After clears the static image caches. Copies made by
 * set-as-wallpaper land in Pictures/Anonymous Wallpaper and are read back from there.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Kept so the captions test can recreate the activity through the same controller.
     */
    private ActivityController<Gallery187944_Content> controller;
    private Gallery187944_Content activity;

    private void open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery187944_Content.class)
                .putExtra("index_position", index);
        // setup() runs create, start and resume and makes the activity visible; settle() then lets
        // the pager build its pages.
        controller = Robolectric.buildActivity(Gallery187944_Content.class, intent).setup();
        activity = controller.get();
        TestSupport.settle();
    }

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    private View page(int position) {
        // The adapter's fragments entry is a reference that must still hold the page's fragment,
        // and that fragment must have a view, so only pages the pager has built can be read.
        return activity.adapter.fragments.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Bitmap glideBitmap(View page) {
        ImageView view = (ImageView) page.findViewById(R.id.image);
        TestSupport.settleUntil(() -> view.getDrawable() != null);
        Drawable drawable = view.getDrawable();
        // Glide may set a cross-fade TransitionDrawable; layer 1 is the loaded image and layer 0
        // is what it fades from.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return ((GlideBitmapDrawable) drawable).getBitmap();
    }

    private static File pictures(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Anonymous Wallpaper/" + name);
    }

    private void assertCaptionsVisible(boolean visible) {
        // All three pages are checked, so the viewer must have built every page's view.
        for (int position = 0; position < 3; position++) {
            assertEquals("page " + position, visible ? View.VISIBLE : View.GONE,
                    page(position).findViewById(R.id.caption_layout).getVisibility());
        }
    }

    @Test
    public void showsEachPageWithItsImageTitleAndCaptionAndUpReturnsToTheGrid() {
        open(2);
        // The extra's index decides which page is shown first.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(page(2), R.id.title));
        assertEquals("A plain blue wallpaper.", text(page(2), R.id.caption));
        Bitmap image = glideBitmap(page(2));
        // The full image is decoded as ARGB_8888 and sampled at (5, 5).
        assertEquals(Bitmap.Config.ARGB_8888, image.getConfig());
        TestSupport.assertColour("page 2", 0x1E3CDC, image.getPixel(5, 5));

        activity.pager.setCurrentItem(1);
        TestSupport.settle();
        assertEquals("Green", text(page(1), R.id.title));
        assertEquals("A plain green wallpaper.", text(page(1), R.id.caption));
        TestSupport.assertColour("page 1", 0x1EB43C, glideBitmap(page(1)).getPixel(5, 5));

        // Up must start the grid and finish the viewer, as supportNavigateUpTo does.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Gallery187944.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captionsItemHidesAndShowsEveryPagesCaptionAndTheStateSurvivesRecreation() {
        open(1);
        // Each click on the captions item flips every page: the first click hides the captions and
        // the second shows them again.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertCaptionsVisible(false);
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertCaptionsVisible(true);

        // The third click hides the captions just before recreation, and they must come back
        // hidden, so the state is restored rather than reset to shown.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        TestSupport.settle();
        assertCaptionsVisible(false);
    }

    @Test
    public void setAsWallpaperCopiesTheWallpaperAndOffersTheSetAsChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        open(1);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The copy must equal green.jpg byte for byte.
        assertArrayEquals(TestSupport.asset("green.jpg"), Files.readAllBytes(pictures("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second set keeps wallpaper.jpg and writes wallpaper1.jpg beside it.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(pictures("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutThePermissionTheRationaleLeadsToARequestAndOnlyAGrantSets() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        open(0);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Taken unchecked, so the started-activity queue is empty before the denial below is
        // tested.
        shadowOf(activity).getNextStartedActivity();

        // A denial must start nothing and write no copy.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(pictures("wallpaper.jpg").exists());

        // The permission is granted in the shadow too, so any check the activity makes again also
        // passes; the granted result must then write the copy and offer the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(pictures("wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes Robolectric refuse to start an intent that no activity
        // resolves, so the chooser can't open and the viewer has to set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(2);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The shadow keeps the bitmap given for the system wallpaper, and its pixel must match
        // page 2's image colour.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        TestSupport.assertColour("wallpaper", 0x1E3CDC, wallpaper.getPixel(5, 5));

        // Two change broadcasts must give exactly one toast, so only the first one is acted on.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers both broadcasts before the toast count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareActionSendsTheCurrentWallpaperThroughTheProvider() throws Exception {
        open(2);
        // No permission is granted here; the shared bytes still come back through the provider.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertArrayEquals(TestSupport.asset("blue.jpg"),
                TestSupport.sharedBytes(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void longPressOnTheImageOffersSetAndShare() throws Exception {
        open(0);
        // The image is registered for the context menu, so a long press opens it, and item 1
        // shares page 0's red.jpg.
        page(0).findViewById(R.id.image).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertArrayEquals(TestSupport.asset("red.jpg"),
                TestSupport.sharedBytes(shadowOf(activity).getNextStartedActivity()));
    }
}
