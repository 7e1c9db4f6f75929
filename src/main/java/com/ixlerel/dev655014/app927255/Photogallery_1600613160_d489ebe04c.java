/*
 * Shows the photos bundled as assets in a thumbnail grid and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes the grid from the display and builds GalleryAdapter,
 * which loads thumbnails through ImageCache and reports taps and long presses back to this
 * activity. A context menu item carries the adapter position as its item id and the action as its
 * group id, and onContextItemSelected decodes both. Wallpaper requests pass through the
 * storage-permission check, then either stream the asset straight into WallpaperManager or copy it
 * to a public Pictures folder, register it in MediaStore and offer it through an
 * ACTION_ATTACH_DATA chooser. wallpaperSetPending links a wallpaper request to
 * WallpaperSetReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev655014.app927255;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

///////////////////////////////////////////////////
// Photo gallery index page
//
// Lists all photos as an image grid.
//
// expected layout id: photo_index_main
public class Photogallery_1600613160_d489ebe04c extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once, when the class loads, and shared by every instance. The static
     * ThumbnailViewHolder also reads it to decide whether to offer a context menu at all.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;

    /**
     * Static and shared across instances; only isParentReachable uses it.
     */
    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in from AppConfig.
     */
    int themeId = -1;

    private int lastIndex = -1;
    /**
     * True from the start of a wallpaper set until the next ACTION_WALLPAPER_CHANGED broadcast.
     * This lets the receiver show the success toast only for changes this activity started.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_WRITE_EXT = 2;

    /**
     * Stored before the rationale dialog is shown, so the dialog's positive button can request the
     * permission with the same code.
     */
    int pendingRequestCode;

    /**
     * Thumbnail edge length in pixels, set in onCreate and passed to GalleryAdapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    // 0 = list, 1 = grid
    private int layoutType = 1;

    private
    @Nullable
    Uri saveImageFile(int aIndex, boolean isWallpaper) {

        Uri uri;
        File galleryFile = null;
        String filePath = getPhotoAssetPath(aIndex);
        if (filePath != "") {
            uri = Uri.parse(filePath);
        } else {
            return null;
        }
        if (uri != null) {
            String fileName = uri.getLastPathSegment();
            // Keeps the dot, so "beach.png" gives ".png".
            String fileExtension = fileName.substring(fileName.lastIndexOf("."));
            // With isWallpaper the base name becomes "wallpaper". uniqueFileUri still adds a counter
            // when that name exists, so an existing file is not replaced.
            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else {
                // For ordinary saves the asset's own name is kept, and "image.jpg" is used only
                // when the URI has no last segment.
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
            }
            File appDirectory;
            // From FROYO on, the public Pictures directory comes from the platform; older versions
            // build the same location by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
            } else {
                appDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
            }
            // Created on first use so that the copy below has a destination folder.
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
            }
            String imagePath = appDirectory.getAbsolutePath();
            if (imagePath != null) {
                imagePath = uniqueFileUri(imagePath, fileName, fileExtension);
            }
            if (imagePath != null) {
                uri = Uri.parse(imagePath);
                if (uri != null) {
                    galleryFile = new File(uri.getPath());
                }
            } else {
                uri = null;
            }
            if (galleryFile != null) {
                try {
                    AssetManager assets = getResources().getAssets();
                    // openFd works only for assets stored uncompressed in the APK; a compressed
                    // asset makes it throw IOException, which lands in the catch below.
                    AssetFileDescriptor afd = assets.openFd(filePath);
                    copyAssetToFile(afd, galleryFile);
                    // Tells the media scanner about the new file so gallery apps and the
                    // MediaStore query in findOrInsertMediaUri can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri ));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partly written copy so that a failed copy leaves no broken file
                    // behind.
                    galleryFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return uri;
    }

    /**
     * Maps a file on external storage to a MediaStore content URI. It first looks for an existing
     * row whose DATA column equals the absolute path and, failing that, inserts a new row if the
     * file exists. It returns null when neither works. The cursor is closed in the finally block
     * on every return path.
     */
    private static
    @Nullable
    Uri findOrInsertMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The row id is appended to the images base URI, so id 42 gives
                // EXTERNAL_CONTENT_URI followed by "/42".
                return Uri.withAppendedPath(baseUri, "" + id);

            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);

                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        String baseFileUri = fileName + extension;
        File fileTest = new File(dirPath, baseFileUri);
        int i = 0;
        while (fileTest.exists()) {
            i++;
            baseFileUri = fileName + i + extension;
            fileTest = new File(dirPath, baseFileUri);
        }
        return "file://" + dirPath + File.separator + baseFileUri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. An IOException is logged and rethrown to the
     * caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buffer = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int read = -1;
            // read returns -1 at end of stream. Only the first read bytes are written because the
            // last chunk is usually shorter than the buffer.
            while ((read = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } catch (IOException aIO) {
            aIO.printStackTrace();
            throw aIO;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException aIO) {
                aIO.printStackTrace();
                throw aIO;
            }
        }
    }

    /**
     * Reads the full-size file name at index from the photo_files array and prefixes it with the
     * gallery asset folder. An empty array entry yields "", which every caller checks before use.
     * The index must lie within the array.
     */
    private String getPhotoAssetPath(int index) {
        String[] paths = this.getResources().getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_files);
        if (!"".equals(paths[index])) {
            return "Photogallery_1600613160_d489ebe04c/gallery_9/" + paths[index];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaper support is on. Below GINGERBREAD, when WallpaperHelper does
     * not prefer the chooser, it sets the wallpaper directly from the asset stream; in every other
     * case it hands off to setWallpaperViaChooser.
     */
    private void setWallpaperFromAssets(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String filePath = getPhotoAssetPath(index);
                if (filePath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // caused by the set finds it true. It is reset on failure so that a later
                        // unrelated change shows no success toast.
                        wallpaperSetPending = true;
                        InputStream wallpaper = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaper);
                        } finally {
                            // Closed in a finally block, so the asset stream is released even when
                            // setStream throws.
                            wallpaper.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException aIO) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(index);
            }
        }
    }

    /**
     * Saves a copy of the photo as a "wallpaper" file, resolves its MediaStore URI and offers it
     * to other apps through an ACTION_ATTACH_DATA chooser. If no app can take the intent, it opens
     * WallpaperHelper's picker when one is available; otherwise it sets the wallpaper directly
     * from the asset, as setWallpaperFromAssets does.
     */
    private void setWallpaperViaChooser(int index) {

        if (wallpaperEnabled) {
            String filePath = getPhotoAssetPath(index);
            if (filePath != "") {
                // wallpaperEnabled is known to be true inside this branch, so the copy is always
                // named as a wallpaper.
                Uri uri = saveImageFile(index, wallpaperEnabled);
                File imageFile = new File(uri.getPath());
                Uri mediaUri = findOrInsertMediaUri(this, imageFile);

                if (mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // A content URI plus the grant flags below lets the receiving app read the
                    // image without its own storage permission.
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException aAnfe) {
                        // Reached only when no activity at all can handle the chooser intent.
                        final boolean hasFallback = WallpaperHelper.hasFallback();
                        if (hasFallback) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream wallpaper = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaper);
                                        } finally {
                                            wallpaper.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException aIO) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException aNpe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        } else {
            return;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected
    @NonNull
    String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613160_d489ebe04c_activity_title);
    }

    @Override
    protected
    @NonNull
    String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }

    /**
     * Static adapter that builds one square thumbnail cell per entry of the photo_index_files
     * array. The file names are read once in the constructor, so the item count is fixed for the
     * adapter's lifetime.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailViewHolder> {

        /**
         * Forwards a tap to the listener with its adapter position. On a long press it builds a
         * context menu in which the item id is that position and the group id picks the action: 1
         * for wallpaper and 3 for share.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener mItemClickListener;

            public ThumbnailViewHolder(View itemView, int dimensions, ItemClickListener clickListener) {
                super(itemView);

                mItemClickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu is attached only if at least one action can appear in it.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Sets width and height to the same value, which makes each thumbnail a square
                    // of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(dimensions, dimensions));
                }
            }

            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    int position = getAdapterPosition();
                    mItemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Can be RecyclerView.NO_POSITION while the list is changing;
                // onContextItemSelected skips items carrying that id.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Shared cache from ImageCache.getInstance, looked up once per adapter.
         */
        private ImageCache thumbnailCache = null;

        int photoArrayId = R.array.Photogallery_1600613160_d489ebe04c_photo_index_files;

        String[] fileNames;
        Resources resources;
        private int thumbnailSize;
        private final LayoutInflater inflater;

        private ItemClickListener mClickListener;

        public GalleryAdapter(Context context, int dimensions, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);

            this.thumbnailCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            fileNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = dimensions;
            this.mClickListener = clickListener;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View v = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(v, thumbnailSize, mClickListener);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            if (holder != null) {
                ImageView modelThumbnail = holder.thumbnail;

                if (modelThumbnail != null) {
                    // Thumbnails come from the photo_index_files array. The full-size image for
                    // the same position comes from photo_files through getPhotoAssetPath.
                    String filePath = "Photogallery_1600613160_d489ebe04c/gallery_9/" + fileNames[position];

                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(modelThumbnail, filePath);
                    // The path is set as the view's tag before the load starts and cleared below
                    // when the cache answers at once. A non-null tag therefore marks a view that
                    // still waits on imageLoadCallback for this path.
                    modelThumbnail.setTag(filePath);
                    BitmapDrawable cachedDrawable = thumbnailCache.loadDrawable(filePath, imageLoadCallback);

                    if (cachedDrawable != null) {
                        // A cache hit is shown at once. Otherwise the cell is left to
                        // imageLoadCallback.
                        modelThumbnail.setImageDrawable(cachedDrawable);
                        modelThumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }
    }

    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Opens the detail activity, found by class name, with the tapped position in the
     * "index_position" extra. CLEAR_TOP brings back an existing instance instead of stacking a new
     * one. If the class is not found the tap does nothing.
     */
    @Override
    public void onItemClick(int position) {
        try {
            String detailClassPath = "com.ixlerel.dev655014.app927255." + "Photogallery_1600613160_d489ebe04c_Content";
            Class<?> detailActivityClass = Class.forName(detailClassPath);
            Intent intent = new Intent(this, detailActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException aCnfe) {
            // ignored
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The item id carries the adapter position set in ThumbnailViewHolder.onCreateContextMenu,
        // not a menu resource id.
        int position = item.getItemId();
        boolean success = false;

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1 /* wallpaper */: {
                    if (wallpaperEnabled) {
                        // The request code and the position are stored in fields because the
                        // permission flow finishes later, in the dialog listener or in
                        // onRequestPermissionsResult.
                        pendingRequestCode = REQUEST_CODE_WRITE_EXT;
                        selectedPosition = position;
                        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Positive button clicked
                                    ActivityCompat.requestPermissions(Photogallery_1600613160_d489ebe04c.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingRequestCode);
                                }
                            }
                        };
                        // There are three outcomes. Permission already granted sets the wallpaper
                        // now. If a rationale is due, a dialog is shown first and its OK button
                        // makes the request. Otherwise the request goes out at once, and
                        // onRequestPermissionsResult finishes the job.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String requestMessage = getString(R.string.file_save_permission_request);

                                android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(this)
                                                .setMessage(requestMessage)
                                                .setPositiveButton(getString(android.R.string.ok), clickListener)
                                                .setNegativeButton(getString(android.R.string.cancel), clickListener);
                                builder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_CODE_WRITE_EXT);
                            }

                        } else {
                            setWallpaperFromAssets(selectedPosition);
                        }
                    }
                    success = true;
                    break;
                }

                // Group 2 is consumed without any action.
                case 2: {
                    success = true;
                    break;
                }

                case 3 /* share */: {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String filePath = getPhotoAssetPath(position);
                            if (filePath != "") {
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + String.valueOf(filePath)));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        // An empty asset entry leaves shareIntent null, so nothing is started.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    success = true;
                    break;
                }
            }
        }

        // Groups 1, 2 and 3 always count as handled once the position is valid. Anything else, or
        // NO_POSITION, goes to the base class.
        if (success) {
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else can start a wallpaper change; the matching unregister is
        // in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }


        setToolbarTitle(R.string.Photogallery_1600613160_d489ebe04c_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int size = 3;
            // For a 1080×1920 portrait display: min(360, 640) = 360, and 1080 / 360 = 3 columns
            // exactly, so columnWidth stays 360. For 1920×1080 landscape: min(640, 360) = 360 and
            // 1920 / 360 = 5 by integer division. Because 5 < 5.33 the count is raised to 6, and
            // columnWidth becomes 1920 / 6 = 320.
            columnWidth = Math.min(display.getWidth() / size, display.getHeight() / size);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up whenever the width is not an exact multiple. Recomputing
            // columnWidth next makes that many columns fit the width, apart from the integer
            // remainder.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to 1, so the grid manager is the one chosen here.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // The computed column width becomes the thumbnail size, and the activity itself
            // receives the item clicks.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }
        // Loads the banner into contentAdLayout; onDelayedAdLoad repeats the same call when the
        // base class asks for a later load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXT: {
                // An empty grantResults array means the request ended without a decision, so only
                // an explicit grant of the first permission proceeds.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaperFromAssets(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Position of the photo whose wallpaper request is waiting on the permission result. It is
     * written in onContextItemSelected.
     */
    private int selectedPosition;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    /**
     * Non-static inner class, so it can read and clear the activity's wallpaperSetPending.
     * Clearing the flag after the toast keeps later wallpaper changes made by other apps silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
