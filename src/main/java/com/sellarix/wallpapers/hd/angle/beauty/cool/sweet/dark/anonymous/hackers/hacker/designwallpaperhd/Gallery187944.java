/*
 * Shows a grid of bundled asset images and lets the user open one, set one as wallpaper or share
 * it. onCreate sizes square thumbnails from the display and attaches PhotoAdapter. Its view
 * holders report taps to onItemClick, which opens a detail activity. They also build a context
 * menu whose group id onContextItemSelected uses to choose the wallpaper or share action. Setting
 * a wallpaper first makes sure write-storage permission is held, possibly finishing in
 * onRequestPermissionsResult with the stored selectedPosition. It then copies the asset into a
 * public Pictures folder and offers its media-store entry to a "set as" chooser, falling back to
 * writing the stream to WallpaperManager directly. The wallpaperPending flag, raised before direct
 * writes, lets the wallpaper-changed receiver show one success toast.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's view holders can hand tapped positions back to
 * this activity.
 */
public class Gallery187944 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter adapter;
    /**
     * Grid or linear manager, chosen in onCreate from layoutType.
     */
    protected RecyclerView.LayoutManager layoutManager;

    private Uri copyAssetToGallery(int imagePosition, boolean asWallpaper) {
        String assetPath = assetPath(imagePosition);
        File fileCopy = null;
        if (assetPath != "") {
            Uri imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                Uri fileUri = null;
                // For an asset path ending in "photo.jpg" the last segment is "photo.jpg" and the
                // suffix is ".jpg", dot included.
                String fileName = imageUri.getLastPathSegment();
                String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                String localFileName = "";
                // asWallpaper only changes the base name to "wallpaper". uniqueFileUrl below still
                // picks a free name, so an existing wallpaper.jpg leads to wallpaper1.jpg.
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        int dotIdx = fileName.lastIndexOf(".");
                        fileSuffix = fileName.substring(dotIdx);
                        localFileName = "wallpaper";
                    } else {
                        localFileName = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        localFileName = fileName;
                    } else {
                        localFileName = "image";
                        fileSuffix = ".jpg";
                    }
                }

                File galleryDir;
                // Both branches end in the same subfolder under Pictures; the branch only decides
                // how the Pictures directory itself is found.
                if (Build.VERSION.SDK_INT >= 8) {
                    galleryDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpaper");
                } else {
                    galleryDir =
                            new File(Environment.getExternalStorageDirectory() + File.separator
                                    + "Pictures" + File.separator + "Anonymous Wallpaper");
                }
                // Creates the folder and any missing parents on first use.
                if (!galleryDir.exists()) {
                    galleryDir.mkdirs();
                }
                String dirPath = galleryDir.getAbsolutePath();
                if (dirPath != null) {
                    String fileUrl = uniqueFileUrl(dirPath, localFileName, fileSuffix);
                    if (fileUrl != null) {
                        fileUri = Uri.parse(fileUrl);
                        if (fileUri != null) {
                            fileCopy = new File(fileUri.getPath());
                        }
                    }
                }
                if (fileCopy != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws, and the catch below returns null.
                        copyAsset(getResources().getAssets().openFd(assetPath), fileCopy);
                        // The scan runs asynchronously, so setWallpaper does not rely on it: when
                        // its query finds no row it inserts one itself.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String dirPath, String fileBaseName, String fileSuffix) {
        String fileName = fileBaseName + fileSuffix;
        File file = new File(dirPath, fileName);
        int i = 0;
        // append an increasing number until the name is free
        while (file.exists()) {
            i++;
            fileName = fileBaseName + i + fileSuffix;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the descriptor's bytes into destination in 8 KB chunks, creating or overwriting the
     * file. An IOException is logged and rethrown so copyAssetToGallery can return null.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int read;
            // read returns -1 at end of stream, and only the count actually read is written,
            // because the last chunk is usually shorter than the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to a path under the gallery asset folder, or "" when that entry of the
     * photo_files array is empty, which callers treat as no image. The position must be a valid
     * index. The adapter draws thumbnails from the photo_index_files array at the same positions,
     * so the two arrays must list entries in the same order.
     */
    private String assetPath(int position) {
        String result = "";

        String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery187944_photo_files);
        if (!"".equals(photoFiles[position])) {
            result = "Gallery187944/gallery_902526_776460_187944/"
                    + photoFiles[position];
        }

        return result;
    }

    /**
     * Does nothing when wallpapers are disabled. On API 9 and later, or when DeviceCompat prefers
     * a chooser, the image goes through a gallery copy and a chooser. Otherwise the asset stream
     * is written straight to WallpaperManager.
     */
    private void setWallpaper(int index) {

        // enabled?
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 9 || DeviceCompat.prefersSetAsChooser()) {
            String assetPath = assetPath(index);
            if (assetPath != "") {
                // wallpaperEnabled is known to be true here, so the copy is always named
                // wallpaper, wallpaper1 and so on.
                Uri fileCopyUri = copyAssetToGallery(index, wallpaperEnabled);
                if (fileCopyUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                Uri wallpaperUri = null;
                File file = new File(fileCopyUri.getPath());
                String absPath = file.getAbsolutePath();

                // Looks up the media-store row whose DATA column equals the copy's absolute path,
                // to build a content URI that other apps can be granted access to.
                String[] projection = {MediaStore.Images.Media._ID};
                String selection = MediaStore.Images.Media.DATA + "=? ";
                String[] selectionArgs = {absPath};
                Cursor cursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                                selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    wallpaperUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else {
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);

                        wallpaperUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

                if (wallpaperUri != null) {
                    // ACTION_ATTACH_DATA with an image type lists every app that accepts an image
                    // to "set as", not only the system wallpaper picker. The read/write grant
                    // flags let the chosen app open the content URI.
                    Intent wallpaperIntent =
                            new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (DeviceCompat.hasWallpaperFallback()) {
                            DeviceCompat.showWallpaperFallback(this);
                            return;
                        }

                        // as a last resort, just set wallpaper directly
                        try {
                            if (assetPath != "") {
                                try {
                                    // Raised before setStream because the resulting
                                    // wallpaper-changed broadcast is what shows the success toast.
                                    // It is lowered again on failure so a later, unrelated
                                    // wallpaper change does not toast.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    return;
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        } else {
            // Same direct write as the last-resort fallback above, with the same pending-flag
            // handling.
            try {
                String assetPath = assetPath(index);
                if (assetPath != "") {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
                return;
            }
        }

    }

    @Override
    public final void onItemClick(int position) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(
                    "com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd.Gallery187944_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityLauncher.start(this, intent);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources()
                .getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery187944_activity_title);
    }

    /**
     * Static so the nested static PhotoViewHolder can read them. wallpaperEnabled is computed
     * once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperDisabled();

    /**
     * Toasts only while wallpaperPending is set, so wallpaper changes made by other apps stay
     * silent, and clears the flag so each set gives at most one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    /**
     * One helper shared by every instance of this activity.
     */
    private static AndromoActivity.EulaHelper andromoHelper =
            new AndromoActivity.EulaHelper();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected RecyclerView recyclerView;

    @Override
    protected final boolean isEulaBypassed() {
        final boolean bypassEula = andromoHelper.isBypassed(this, "none");
        return bypassEula;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        // The ad is loaded into contentAdLayout here and also at the end of onCreate.
        super.loadAds();

        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, linearLayout);
    }

    /**
     * Used as context-menu group ids: onCreateContextMenu adds items under them and
     * onContextItemSelected switches on them, while the item id carries the adapter position.
     */
    final static int PHOTO_MENU_WALLPAPER = 1;
    final static int PHOTO_MENU_SHARE = 3;
    /**
     * Set to 2 before each wallpaper permission request and matched by case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Remembers which image to use when the permission result arrives later through
     * onRequestPermissionsResult.
     */
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position given to menu.add. It is -1 when the holder had no
        // position, which falls through to the superclass.
        int selectedItemIndex = item.getItemId();
        if (selectedItemIndex != -1) {

            // handle the menu selection
            switch (item.getGroupId()) {
                case PHOTO_MENU_WALLPAPER: {
                    if (wallpaperEnabled) {

                        // Both values must be stored before requesting permission, because the
                        // result arrives asynchronously in another callback.
                        permissionRequestCode = 2;
                        selectedPosition = selectedItemIndex;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When Android says a rationale should be shown, a dialog explains the
                            // need first. OK requests the permission, and Cancel does nothing
                            // because the listener only handles the positive button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(final DialogInterface dlgIface, final int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE: {
                                                        ActivityCompat.requestPermissions(
                                                                Gallery187944.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                    }
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            return true;
                        }

                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(selectedPosition);
                    }
                    return true;
                }
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case PHOTO_MENU_SHARE: {
                    // Shares through a content URI built from the FileAssetProvider authority and
                    // the asset path, so no copy is written here. The MIME type is always
                    // image/jpeg, whatever the file's extension.
                    if (shareEnabled) {
                        Intent intent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = assetPath(selectedItemIndex);
                        if (assetPath != "") {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                    .parse("content://com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd.provider.FileAssetProvider/"
                                            + assetPath));
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        if (intent != null) startActivity(intent);
                    }
                    return true;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; since nothing here reassigns it, the grid is always
     * used.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so that a direct write can be confirmed by a toast.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        // -1 means not yet loaded; once set, the theme index is not looked up again.
        if (themeIndex == -1) {
            themeIndex = ThemeHelper.getThemeIndex(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // init thumbnail size and layout manager
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Starts with a third of the shorter side, then rounds the column count up so whole
            // columns exactly fill the width. Example: 1000x2000 gives min(333, 666) = 333, span
            // 1000/333 = 3, which is below 3.003, so span becomes 4 and thumbnailSize 1000/4 =
            // 250. On 1080x1920 it stays 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) spanCount++;
            thumbnailSize = display.getWidth() / spanCount;

            // Item sizes never depend on adapter contents, because each thumbnail is a fixed
            // square.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // create adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is only added between grid cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, linearLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request was interrupted, so its length is checked
                // before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * -1 marks the theme index as not yet loaded; onCreate fills it in.
     */
    int themeIndex = -1;
    private int lastIndex = -1;
    /**
     * Shared by setWallpaper and WallpaperSetReceiver.onReceive, both of which run on the main
     * thread.
     */
    private boolean wallpaperPending = false;

    /**
     * Static, so it holds no reference to the activity. It shows one square thumbnail for each
     * entry of the photo_index_files array, and that array's length is the item count.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        Resources resources;
        int photoIndexFilesArrayId = R.array.Gallery187944_photo_index_files;
        String[] photoIndexFiles;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize_, ItemClickListener listener_) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoIndexFiles = resources.getStringArray(photoIndexFilesArrayId);
            thumbnailSize = thumbnailSize_;
            listener = listener_;
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String filePath = "Gallery187944/gallery_902526_776460_187944/" + photoIndexFiles[
                        position];
                ThumbnailTarget callback = new ThumbnailTarget(
                        vh.thumbnail, filePath);
                // The view is tagged with the path being loaded. When the cache already holds the
                // bitmap, it is shown at once and the tag cleared; otherwise the ThumbnailTarget
                // built above receives both the view and the path.
                vh.thumbnail.setTag(filePath);
                BitmapDrawable bitmapDrawable = imageLoader
                        .get(filePath, callback);
                if (bitmapDrawable != null) {
                    vh.thumbnail.setImageDrawable(bitmapDrawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        /**
         * Forces the thumbnail to the computed square size and forwards taps and long-press menus.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener_) {
                super(itemView);
                listener = listener_;

                itemView.setOnClickListener(this);

                // The context menu is only hooked up when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) while the item is being removed; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The position goes in as the item id so onContextItemSelected can read it
                    // back with getItemId.
                    menu.add(PHOTO_MENU_WALLPAPER, index, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(PHOTO_MENU_SHARE, index, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

}
