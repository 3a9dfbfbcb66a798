/*
 * Shows one gallery's photos, packaged as assets, in a swipeable pager and lets the user toggle
 * captions, share a photo or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment
 * per entry of the Gallery187944_photo_files array and keeps weak references to them so caption
 * changes can reach live pages. Setting a wallpaper first passes through a WRITE_EXTERNAL_STORAGE
 * permission check (request code 2). The photo is then copied to the public Pictures folder,
 * registered with MediaStore and handed to a "set as" chooser, with WallpaperManager as the
 * fallback. A receiver for wallpaper-changed broadcasts shows a success toast only while
 * wallpaperSetPending is true. The caption toggle survives recreation through the "CaptionState"
 * bundle key.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen for a single gallery; the static EulaHelper is shared by every instance of this
 * activity.
 */
public class Gallery187944_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    private static AndromoActivity.EulaHelper activityHelper = new AndromoActivity.EulaHelper();
    /**
     * Set to 2 by requestSetWallpaper and read back by the rationale dialog's positive button;
     * onRequestPermissionsResult matches that same value.
     */
    private int permissionRequestCode;

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy, so it
     * only hears broadcasts while this activity exists.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is raised only just before a WallpaperManager.setStream call here, so
            // wallpaper changes made by other apps or by the chooser path produce no toast.
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the first matching broadcast so one set produces at most one
                // toast.
                wallpaperSetPending = false;
            }

        }

        private WallpaperSetReceiver() {
        }
    }

    int currentPosition = -1;
    PhotoViewPager pager;
    Gallery187944_Content.PhotoPagerAdapter adapter;
    private boolean restoreIndex = true;
    /**
     * Decided once per instance from DeviceSupport; when false, the wallpaper menu entries are
     * removed or never added and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperSetReceiver = new Gallery187944_Content.WallpaperSetReceiver();
    private boolean wallpaperSetPending = false;
    /**
     * Starts equal to captionsEnabled and is then overwritten in onCreate and
     * onRestoreInstanceState from the saved bundle; new fragments read it in getItem.
     */
    private boolean captionState = captionsEnabled;
    private CaptionHelper captionHelper = null;

    private static String buildUniqueUri(String directory, String baseName, String extension) {
        String initialName = baseName + extension;
        File file = new File(directory, initialName);
        int counter = 0;

        String fileName;
        // Each pass rebuilds the File from the new name, so the exists() test always checks the
        // latest candidate; counter 0 is never used as a suffix.
        for(fileName = initialName; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset at position into the public Pictures folder and returns its file Uri.
     * Returns null when the position has no path or the copy fails.
     */
    private Uri exportPhoto(int position, boolean asWallpaper) {
        String assetPath = this.getPhotoPath(position);
        File targetFile = null;
        // getPhotoPath returns its empty default for out-of-range positions and blank entries, and
        // this test keeps such positions from being exported.
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension runs from the last dot to the end. Example: the asset path
                // Gallery187944/.../sunset.png gives a last segment sunset.png and an extension of
                // .png.
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // For wallpaper export the base name is replaced by "wallpaper" while the
                // extension is kept, so the copy is named wallpaper.png, wallpaper1.png and so on.
                if(asWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same Pictures path by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= 8) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpaper");
                }

                // mkdirs creates any missing parent folders as well; its boolean result is not
                // checked.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String path = directory.getAbsolutePath();
                if(path != null) {
                    path = buildUniqueUri(path, baseName, extension);
                }

                Uri fileUri;
                if(path != null) {
                    fileUri = Uri.parse(path);
                    if(fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if(targetFile != null) {
                    try {
                        // openFd gives a descriptor onto the packaged asset; copyAsset streams it
                        // into the new file.
                        copyAsset(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // The media scanner broadcast asks the system to index the new file so it
                        // shows up in MediaStore and gallery apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy yields null, which setWallpaper reports as a failed
                        // wallpaper set.
                        return null;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Applies a caption visibility to the page at position, ignoring positions outside 0..count-1.
     * instantiateItem returns the adapter's existing fragment for that position or creates one,
     * and also refreshes the weak reference kept for it.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
        if(position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
                return;
            }
        }

    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1, writing only the bytes read in
     * each pass. Both streams are closed in the finally block, and copy or close failures are
     * logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

        }

    }

    /**
     * Builds a share chooser for the photo at position, or returns null when sharing is off or the
     * position has no asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if(this.shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = this.getPhotoPath(position);
            Uri contentUri;
            if(assetPath != "") {
                // The stream is a content Uri whose path is the asset path under this app's
                // FileAssetProvider authority, so receiving apps read the photo through that
                // provider rather than from a copied file.
                contentUri = Uri.parse("content://com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd.provider.FileAssetProvider/" + assetPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                shareIntent = null;
            }
        }

        if(shareIntent != null) {
            return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        } else {
            return null;
        }
    }

    /**
     * Maps a pager position to its asset path by prefixing the gallery folder to the file name
     * from the resource array. Negative positions, positions past the end and blank entries all
     * yield the empty string.
     */
    private String getPhotoPath(int position) {
        Resources resources = this.getResources();
        String[] files = resources.getStringArray(R.array.Gallery187944_photo_files);
        String path = "";
        if(position >= 0) {
            if(position < files.length && !"".equals(files[position])) {
                path = "Gallery187944/gallery_902526_776460_187944/" + files[position];
            }

            return path;
        } else {
            return path;
        }
    }

    /**
     * Sets the photo at position as wallpaper when wallpapers are enabled. On API 9 and later, or
     * when DeviceCompat prefers it, the photo is exported and offered through an
     * ACTION_ATTACH_DATA chooser. Otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setWallpaper(int position) {
        if(this.wallpaperEnabled) {
            String assetPath;
            if(Build.VERSION.SDK_INT >= 9 || DeviceCompat.prefersSetAsChooser()) {
                assetPath = this.getPhotoPath(position);
                if(assetPath != "") {
                    // wallpaperEnabled is always true here because of the outer check, so the
                    // export is named as a wallpaper file.
                    Uri exportedUri = this.exportPhoto(position, this.wallpaperEnabled);
                    if(exportedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File exportedFile = new File(exportedUri.getPath());
                    String absolutePath = exportedFile.getAbsolutePath();
                    ContentResolver resolver = this.getContentResolver();
                    Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so a known file gets its existing content Uri.
                    Cursor cursor = resolver.query(mediaUri, projection, selection, new String[]{absolutePath}, null);
                    Uri imageUri;
                    if(cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        String imageIdText = String.valueOf(imageId);
                        // The row id is appended to the external images Uri. Example: id 42 gives
                        // the content Uri for images/media/42.
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIdText);
                    } else if(exportedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    // When no content Uri could be found or inserted, the method ends without
                    // starting anything.
                    if(imageUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The read and write grant flags let whichever app the user picks open the
                        // MediaStore Uri; NEW_TASK below starts the chooser in its own task.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String chooserTitle = this.getString(R.string.set_as_chooser_title);
                        Intent chooser = Intent.createChooser(attachIntent, chooserTitle);
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException notFound) {
                            if(DeviceCompat.hasWallpaperFallback()) {
                                DeviceCompat.showWallpaperFallback(this);
                                return;
                            }

                            try {
                                if(assetPath != "") {
                                    try {
                                        // The pending flag is raised before setStream so the
                                        // ACTION_WALLPAPER_CHANGED broadcast that follows triggers
                                        // the success toast; it is lowered again if opening the
                                        // asset or setting the wallpaper throws IOException.
                                        this.wallpaperSetPending = true;
                                        InputStream stream = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            // The asset stream is closed in finally whether or not
                                            // setStream succeeds.
                                            stream.close();
                                        }
                                        return;
                                    } catch (IOException e) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                return;
                            } catch (NullPointerException e) {
                                return;
                            }
                        }
                    }
                }
            } else {
                assetPath = this.getPhotoPath(position);
                if(assetPath != "") {
                    try {
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

        }
    }

    /**
     * Entry point for every wallpaper action. When the storage permission is already granted the
     * current pager item is set at once; otherwise the result arrives later in
     * onRequestPermissionsResult under request code 2.
     */
    private void requestSetWallpaper() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, a dialog explains it first. Only the positive button goes on
            // to request the permission; any other button just dismisses.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery187944_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery187944_Content.this.permissionRequestCode);
                                break;
                            default:
                                return;
                        }

                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }

        this.setWallpaper(this.pager.getCurrentItem());
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        int result;
        if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(style == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        } else {
            result = style;
        }

        return result;
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery187944_activity_title);
    }

    @Override
    protected final boolean isEulaBypassed() {
        AndromoActivity.EulaHelper helper = activityHelper;
        return helper.isBypassed(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        this.updateFragment(position, this.captionState, false);
        int nextPosition = position + 1;
        this.updateFragment(nextPosition, this.captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's activeChild is reset before the newly selected page is updated.
        this.pager.activeChild = null;
        this.updateFragment(position, this.captionState, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdConfig.AdType.CONTENT);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        if(currentItem != -1) {
            switch(item.getGroupId()) {
                case Gallery187944.PHOTO_MENU_WALLPAPER:
                    if(this.wallpaperEnabled) {
                        this.requestSetWallpaper();
                    }
                    break;
                // Group 2 is consumed and marked handled without doing anything.
                case 2:
                    break;
                case Gallery187944.PHOTO_MENU_SHARE:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentItem);
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActivity();
        boolean showCaptions;
        if(savedInstanceState != null) {
            showCaptions = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            showCaptions = this.captionsEnabled;
        }

        this.captionState = showCaptions;
        this.captionHelper = CaptionHelper.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // activity's lifetime.
        this.registerReceiver(this.wallpaperSetReceiver, filter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 16 dp converted to pixels for the current density. Example: at density 2.0 the margin
        // between pages is 32 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics);
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if(this.restoreIndex) {
            Bundle extras = this.getIntent().getExtras();
            int index;
            if(extras != null) {
                // A caller that opens this screen passes the tapped photo under "index_position";
                // a missing extra or a value of -1 leaves the pager on its first page.
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }

            if(index != -1) {
                // The jump is made without animation, so the screen opens directly on the chosen
                // photo.
                this.pager.scrollToPosition(index, false);
            }
        }

        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdConfig.AdType.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(Gallery187944.PHOTO_MENU_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(Gallery187944.PHOTO_MENU_SHARE, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        this.unregisterReceiver(this.wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId != R.id.captions) {
            switch(itemId) {
                case R.id.set_as_wallpaper:
                    this.requestSetWallpaper();
                    return true;
                case R.id.share:
                    Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                    this.startActivity(shareIntent);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        this.captionState = !this.captionState;
        int currentItem = this.pager.getCurrentItem();
        this.updateFragment(currentItem, this.captionState, true);

        // Pages not currently attached have their references cleared in destroyItem, so
        // reference.get() returns null and they are skipped; they pick up captionState in getItem
        // when they are rebuilt.
        for(int position = 0; position < this.adapter.getCount(); position++) {
            Fragment fragment = null;
            WeakReference<Fragment> reference = this.adapter.fragments.get(position);
            if(reference != null) {
                fragment = reference.get();
            }

            PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
            if(position != currentItem && photoFragment != null) {
                photoFragment.setCaptionVisible(this.captionState, false);
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 2) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.pager.getCurrentItem());
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putBoolean("CaptionState", this.captionState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies one PhotoViewerFragment per photo file and tracks the live fragments in a
     * position-keyed map of weak references, which updateFragment and the caption toggle read.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the fragment manager free pages without this map keeping them alive;
         * an entry can therefore point to a fragment that is already gone.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file array, so the title and caption arrays must
            // have at least as many entries for getItem to index them.
            return Gallery187944_Content.this.getResources().getStringArray(R.array.Gallery187944_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = Gallery187944_Content.this.getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery187944_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery187944_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery187944_photo_captions);
                if(files != null && titles != null && captions != null) {
                    String path = "Gallery187944/gallery_902526_776460_187944/" + files[position];
                    String title = titles[position];
                    String caption = captions[position];
                    boolean showCaption = Gallery187944_Content.this.captionState;
                    CaptionHelper helper = Gallery187944_Content.this.captionHelper;
                    fragment = PhotoViewerFragment.newInstance(path, title, caption, showCaption, helper);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragments.get(position);
            if(reference != null) {
                reference.clear();
            }

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> previous = this.fragments.get(position);
                if(previous != null) {
                    previous.clear();
                }

                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }

}
