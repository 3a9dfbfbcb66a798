/*
 * Each test starts the grid activity Gallery187944 fresh, lets its layout settle, and checks one
 * behaviour of the three-wallpaper grid. The behaviours are the thumbnails, a tap that opens the
 * viewer, and the long-press menu's set-as-wallpaper and share items. @After clears the static
 * Glide and ThumbnailCache instances, so no test sees another test's cached images.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private Gallery187944 activity;
    private RecyclerView recycler;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(Gallery187944.class);
        TestSupport.settle();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /** Long-presses the thumbnail at position and picks the context menu's item at index. */
    private void pickFromContextMenu(int position, int index) {
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Robolectric shows the context menu as a dialog, so the latest dialog is the menu that
        // was just opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        shadowOf((AlertDialog) menu).clickOnItem(index);
    }

    @Test
    public void showsOneThumbnailPerWallpaperEachWithItsOwnImage() {
        // The expected RGB for each position's image, compared at pixel (4, 4) within
        // assertColour's JPEG tolerance.
        int[] colours = {0xDC1E1E, 0x1EB43C, 0x1E3CDC};
        assertEquals(3, recycler.getAdapter().getItemCount());
        // All three rows must be laid out at once so that findViewHolderForAdapterPosition finds
        // each of them below.
        assertEquals(3, recycler.getChildCount());
        for (int position = 0; position < colours.length; position++) {
            final ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(position)
                    .itemView.findViewById(R.id.thumbnail);
            // Thumbnails decode on ThumbnailCache's thread, so the test waits until the drawable
            // arrives.
            TestSupport.settleUntil(() -> thumbnail.getDrawable() != null);
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(4, 4);
            TestSupport.assertColour("thumbnail " + position, colours[position], pixel);
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtIt() {
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery187944_Content.class.getName(), started.getComponent().getClassName());
        // The viewer must receive the tapped position in the index_position extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheWallpaperThroughTheProvider() throws Exception {
        // Item 1 of the menu for position 2 shares that wallpaper, and the bytes read back through
        // the provider must equal blue.jpg exactly.
        pickFromContextMenu(2, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertArrayEquals(TestSupport.asset("blue.jpg"), TestSupport.sharedBytes(chooser));
    }

    @Test
    public void longPressSetAsWallpaperCopiesItAndOffersTheChooser() throws Exception {
        // With the permission already granted, item 0 is expected to write the copy at once, with
        // no dialog in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromContextMenu(0, 0);
        // The copy goes to Pictures/Anonymous Wallpaper/wallpaper.jpg and must equal red.jpg byte
        // for byte.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Anonymous Wallpaper/wallpaper.jpg");
        assertArrayEquals(TestSupport.asset("red.jpg"), Files.readAllBytes(copy.toPath()));
        // The started chooser wraps an ATTACH_DATA intent whose data is a MediaStore image URI.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void rationaleDialogRequestsThePermissionFromItsPositiveButton() {
        // With no grant and the rationale flag set, item 0 first shows a support AlertDialog
        // rather than the platform one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pickFromContextMenu(1, 0);
        android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before the request is checked; the expected
        // request code is 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
