/*
 * Shows a grid of photos bundled as app assets, where a tap opens a detail screen and a long press
 * offers set-as-wallpaper or share. onCreate sizes square thumbnails from the display and wires a
 * RecyclerView to PhotoAdapter, whose view holders report taps and context-menu requests back to
 * this activity. For a wallpaper, onContextItemSelected first secures WRITE_EXTERNAL_STORAGE,
 * saving the position in pendingPosition so onRequestPermissionsResult can resume. applyWallpaper
 * then either streams the asset to WallpaperManager or exports it to public Pictures and opens a
 * set-as chooser. wallpaperPending is shared with a receiver registered in onCreate and
 * unregistered in onDestroy.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Photogallery_1600885140_d2c59727fa extends AndromoActivity
    implements ItemClickListener {
    
    /**
     * Computed once at class load; it gates the wallpaper menu entry, the context-menu listener
     * and both wallpaper methods, and is shared by every instance and view holder.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Never reassigned in this class, so the share entry is always offered and the context-menu
     * listener is always attached.
     */
    private static boolean shareEnabled = true;
    
    
    /**
     * Static and shared by all instances; isParentReachable is its only user here.
     */
    private static AndromoActivity.NavigationHelper parentChecker = 
            new AndromoActivity.NavigationHelper();
    
    /**
     * themeId of -1 means not yet resolved; onCreate fills it from AppConfig.
     * permissionRequestCode is set to 2 before a permission request, and the rationale dialog
     * passes it on, so it must match case 2 in onRequestPermissionsResult.
     */
    int themeId = -1, permissionRequestCode;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager; // GridLayoutManager if layoutType == 1 else LinearLayoutManager
    /**
     * Adapter position saved before asking for storage permission, so the grant callback applies
     * the wallpaper to the same photo the user long-pressed.
     */
    private int pendingPosition;
    private int lastPosition = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so changes made elsewhere, or through the chooser path, raise no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, hence a
     * final field rather than a local.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Non-static so it can read and clear the activity's wallpaperPending flag from the broadcast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(
                		context, 
                		R.string.wallpaper_set_successfully, 
                		Toast.LENGTH_LONG
                	).show();

                // Cleared after the toast so one successful set produces exactly one message, even
                // if further change broadcasts follow.
                wallpaperPending = false;
            }
        }            
    }

    /**
     * Both values are derived in onCreate from the display size; columnWidth is also the square
     * thumbnail edge handed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType;
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fixed at 1, which selects the GridLayoutManager and the spacing decoration below.
        layoutType = 1;
        
        // We need to register our BroadcastReceiver to get notified when
        // another wallpaper is set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Balanced by unregisterReceiver in onDestroy; removing either side leaks the receiver or
        // throws on unregister.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        int titleResId = R.string.Photogallery_1600885140_d2c59727fa_activity_title;
        setToolbarTitle(titleResId);
        
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // If the layout has no recycler view, no adapter or layout manager is created and the grid
        // stays empty, but the ad is still loaded.
        if (this.recyclerView != null) {
        	Display display = 
        			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	// Worked example: on 1080x1920, min(360, 640) = 360, so spanCount = 1080 / 360 = 3. In
        	// landscape 1920x1080, min(640, 360) = 360, so 1920 / 360 = 5.
        	this.columnWidth = Math.min(display.getWidth() / 3, 
        			display.getHeight() / 3);
        	this.spanCount = display.getWidth() / this.columnWidth;
        	// Rounds the span count up to the ceiling of width over column width: 5 < 5.33 gives 6
        	// in the landscape case, while 3 < 3.0 leaves 3 in portrait.
        	if (this.spanCount < (double) display.getWidth() / (double) this.columnWidth) {
            	this.spanCount++;
        	}
        	// Recomputes the column so the spans fill the width: 1920 / 6 = 320 in landscape, 1080
        	// / 3 = 360 in portrait.
        	this.columnWidth = display.getWidth() / this.spanCount;

            // Item count and cell size come from a fixed resource array and the display, so item
            // changes never resize the recycler view.
            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // The computed column width becomes the thumbnail size, and the activity is the click
            // listener that receives onItemClick.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);

            if (layoutType == 1) {
                // Spacing is only added for the grid layout; the linear layouts get none.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            this.recyclerView.setAdapter(adapter);
        }
        
        // The same ad container is filled here and again from onDelayedAdLoad.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public void onStart() {
      super.onStart();

    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // This layout must provide the recycler and contentAdLayout ids that onCreate looks up.
        int viewResId = R.layout.photo_index_main;
        setContentView(viewResId);

    }
    
    @Override
    public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with this activity and the fixed "material" key.
        return parentChecker.isReachable(this, "material");
    }  
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }	    

    /**
     * Lists the names from the photo_index_files array, while getPhotoAssetPath reads photo_files
     * by the same position, so both arrays must keep the same order and length for wallpaper and
     * share to act on the tapped photo.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        /**
         * Obtained through getInstance, so every adapter draws from one shared cache.
         */
        private ImageCache imageCache = null;
        int photoArrayId = R.array.Photogallery_1600885140_d2c59727fa_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize,
                            ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction, so the item count stays fixed for the adapter's lifetime.
            this.photoFiles = this.resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe cast because onCreateViewHolder only ever returns PhotoViewHolder.
            PhotoViewHolder pvHolder = (PhotoViewHolder) holder;
            if (pvHolder != null) {
                if (pvHolder.thumbnail != null) {
                    // Uses the same asset folder prefix as getPhotoAssetPath, so the thumbnail and
                    // the exported or shared file come from one folder.
                    String imageRef = "Photogallery_1600885140_d2c59727fa/gallery_10/"
                            + this.photoFiles[position];

                    ImageLoadCallback callback = new ImageLoadCallback(
                            pvHolder.thumbnail, imageRef);
                    // The tag marks the image this view is waiting for; it is cleared below when
                    // the cache answers at once, so a non-null tag means the image will arrive
                    // through the callback.
                    pvHolder.thumbnail.setTag(imageRef);
                    BitmapDrawable bmDrawable = imageCache.loadDrawable(
                            imageRef, callback);
                    // A null result means the drawable is not cached yet and will be delivered
                    // later through the callback.
                    if (bmDrawable != null) {
                        pvHolder.thumbnail.setImageDrawable(bmDrawable);
                        pvHolder.thumbnail.setTag(null);
                    }
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize,
                                   ItemClickListener listener) {
                    super(itemView);
                    this.listener = listener;
                    itemView.setOnClickListener(this);
                    // Both flags are static, so every holder gets the same decision; with neither
                    // action available no context menu is offered.
                    if (wallpaperEnabled || shareEnabled) {
                        itemView.setOnCreateContextMenuListener(this);
                    }
                    this.thumbnail = (ImageView) itemView
                            .findViewById(R.id.thumbnail);
                    // Forces a square thumbSize by thumbSize cell, matching the column width
                    // computed in onCreate.
                    if (this.thumbnail != null) {
                        this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                                thumbSize, thumbSize));
                    }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being laid out or removed; it is passed on unchecked.
                    int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group carries the action
                // (1 wallpaper, 3 share), which onContextItemSelected decodes.
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, id, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, id, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }

        }

    }

    /*
     * Export app asset photo into the public gallery and return its file Uri.
     */
    private Uri exportPhoto(int index, boolean wallpaper) {
        // Resolves the asset path, derives a target name, builds a unique file under a fixed
        // sub-folder of public Pictures, copies the asset there and asks the media scanner to
        // index it.
        String fileRelativePath = getPhotoAssetPath(index);
        // An empty path comes from a blank array entry; nothing is exported and null is returned.
        if (fileRelativePath != "") {
            Uri assetFileUri = Uri.parse(fileRelativePath);
            if (assetFileUri != null) {
                String fileName = assetFileUri.getLastPathSegment();
                // Takes the extension with its dot, e.g. "beach.jpg" gives ".jpg"; a name without
                // a dot makes lastIndexOf return -1 and substring throw.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // proposed filename for the photo on the device
                String proposedFilename = "image";
                // openWallpaperIntent always passes true here, so the base name becomes
                // "wallpaper" and the file ends up as e.g. "wallpaper.jpg" or "wallpaper2.jpg".
                if (wallpaper) {
                    proposedFilename = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        proposedFilename = fileName;
                    } else {
                        fileExt = ".jpg";
                    }
                }

                // create the default folder for the picture
                File requestedFile = null;

                File dir;
                // API 8 and later expose the public Pictures directory; older versions build the
                // same layout under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // We have pre-defined system picture folder - let's use it!
                    dir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Love & Sad Status"); // Sub-folder name Love & Sad Status
                } else {
                    // Put it under the SD-card root.
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Love & Sad Status"); // Sub-folder name
                }

                // Writing here needs WRITE_EXTERNAL_STORAGE, which onContextItemSelected secures
                // before this path is reached.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String filepath = dir.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFilePath(filepath, proposedFilename, fileExt);
                }
                Uri fileUri = null;
                if (filepath != null) {
                    fileUri = Uri.parse(filepath);
                    if (fileUri != null) {
                        requestedFile = new File(fileUri.getPath());
                    }
                }

                // copy photo from app assets into the public pictures folder
                if (requestedFile != null) {
                    try {
                        // The scan broadcast lets MediaStore index the new file;
                        // findOrInsertMediaUri later queries that index and inserts the row itself
                        // if the scan has not finished.
                        copyAsset(getResources().getAssets()
                                .openFd(fileRelativePath), requestedFile);
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri)); // add this image to the system gallery
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partially written file so a broken image is not left in the
                        // gallery; fileUri is still returned to the caller.
                        requestedFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }
        return null;
    }

    /*
    * Find the given photo file's Uri for the local system (with a proper authority).
    * Will also insert this photo into the system and return the new Uri if necessary.
    */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // Obtain the photo's path on the device.
        String photoPath = file.getAbsolutePath();

        // Try to find the photo in the system.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA
                        + "=? ", new String[]{photoPath}, null);
        // The finally block closes the cursor on every return path, including both early returns
        // below.
        try {
            // If the photo is found, append its Uri to the system media content authority and return it.
            if (cursor != null && cursor.moveToFirst()) {
                // Builds a content Uri from the row id, e.g. id 42 gives the images collection Uri
                // followed by "/42".
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }

            // If the photo is not found but the path exists as a file, insert it into the system.
            if (file.exists()) {
                // Only the DATA column is supplied; the result is whatever the resolver's insert
                // returns for the new row.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, photoPath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            // File can't be found nor inserted so return null as the Uri.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends a growing counter until no file matches: with "wallpaper.jpg" and "wallpaper1.jpg"
     * present, i reaches 2 and "wallpaper2.jpg" is chosen.
     */
    private static String uniqueFilePath(String dir, String fileName, String fileExt) {
        String proposed = fileName + fileExt;
        File file = new File(dir, proposed);
        int i = 0;
        while (file.exists()) {
            i++;
            proposed = fileName + i + fileExt;
            file = new File(dir, proposed);
        }
        return "file://" + dir + File.separator + proposed;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams, closing both in finally and
     * rethrowing any IOException so exportPhoto can delete the file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File requestedFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(requestedFile));

            int read;
            // read returns -1 only at end of stream; each chunk writes just the bytes actually
            // read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes its buffer, so the file is complete only after
            // this block succeeds.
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
     * Reads photo_files on every call; a blank entry yields "" and callers treat "" as no photo,
     * while a position outside the array throws.
     */
    private String getPhotoAssetPath(int position) {
        int photoArrayId = R.array.Photogallery_1600885140_d2c59727fa_photo_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayId);
        if (!"".equals(photoFiles[position]))
            return "Photogallery_1600885140_d2c59727fa/gallery_10/"
                    + photoFiles[position];
        else
            return "";
    }

    private void applyWallpaper(int position) {
    	
    	if (!wallpaperEnabled) {
    		return;
    	}
    	
        // Use an old method if API version <= 8
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.prefersChooser()) {
            // The direct WallpaperManager path is taken only below Gingerbread when the helper
            // does not prefer a chooser; every other case goes through openWallpaperIntent.
            String imageRef = getPhotoAssetPath(position);
            if (imageRef != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast this call triggers
                    // finds the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets()
                            .open(imageRef);
                    WallpaperManager wm = WallpaperManager
                            .getInstance(Photogallery_1600885140_d2c59727fa.this);
                    try {
                        wm.setStream(ins);
                    } finally {
                        ins.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared on failure so a later unrelated wallpaper change does not show a
                    // success message.
                    wallpaperPending = false;
                    Toast.makeText(Photogallery_1600885140_d2c59727fa.this,
                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            // Begin actual wallpaper setting
            openWallpaperIntent(position);
        }
    }

    private void openWallpaperIntent(int position) {
    	
    	if (!wallpaperEnabled) {
    		return;
    	}
    	
        // Bails out on a blank asset entry before anything is written to storage.
        String imageRef = getPhotoAssetPath(position);
        if (imageRef == "")
            return;

        // wallpaperEnabled is always true here because of the early return, so the export uses the
        // "wallpaper" base name.
        Uri pictureUri = exportPhoto(position, wallpaperEnabled);
        // Turns the exported file path into a MediaStore content Uri, which receiving apps can
        // open with the granted permission.
        pictureUri = findOrInsertMediaUri(this, new File(
                pictureUri.getPath()));

        if (pictureUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(pictureUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants the chosen app access to the content Uri for this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent,
                    getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Without a chooser target the helper's wallpaper picker is used if available;
                // otherwise the asset is streamed straight to WallpaperManager as in
                // applyWallpaper.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.openWallpaperPicker(this);
                } else {
                    try {
                        if (imageRef != "") {
                            try {
                                wallpaperPending = true;
                                InputStream ins = getResources()
                                        .getAssets().open(imageRef);
                                WallpaperManager wm = WallpaperManager
                                        .getInstance(Photogallery_1600885140_d2c59727fa.this);
                                try {
                                    wm.setStream(ins);
                                } finally {
                                    ins.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(
                                        Photogallery_1600885140_d2c59727fa.this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id the action, both set by
        // PhotoViewHolder.onCreateContextMenu.
        int id = item.getItemId();
        if (id != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stores the request code and position before any request so either grant
                        // path can resume with applyWallpaper on the same item.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = id;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the request is only sent if the user
                            // presses OK; Cancel closes the dialog and nothing more happens.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message
                                        = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener
                                        = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1600885140_d2c59727fa.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(getString(android.R.string.ok), clickListener)
                                        .setNegativeButton(getString(android.R.string.cancel), clickListener)
                                        .create().show();
                            } else {
                                // Uses the literal 2, the same value just stored in
                                // permissionRequestCode, so onRequestPermissionsResult handles it.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Already granted, so the wallpaper is applied at once without a
                            // callback.
                            applyWallpaper(this.pendingPosition);
                        }
                    }
                    break;
                case 2:
                    // Group 2 is never added by the view holder; it is consumed and reports true.
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // Sharing needs no storage permission: the asset is exposed through
                            // the app's FileAssetProvider content Uri followed by the asset path,
                            // with no copy to storage.
                            intent = new Intent(Intent.ACTION_SEND);
                            // The type is always image/jpeg, whatever the asset's actual
                            // extension.
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoAssetPath(id);
                            if (photoPath != "") {
                                Uri photoUri = Uri
                                        .parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/"
                                                + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                // Wrapped in a chooser so the user picks the target app on every
                                // share.
                                intent = Intent.createChooser(intent,
                                        getString(R.string.share_using));
                            } else {
                                // A blank asset entry leaves no intent, so nothing is started.
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Any unknown group is handed to the base class instead of being consumed.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail class is found by name with the "_Content" suffix; if it is absent, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class<?> detailsClass = Class.forName(
                    "com.ixlerel.dev655014.app927255.Photogallery_1600885140_d2c59727fa" + "_Content");

            Intent intent = new Intent(this, detailsClass);
            // CLEAR_TOP reuses an existing detail screen on the back stack, and "index_position"
            // tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
      super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, keeping the pair balanced for this
        // activity instance.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Reports the same title string used for the toolbar in onCreate.
        return getString(R.string.Photogallery_1600885140_d2c59727fa_activity_title);
    }  
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }     

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as when the request is interrupted, or a denial
                // leaves the wallpaper unapplied; only a grant resumes with pendingPosition.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    applyWallpaper(this.pendingPosition);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
}
