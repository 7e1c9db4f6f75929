/*
 * Shows a grid of thumbnail images stored in the app's assets, opens a detail activity for a
 * tapped image, and offers wallpaper and share actions from a long-press context menu. onCreate
 * sizes square columns from the display and builds a GalleryAdapter whose ThumbnailHolders load
 * thumbnails through ImageCache and report taps and context menus back to this activity. Each
 * context menu entry carries the photo position as its item id and the action as its group id (1
 * wallpaper, 3 share), and onContextItemSelected dispatches on that pair. Wallpaper needs
 * write-storage permission, so the chosen index waits in selectedItemId until
 * onRequestPermissionsResult resumes with request code 2. The wallpaper is set either by copying
 * the asset into public Pictures and offering a "set as" chooser, or by streaming the asset to
 * WallpaperManager; wallpaperPending links either path to the receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.content.res.AssetManager;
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

/**
 * Displays a grid of all the gallery images in the asset folder and lets them be clicked to
 * display each individual image.
 */
public class Photogallery_1600885160_af87f2120b extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once when the class loads and shared by every instance; the static ThumbnailHolder
     * reads it to decide whether long-press gets a context menu at all.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    /**
     * Set to 2 just before a wallpaper permission request so the dialog's listener passes the same
     * code that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    /**
     * The index within the photo_files array of the currently selected photo which might
     * be used for setting a wallpaper.
     */
    private int selectedItemId;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();
    /**
     * -1 marks the theme as not yet loaded; onCreate fills it from AppConfig only while it still
     * holds -1.
     */
    int themeId = -1;
    private int photoIndex = -1;

    /**
     * Receives a notification when a wallpaper has been successfully set up by this app.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are derived in onCreate from the display size and then fixed for the life of the
     * activity.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid, and any other value falls back to a list; spacing
     * decoration is added only in grid mode.
     */
    private int layoutMode = 1; // Layout type by default = grid
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * RecyclerView adapter class that provides the data for the list of images and can rebind views
     * to different data as the user scrolls through the list.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;
        /**
         * The thumbnail names come from this index array, and its length is the item count, while
         * actions on a position read the separate photo_files array, so the two arrays are
         * expected to list the same photos in the same order.
         */
        int arrayResId = R.array.Photogallery_1600885160_af87f2120b_photo_index_files;
        private final LayoutInflater inflater;
        private int itemWidth;
        private ItemClickListener clickListener;

        public GalleryAdapter(Context context, int width, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            // The cache is shared through getInstance rather than owned by this adapter.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            itemWidth = width;
            clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches the view itself.
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, itemWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // The null checks skip binding when the entry layout has no thumbnail view, leaving
            // that row blank.
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnail path is the gallery folder plus the file name at this position, so the
                // name "x.jpg" becomes ".../gallery_14/x.jpg".
                final String asset = "Photogallery_1600885160_af87f2120b/gallery_14/" + photoFiles[i];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, asset);
                // The view is tagged with the asset path before loading; when the cache already
                // holds the drawable it is shown at once and the tag cleared, otherwise the view
                // is left to the ImageLoadCallback built for this path.
                thumbnailHolder.thumbnail.setTag(asset);
                BitmapDrawable bitmap = imageCache.loadDrawable(asset, callback);
                if (bitmap != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Item count follows the index array, so an empty array yields an empty grid.
            return photoFiles.length;
        }

        /**
         * Holds an ImageView container to be scrolled within the list.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Constructor.
             * @param itemView item's view
             * @param itemWidth item's width in pixels
             * @param listener an ItemClickListener to receive callbacks when once of the list items
             *                 is clicked on.
             */
            public ThumbnailHolder(View itemView, int itemWidth, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its two actions can be
                // shown, so with both disabled long-press does nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square thumbnails: a width of 250 pixels gives a 250 by 250 image, matching
                    // the column width computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            itemWidth, itemWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            /**
             * This callback is invoked when the view is clicked. It will forward the event to your
             * ItemClickListener if you've registered one.
             * @param view item's view
             */
            @Override
            public final void onClick(View view) {
                // Trigger the listener
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION while the holder is
                    // being rebound; the value is forwarded unchanged.
                    int clickPosition = getAdapterPosition();
                    clickListener.onItemClick(clickPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the item id of each menu entry so
                // onContextItemSelected can recover which photo was pressed without keeping a
                // reference to the holder.
                int clickPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 marks the wallpaper action; onContextItemSelected switches on the
                    // group id.
                    menu.add(1, clickPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 marks the share action.
                    menu.add(3, clickPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }



    /**
     * Copies the selected photo from the app's assets to the public Pictures folder and asks the
     * media scanner to index the copy.
     * @param selectedFile index of the photo within the photo_files array
     * @param isWallpaper whether the copy is named as a wallpaper
     * @return the file URI of the created file, or null
     */
    private Uri buildWallpaperUri(int selectedFile, boolean isWallpaper) {
        // Stays null unless an output path is built; when the copy fails the partial file is
        // deleted and a toast is shown, but the computed uri is still what this method returns.
        Uri uri = null;
        String photoFile = getPhotoAssetPath(selectedFile);
        if (photoFile != "") {
            Uri assetUri = Uri.parse(photoFile);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Extension is everything from the last dot, so "sunset.png" gives ".png".
                String ext = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        // Wallpaper copies keep the extension but take the fixed base name, so
                        // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" and so on once
                        // buildUniqueFileUri finds earlier copies.
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }
                File saveDir;
                // The public Pictures directory API exists only from FROYO, so older releases
                // build the same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            java.io.File.separator + "Love & Sad Status");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Love & Sad Status");
                }
                // The folder is created on demand so the first save on a device has somewhere to
                // go.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                String outputPath = saveDir.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = buildUniqueFileUri(outputPath, fileName, ext);
                }
                if (outputPath != null) {
                    uri = Uri.parse(outputPath);
                }
                File targetFile = null;
                if (uri != null) {
                    targetFile = new File(uri.getPath());
                }
                if (targetFile != null) {
                    AssetManager assetManager = getResources().getAssets();
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; for a compressed one it throws an IOException and the catch
                        // below runs.
                        AssetFileDescriptor asset = assetManager.openFd(photoFile);
                        copyAssetToFile(asset, targetFile);

                        // Send a MEDIA_SCANNER_SCAN_FILE broadcast to make the added image appear.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Maps a file on external storage to a MediaStore content uri: it looks up an image row whose
     * DATA column equals the file's absolute path and returns that row's uri, inserts a new row if
     * none matches and the file exists, or returns null otherwise. The cursor is closed in the
     * finally block on every path, including the early returns.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        // Store a pointer to the app's external storage image file in the Media Provider.
        String filePath = file.getAbsolutePath();

        // Obtain a content resolver pointing to the media database so that we can work with it.
        ContentResolver cr = context.getContentResolver();
        // Only the row id is needed, because the content uri is built by appending it to the
        // images collection uri.
        String[] projection = { MediaStore.Images.Media._ID, };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // A record for this file is found in the media provider.
                int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int currentId = cursor.getInt(columnIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(currentId));
            } else {
                if (file.exists()) {
                    // No media entry exists for this file so create one.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    // Insert returns the new row's uri, or null if the provider rejects it, which
                    // callers treat as nothing to share.
                    return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calculate an open file name in the given folder by appending numbers to the base name until
     * a unique file name is found.
     * @param path folder of the file
     * @param fileName base name of the file
     * @param ext file extension including the dot
     * @return the unique file URI
     */
    private static String buildUniqueFileUri(String path, String fileName, String ext) {
        // Tries the plain name first and then numbers upward: with "wallpaper.jpg" and
        // "wallpaper1.jpg" present the result ends in "wallpaper2.jpg".
        String proposedName = fileName + ext;
        File proposedFile = new File(path, proposedName);
        int index = 0;
        // The loop ends only when a name with no existing file is found.
        while (proposedFile.exists()) {
            proposedName = fileName + ++index + ext;
            proposedFile = new File(path, proposedName);
        }
        return "file://" + path + File.separator + proposedName;
    }

    /**
     * Copies an input file from the app's asset folder to an output file on the filesystem.
     * @param fin descriptor of the asset to read
     * @param outputFile file to write
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor fin, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks rather than reading the whole asset into memory.
            byte buffer[] = new byte[8192];
            int read;
            in = new BufferedInputStream(fin.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            // read returns -1 at end of stream, and only the bytes actually read are written
            // because the last chunk is usually shorter than the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after logging so the caller can delete the partial file and warn the user.
            throw ioe;
        } finally {
            try {
                // Closing the buffered output stream flushes its remaining bytes to the file.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Reads the photo_files array on each call; selectedFile must be a valid index into it, and an
     * empty entry yields "" which every caller checks before doing any work.
     */
    private String getPhotoAssetPath(int selectedFile) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600885160_af87f2120b_photo_files);
        if (!"".equals(photoFiles[selectedFile])) {
            return "Photogallery_1600885160_af87f2120b/gallery_14/" + photoFiles[selectedFile];
        } else {
            return "";
        }
    }

    /**
     * Set just before a wallpaper is handed to WallpaperManager and cleared on failure or after
     * the receiver confirms it, so only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Sets the selected photo as wallpaper, directly on older devices or through a "set as"
     * chooser otherwise.
     * @param selectedFile index of the photo within the photo_files array
     */
    private void setWallpaperFromAsset(int selectedFile) {
        if (wallpaperEnabled) {
            // On GINGERBREAD and later, or whenever WallpaperHelper prefers a chooser, the chooser
            // path is taken, so the direct stream below runs only on older releases without that
            // preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                showSetWallpaperChooser(selectedFile);
            } else {
                String photoFile = getPhotoAssetPath(selectedFile);
                if (photoFile != "") {
                    try {
                        // Raised before the call because the wallpaper-changed broadcast may
                        // arrive once setStream returns.
                        wallpaperPending = true;

                        InputStream in = getResources().getAssets().open(photoFile);
                        WallpaperManager wmgr = WallpaperManager.getInstance(this);
                        try {
                            wmgr.setStream(in);
                        } finally {
                            // The asset stream is closed in finally so it is released even when
                            // setStream throws.
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void showSetWallpaperChooser(int selectedFile) {
        if (wallpaperEnabled) {
            String photoFile = getPhotoAssetPath(selectedFile);
            if (photoFile != "") {
                // wallpaperEnabled is always true inside this block, so the copy is always named
                // as a wallpaper.
                Uri uri = buildWallpaperUri(selectedFile, wallpaperEnabled);
                File imageFile = new File(uri.getPath());
                // Chooser targets receive a MediaStore content uri plus read and write grants
                // rather than the raw file path; if no media row can be found or created, nothing
                // is shown.
                Uri imageMediaStoreUri = findMediaStoreUri(this, imageFile);
                if (imageMediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageMediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // No chooser available so fallback to built-in solution.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                            return;
                        }

                        try {
                            if (photoFile != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(photoFile);
                                    WallpaperManager wmgr = WallpaperManager.getInstance(this);
                                    try {
                                        wmgr.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives a notification when a wallpaper has been changed and confirms it to the user if
     * this activity set it.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Private so the only instance is the one held by the wallpaperReceiver field.
         */
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere also deliver this broadcast, and they are ignored
            // unless this activity raised the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        Class<?> cls = null;
        try {
            // The detail activity is looked up by name at run time; if the class is absent the tap
            // is silently ignored.
            cls = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600885160_af87f2120b_Content");
            Intent intent = new Intent(Photogallery_1600885160_af87f2120b.this,
                    cls);
            // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the adapter position under "index_position".
            intent.putExtra("index_position", position);



            Navigator.navigate(Photogallery_1600885160_af87f2120b.this, intent);
        } catch (ClassNotFoundException cnf) {
        }
    }



    @Override
    protected String getActivityTitleForAnalytics() {
        // Title string shared with the toolbar title set in onCreate.
        return getString(R.string.Photogallery_1600885160_af87f2120b_activity_title);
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
        // Parent activity class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared parentHelper for the "material" style.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu.
        final int photoFileIndex = item.getItemId();
        boolean handled = false;
        // NO_POSITION means the pressed holder was no longer bound, so no action is taken and the
        // event falls through to the superclass.
        if (photoFileIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        // The code must match the case in onRequestPermissionsResult, which then
                        // resumes the wallpaper action.
                        permissionRequestCode = 2;
                        // Saved in a field because the permission result arrives in a later
                        // callback that does not carry the position.
                        selectedItemId = photoFileIndex;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains it first;
                            // both buttons share one listener, which requests the permission only
                            // for the positive button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener positiveListener =
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1600885160_af87f2120b.this,
                                                        new String[] {
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        },
                                                permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(getString(android.R.string.ok), positiveListener)
                                        .setNegativeButton(getString(android.R.string.cancel), positiveListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[] {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once.
                            setWallpaperFromAsset(selectedItemId);
                        }
                    }
                    handled = true;
                    break;
                // The menu built here only adds groups 1 and 3, and group 2 is consumed without
                // any action.
                case 2:
                    handled = true;
                    break;
                case 3: // share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to JPEG whatever the file's extension.
                            shareIntent.setType("image/jpeg");
                            String photoFile = getPhotoAssetPath(photoFileIndex);
                            if (photoFile != "") {
                                // The shared uri is the file asset provider's authority followed
                                // by the asset path, so the receiving app reads the image straight
                                // from the package without a copy.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + photoFile));
                                // Wrapped in a chooser so the user picks the target app each time.
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                // Unknown groups return the superclass result directly.
                default:
                    return super.onContextItemSelected(item);
            }
        }
        if (handled) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so the receiver lives
        // exactly as long as the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1600885160_af87f2120b_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Column width starts at a third of the shorter side so a column fits three times
            // across in either orientation.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the count up when the width does not divide evenly: a 1000 by 1800 display
            // gives min(333, 600) = 333, then 1000 / 333 = 3, and since 3 < 3.003 the count
            // becomes 4.
            if (columnCount < (double)display.getWidth() / columnWidth) columnCount++;
            // Width is then shared out evenly across the final count, so the example gives 1000 /
            // 4 = 250 pixels, and a 1080 by 1920 display gives 3 columns of 360.
            columnWidth = display.getWidth() / columnCount;

            // Item sizes never depend on adapter contents, which lets RecyclerView skip relayout
            // of the list itself on changes.
            recyclerView.setHasFixedSize(true);
            switch(layoutMode)
            {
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

            // The adapter receives the computed column width for square thumbnails and this
            // activity as the click listener.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                float spacing = 4.0F;
                // A 4.0 spacing is added only to the grid.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads are placed into contentAdLayout here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, linearLayout);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted; that case and a denial
                // both leave the wallpaper unset without a message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(selectedItemId);
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

}
