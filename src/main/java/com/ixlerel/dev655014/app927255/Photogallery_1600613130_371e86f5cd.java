/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it, or set it as
 * wallpaper. PhotoAdapter reads thumbnail asset names, and its ThumbnailHolder reports taps to
 * onItemClick and builds a context menu whose item id is the adapter position.
 * onContextItemSelected sends group 1 through a storage-permission check, possibly via
 * PermissionRationaleListener and onRequestPermissionsResult, to setAsWallpaper, and sends group 3
 * to a share chooser. Wallpaper setting either copies the asset into public Pictures and hands a
 * media-store URI to a chooser, or streams the asset straight to WallpaperManager.
 * WallpaperReceiver then confirms changes this activity started.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Photogallery_1600613130_371e86f5cd extends AndromoActivity
        implements ItemClickListener {

    /**
     * Computed once when the class loads. When false, no wallpaper menu entry is added and both
     * wallpaper methods do nothing.
     */
    private static final boolean wallpaperAllowed;

    static {
        wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
    }

    /**
     * A constant true, so the share menu entry is always added and the context-menu listener is
     * always registered.
     */
    private static final boolean shareAllowed = true;
    private static final AndromoActivity.NavigationHelper parentChecker =
            new AndromoActivity.NavigationHelper();

    /**
     * Shared with PermissionRationaleListener and matched in onRequestPermissionsResult; the
     * wallpaper flow sets it to 2 before asking.
     */
    int permissionRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request, so the grant callback
     * knows which photo to use.
     */
    private int pendingPosition;

    int themeId = -1;
    private int layoutIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared by WallpaperReceiver or on
     * failure, so only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * thumbnailSize and columnCount are derived from the display in onCreate; layoutMode 1 selects
     * the grid, and 0 or any other value selects a single-column list.
     */
    private int thumbnailSize = 0, columnCount = 0, layoutMode = 1;
    PhotoAdapter adapter;

    public Photogallery_1600613130_371e86f5cd() {
    }

    private Uri copyAssetToPictures(final int position, final boolean wallpaper) {
        final String sourceAsset = getAssetPath(position);
        if (sourceAsset == "") {
            return null;
        }
        final Uri sourceAssetUri = Uri.parse(sourceAsset);
        if (sourceAssetUri == null) {
            return null;
        }

        String filename = sourceAssetUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));
        File destDir;

        if (wallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }
        }

        // Setup destination directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Before Froyo there is no public-directory call, so the same Pictures subfolder is
            // built under the external storage root.
            destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Love & Sad Status");
        } else {
            destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
        }
        if (!destDir.exists()) destDir.mkdirs();
        String destFolderName = destDir.getAbsolutePath();

        // pick a file name that is not taken yet
        String finalFilepath = null;
        if (destFolderName != null) {
            finalFilepath = uniqueFilePath(destFolderName, filename, extension);
        }

        Uri destFileUri = null;
        if (finalFilepath != null) {
            destFileUri = Uri.parse(finalFilepath);
        }

        File destFile = null;
        if (destFileUri != null) {
            destFile = new File(destFileUri.getPath());
        }

        if (destFile != null) {
            try {
                // openFd needs the asset stored uncompressed in the APK; a compressed asset throws
                // here and ends in the catch block.
                AssetFileDescriptor afd = getResources().getAssets().openFd(sourceAsset);
                copyStream(afd, destFile);
                // make sure file is added to media store
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting removes any partial copy so a half-written image does not stay under
                // the chosen name.
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destFileUri;
    }

    /**
     * Returns a content URI for the file: the existing MediaStore image row whose DATA column
     * equals the absolute path, else a newly inserted row if the file exists, else null. The
     * finally block closes the cursor on every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        // Look up the media store entry for this file, or insert one if the file exists
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    final int imageId = cursor.getInt(columnIndex);
                    // For example, row id 42 gives the external images content URI with /42
                    // appended.
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                }
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String destFolderName, String filename, String extension) {
        int index = 0;
        String filenameFull = filename + extension;
        File destFile = new File(destFolderName, filenameFull);
        while (destFile.exists()) {
            index++;
            filenameFull = filename + index + extension;
            destFile = new File(destFolderName, filenameFull);
        }
        String fullFilePath = destFolderName + File.separator + filenameFull;
        return "file://" + fullFilePath;
    }

    /**
     * Copies the whole asset into destFile through an 8 KB buffer until read returns -1, then
     * closes input and output; I/O errors are logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor afd, File destFile) throws IOException {
        int len;
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path by joining the fixed gallery folder with that entry of the
     * photo_files array; an empty entry yields an empty string, which callers treat as no image.
     * The position must be within the array, and entries must line up with the thumbnail array
     * PhotoAdapter uses, since adapter positions index both.
     */
    private String getAssetPath(final int position) {
        final String[] filesList = getResources().getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_files);
        String fName;
        if (!"".equals(filesList[position])) {
            fName = "Photogallery_1600613130_371e86f5cd" + "/gallery_" + "4" + "/" + filesList[position];
        } else {
            fName = "";
        }
        return fName;
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper prefers a chooser, this hands off to
     * openWallpaperChooser. Otherwise it streams the asset into WallpaperManager, setting
     * wallpaperPending first so the resulting broadcast shows the success toast.
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.prefersChooser()) {
                openWallpaperChooser(position);
            } else {
                final String fullAssetPath = getAssetPath(position);
                if (fullAssetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(fullAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            // Closing in finally releases the asset stream even if setStream
                            // throws.
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later, unrelated wallpaper change is not
                        // reported as this one.
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Publishes a copy of the asset through the media store and offers it, via a chooser, to apps
     * that handle ACTION_ATTACH_DATA. If no activity can handle it, this falls back to the system
     * picker when WallpaperHelper offers one, and otherwise to the same direct WallpaperManager
     * write as setAsWallpaper.
     */
    private void openWallpaperChooser(final int position) {
        if (!wallpaperAllowed) {
            return;
        }
        final String fullAssetPath = getAssetPath(position);
        if (fullAssetPath == "") {
            return;
        }

        // wallpaperAllowed is true at this point, so the copy is named as a wallpaper file.
        final Uri uri = copyAssetToPictures(position, wallpaperAllowed);
        final File file = new File(uri.getPath());
        // A content URI is needed because another app receives it and gets read and write access
        // through the grant flags below.
        final Uri mediaUri = findOrInsertMediaUri(Photogallery_1600613130_371e86f5cd.this, file);

        if (mediaUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // createChooser wraps the intent so the user picks the target app each time.
        intent = Intent.createChooser(intent,
                getString(R.string.set_as_chooser_title));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            if (WallpaperHelper.hasFallback()) {
                // use system wallpaper picker
                WallpaperHelper.openWallpaperPicker(this);
            } else {
                try {
                    if (fullAssetPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream ims = getResources().getAssets().open(fullAssetPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(ims);
                            } finally {
                                ims.close();
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Opens the detail activity whose class name is this class's name plus _Content, passing the
     * tapped position as index_position; if that class does not exist, the tap does nothing.
     * CLEAR_TOP brings back an existing instance in this task and closes anything above it,
     * instead of stacking another.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            String detailActivityName = "com.ixlerel.dev655014.app927255.Photogallery_1600613130_371e86f5cd" + "_Content";

            Class<?> c = Class.forName(detailActivityName);
            Intent intent = new Intent(Photogallery_1600613130_371e86f5cd.this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(Photogallery_1600613130_371e86f5cd.this, intent);
        } catch (ClassNotFoundException ignored) {}
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613130_371e86f5cd_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this,
                "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position and the group id carries the action: 1 is
        // wallpaper, 3 is share, and 2 is accepted with no action. NO_POSITION and unknown groups
        // go to the superclass.
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                // Check storage permission before setting the wallpaper
                if (wallpaperAllowed) {
                    // Both values must be set before any permission request, since the rationale
                    // dialog and the grant callback read them later.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // When permission is already granted the wallpaper is set at once; otherwise
                    // the outcome arrives in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            final String message = getString(R.string.file_save_permission_request);
                            // One listener handles both buttons and requests permission only for
                            // the positive one, so cancel just closes the dialog.
                            final PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), rationaleListener).setNegativeButton(getString(android.R.string.cancel), rationaleListener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            }
            case 2:
                return true;
            case 3: {
                if (shareAllowed) {
                    Intent intent = null;
                    if (shareAllowed) {
                        // The stream is a content URI under the app's FileAssetProvider authority,
                        // built from the asset path, rather than a file on storage.
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String assetPath = getAssetPath(position);
                        // An empty asset path leaves intent null, and nothing is started.
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/"
                                            .concat(String.valueOf(assetPath))));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the receiver to catch wallpaper setting callbacks
        IntentFilter intf = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intf);

        // -1 marks "not set yet" and is replaced by the activity's theme id.
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1600613130_371e86f5cd_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Aims for three thumbnails across the shorter side, then rounds the column count up
            // and widens the cells to fill the width exactly. For example, 1080x1000 gives
            // min(360, 333) = 333 and 1080/333 = 3 columns; 3 is less than 3.24, so there are 4
            // columns and a final size of 1080/4 = 270.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (((double) display.getWidth()) / ((double) thumbnailSize))) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / this.columnCount;
            // Every cell has the same size, so RecyclerView need not re-measure itself when items
            // change.
            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Pass the thumbnail size and item click listener
            adapter =
                    new PhotoAdapter(this, thumbnailSize, this);
            if (this.layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load banner ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load banner ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the wallpaper flow; the saved pendingPosition, not anything in the
        // result, picks the photo.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, result array is empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Proceed with pending action
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast but shows the toast only while
     * wallpaperPending is set, then clears the flag, so one write gives one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Confirm a wallpaper change started by this activity
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clear pending status
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of the photo_index_files array, loading each
     * image through the shared ImageCache. Cells are inflated from index_grid_entry and wrapped in
     * ThumbnailHolder, which forwards taps to the listener and builds the context menu.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFiles;
        int indexFilesResId = R.array.Photogallery_1600613130_371e86f5cd_photo_index_files;
        private ItemClickListener adapterListener;

        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesResId);
            thumbnailSize = size;
            adapterListener=listener;
        }

        @Override
        public final int getItemCount() {
            // The item count equals the thumbnail array length, so the positions passed to
            // getAssetPath need the full-size array to be at least as long.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }
            // Uses the same fixed gallery folder as getAssetPath, but with the thumbnail file
            // name.
            String filePath = "Photogallery_1600613130_371e86f5cd" + "/gallery_" + "4" + "/" + photoFiles[position];
            ImageLoadCallback fileCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, filePath);
            // The tag holds the requested path while the load is outstanding; it is cleared below
            // when the cache returns a drawable at once.
            thumbnailHolder.thumbnail.setTag(filePath);
            final BitmapDrawable drawable = imageCache.loadDrawable(filePath, fileCallback);
            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, adapterListener);
        }

        /**
         * Holds one cell's ImageView, sized as a size by size square, and relays taps and
         * long-press context menus for the position the cell currently shows.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int size, ItemClickListener listener) {
                super(view);

                clickListener = listener;

                view.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition gives the current position after adapter changes, not the
                    // one at bind time.
                    int idx = getAdapterPosition();
                    clickListener.onItemClick(idx);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id, which onContextItemSelected reads
                // back; groups 1 and 3 select wallpaper and share.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
