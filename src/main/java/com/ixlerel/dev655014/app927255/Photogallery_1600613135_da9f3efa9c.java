/*
 * Shows the photos bundled in one asset folder as a grid of square thumbnails and opens a detail
 * screen when one is tapped. Long-pressing a photo offers two actions: set it as the wallpaper, or
 * share it. For the wallpaper action, the activity first gets write-storage permission, then
 * copies the asset into the public Pictures directory, registers the copy in the media store and
 * launches a "set as" chooser, with fallbacks if no app answers. Sharing sends a content URI
 * served by the app's asset provider. The fields pendingItemId, permissionRequestCode and
 * wallpaperPending carry the chosen photo and the wallpaper state across the permission callback
 * and the wallpaper-changed broadcast.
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
import android.provider.MediaStore.Images;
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
 * Acts as its own ItemClickListener: the adapter's view holders report taps back to onItemClick
 * with the adapter position.
 */
public class Photogallery_1600613135_da9f3efa9c extends AndromoActivity implements ItemClickListener
{
	/**
	 * Starts at -1 on each new instance, so the check in onCreate always reads the theme from
	 * AppConfig once per activity instance.
	 */
	int themeId = -1;
	/**
	 * Not read or written anywhere in the shown code.
	 */
	private int lastIndex = -1;
	
    /** Enables the set wallpaper context-menu action if true. */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /** Enables the share context-menu action if true. */
    private static boolean shareEnabled = true;
	
    /**
     * Returns the class names listed in a string-array resource, handed to the base activity on
     * request.
     */
    @Override
	public String[] getParentClassNamesArray()
	{
    	return getResources().getStringArray(R.array.activity_000_classes);
	}
    
    /**
     * Binds thumbnails of the photo list to grid cells; every cell is inflated from the same
     * layout and sized to a square of thumbSize pixels.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
    	/** Layout inflater. */
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        /**
         * The thumbnail file names come from this array. The full-size photos are looked up by the
         * same position in a separate photo_files array, so the two arrays must stay in the same
         * order and length.
         */
        int indexFilesResId = R.array.Photogallery_1600613135_da9f3efa9c_photo_index_files;
        /** Resources. */
        Resources resources;
        /** File paths array. */
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;
        
        /**
         * Each holder forwards taps to the listener and, when at least one action is enabled,
         * builds the context menu for its cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * thumbSize is applied as both width and height, which keeps every cell square
             * whatever the image's aspect ratio.
             */
            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener onItemClick) {
                super(itemView);
                this.listener = onItemClick;
                itemView.setOnClickListener(this);
                // With both actions disabled, no context-menu listener is set, so a long press
                // shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /**
             * Passes the current adapter position, not a value captured at bind time, so the
             * position stays correct after the list changes.
             */
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int id = getAdapterPosition();
                    listener.onItemClick(id);
                }
            }

            /**
             * The group id picks the action (1 = wallpaper, 3 = share), and the item id carries
             * the adapter position. onContextItemSelected reads both back from the selected
             * MenuItem.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, id, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
        
        /**
         * Reads the file-name array once here; getItemCount and the binding code use that snapshot
         * for the adapter's whole life.
         */
        public GalleryAdapter(Context context, int thumbSize, ItemClickListener onItemClick) {
            super();
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = onItemClick;
        }
		
		@Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The tag records the asset path the view is waiting for. If the cache returns a drawable
         * at once, the image is set and the tag is cleared. Otherwise the ImageLoadCallback is
         * left to fill the view later.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The thumbnail path is the asset folder plus the file name at this position, e.g.
                // position 0 with "a.jpg" gives the folder path followed by "/a.jpg".
                String filepath = "Photogallery_1600613135_da9f3efa9c/gallery_5/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, filepath);
                viewHolder.thumbnail.setTag(filepath);
                BitmapDrawable drawable = imageLoader.loadDrawable(filepath, callback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * The parent's context is used for inflation here, rather than the inflater field built in
         * the constructor.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }
    }
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * thumbnailSize and columnCount are both derived from the display in onCreate and stay 0 if no
     * RecyclerView is found.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Only value 1 gives a grid with spacing; 0 and any other value fall back to a single-column
     * list.
     */
    private int layoutType = 1;
    
    /**
     * The receiver is registered before anything else, so a wallpaper change during any later step
     * still reaches it. It is unregistered in onDestroy.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        
    	// -1 means the theme id has not been loaded yet. It is read from AppConfig only once.
    	if (themeId == -1) {
    		themeId = AppConfig.getThemeId(this);
    	}
    	
    	setToolbarTitle(R.string.Photogallery_1600613135_da9f3efa9c_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The starting size is a third of the shorter screen side. The column count is then
            // rounded up so the cells cover the full width, and the size is recomputed from the
            // width. Example at 1920x1080: min(640, 360) = 360, 1920/360 = 5 but 5 < 5.33 so 6
            // columns, giving a final thumbnail of 1920/6 = 320 px. At 1080x1920: 360, exactly 3
            // columns, 360 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Declares that the content does not change the RecyclerView's own size, which lets it
            // skip some layout passes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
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

            adapter = new GalleryAdapter(this, thumbnailSize, this);
            
            // Spacing is added only in grid mode, matching the layout manager chosen above.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        
        // Ads are loaded into this layout here and again from onDelayedAdLoad.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Returning false tells the base activity not to apply its custom window color on this screen.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1600613135_da9f3efa9c_activity_title);
	}
	
    /**
     * These two menu overrides only delegate; this screen adds no options-menu items of its own.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
    
    // Handle context menu item selection.
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION (-1) means
        // the cell had no valid position when the menu was built, so the item is passed to the
        // base class.
        int id = item.getItemId();
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        boolean success = true;

        // Dispatches on the group ids set by PhotoViewHolder. Group 2 is never added there and
        // only consumes the selection.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Specify the request code for the WRITE permission.
                    permissionRequestCode = 2;
                    // Save the item id for use after the permission is granted.
                    pendingItemId = id;
                    // Assume the permission has not been granted.
                    boolean permissionGranted = false;
                    // 1. Check if write permission has been granted.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // 2. If the permission is not available then request it.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            // 2a. Pop up UI explanation.
                            String alertText = getString(R.string.file_save_permission_request);
                            // The same listener serves both dialog buttons. Only the positive
                            // button goes on to request the permission; cancel just closes the
                            // dialog.
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // 2b. Request the permission for real.
                                            ActivityCompat.requestPermissions(
                                                    Photogallery_1600613135_da9f3efa9c.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            // The support-library AlertDialog is used here; the dialog's result
                            // arrives asynchronously through clickListener.
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(alertText)
                                    .setPositiveButton(getString(android.R.string.ok), clickListener)
                                    .setNegativeButton(getString(android.R.string.cancel), clickListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission right now.
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Only when the permission is already held does the wallpaper action run
                        // synchronously here. In every other branch it waits for
                        // onRequestPermissionsResult.
                        permissionGranted = true;
                    }
                    // 3. Launch the action using the item id if permission was granted.
                    //    If permission was not granted the launch will be handled
                    //    by onRequestPermissionResult.
                    if (permissionGranted) {
                        setAsWallpaper(pendingItemId);
                    }
                }
                // The method returns true for every case it handles itself, even when the action
                // did nothing or is still waiting on permission.
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    // Can be null when the asset path at this position is empty, in which case
                    // nothing is started.
                    Intent shareIntent = shareEnabled ? getShareIntent(id) : null;
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
                success = super.onContextItemSelected(item);
        }

        return success;
    }
    
    /**
     * Launches a chooser intent to interact with the set as feature.
     *
     * @param position the index position of the photo.
     */
    private void launchSetAsChooser(int position) {

        // Exports first, because the "set as" chooser needs a media-store content URI, not an
        // asset path. If no activity handles the chooser, the code opens the WallpaperHelper
        // picker when one exists. Otherwise it streams the asset straight into WallpaperManager.
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // Export the asset to files.
            Uri uri = exportPhotoToStorage(position, wallpaperEnabled);
            // If successfully exported launch the intent.
            Uri imageUri = findOrInsertMediaUri(this, new File(uri.getPath()));

            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let the receiving app open the media-store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String title = getString(R.string.set_as_chooser_title);
                Intent chooserIntent = Intent.createChooser(intent, title);
                // NEW_TASK lets the chosen app start in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String label = getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            // Additional try of the legacy feature.
                            if (assetPath != "") {
                                try {
                                    // Set before setStream so the wallpaper-changed broadcast that
                                    // follows shows the success toast. It is reset only when
                                    // opening or writing the stream throws.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // No action.
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns a share intent.
     *
     * @param position the index position of the photo.
     * @return a Share intent
     */
    private Intent getShareIntent(int position) {
        // Returns null when the photo's asset path is empty. The caller checks for that and starts
        // nothing.
        Intent result = null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // The stream URI is the provider authority followed by the asset path, e.g. the folder
            // path plus "/a.jpg". The provider is expected to resolve that path back to the
            // bundled asset.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/"
                            .concat(String.valueOf(assetPath))));
            result = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return result;
    }
    
    /**
     * Set the indicated photo as the system wallpaper.
     *
     * @param position the index position of the photo.
     */
    private void setAsWallpaper(int position) {

        if (!wallpaperEnabled) {
            return;
        }

        // On API 9 (Gingerbread) and above this condition is always true, so the chooser flow is
        // used. The direct setStream path below runs only on older devices where WallpaperHelper
        // does not prefer the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            launchSetAsChooser(position);
            return;
        }

        String path = getPhotoAssetPath(position);
        if (path != "") {
            try {
                // As in launchSetAsChooser, the flag lets WallpaperReceiver turn the next
                // wallpaper-changed broadcast into a success toast.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(path);
                try {
                    WallpaperManager.getInstance(this).setStream(stream);
                } finally {
                    stream.close();
                }
                String label = getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Reads the full-size photo array on each call, not the thumbnail array the adapter uses. The
     * position must be within its bounds. An empty entry yields "" and callers treat that as "no
     * photo".
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_files);

        if (!"".equals(photoFiles[position])) {
            return ("Photogallery_1600613135_da9f3efa9c/gallery_5/" + photoFiles[position]);
        }
        return "";
    }
	
    /**
     * Exports a photo to local storage.
     *
     * @param position     the index position of the photo.
     * @param isWallpaper  true to generate a filename for wallpaper.
     * @return the Uri of the saved file.
     */
    private Uri exportPhotoToStorage(int position, boolean isWallpaper) {

        // Returns null only when the asset path is empty or cannot be parsed. Otherwise it returns
        // the intended file URI even when the copy fails.
        String fromPath = getPhotoAssetPath(position);
        if (fromPath != "") {

            Uri uriToTemp = Uri.parse(fromPath);
            if (uriToTemp != null) {

                String pathPart = uriToTemp.getLastPathSegment();
                String imageFilename = "image";
                // The extension is everything from the last dot, e.g. "beach.jpg" gives ".jpg".
                String extensionPart = pathPart.substring(pathPart.lastIndexOf("."));

                // launchSetAsChooser passes true here, so exported copies are named "wallpaper"
                // plus the source extension and then made unique.
                if (isWallpaper) {
                    imageFilename = "wallpaper";
                    if (pathPart != null && !"".equals(pathPart)) {
                        extensionPart = pathPart.substring(pathPart.lastIndexOf("."));
                    } else {
                        extensionPart = ".jpg";
                    }
                } else {
                    if (pathPart != null && !"".equals(pathPart)) {
                        imageFilename = pathPart;
                    } else {
                        extensionPart = ".jpg";
                    }
                }

                File dataDir;

                // From API 8 (Froyo) the public Pictures directory comes from the system. Older
                // devices build the same path by hand under the external storage root. Both place
                // the file in an app-named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Love & Sad Status");
                } else {
                    dataDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Love & Sad Status");
                }

                // mkdirs creates any missing parent directories; its result is not checked, so a
                // failure shows up later as an IOException during the copy.
                if (!dataDir.exists()) {
                    dataDir.mkdirs();
                }

                String expectedFilePath = dataDir.getAbsolutePath();
                if (expectedFilePath != null) {
                    expectedFilePath = buildUniquePath(expectedFilePath, imageFilename, extensionPart);
                }

                File expectedFile = null;

                Uri expectedUri = null;
                if (expectedFilePath != null) {
                    expectedUri = Uri.parse(expectedFilePath);
                    if (expectedUri != null) {
                        expectedFile = new File(expectedUri.getPath());
                    }
                }
                if (expectedFile != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        AssetFileDescriptor afd = am.openFd(fromPath);
                        copyAssetToFile(afd, expectedFile);
                        // Inform the MediaScanner.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, expectedUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        // The URI is returned even when the copy fails. The partial file is removed,
                        // so findOrInsertMediaUri then yields null, and no chooser is launched.
                        e.printStackTrace();
                        expectedFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return expectedUri;
            }
        }

        return null;
    }
    
    /**
     * Builds a file:// path in the given directory, appending an increasing
     * number to the base name until no existing file has that name.
     *
     * @param filepath  the directory in which the file will be placed.
     * @param baseName  the image file base name.
     * @param extension the image file extension.
     * @return the file:// path to a file name that does not exist yet.
     */
    private static String buildUniquePath(String filepath, String baseName, String extension) {

        int increment = 0;

        String fileName = baseName + extension;

        File file = new File(filepath, fileName);

        while(file.exists()) {
            ++increment;
            fileName = baseName + increment + extension;
            file = new File(filepath, fileName);
        }

        return "file://" + filepath + File.separator + fileName;
    }
    
    /**
     * Copies in 8 KB blocks until read returns -1. Any IOException is printed and rethrown so that
     * exportPhotoToStorage can delete the partial file. Both streams are closed in the finally
     * block even when the copy fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            // The buffer size only sets how much is copied per read; it does not limit the file
            // size.
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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
     * Searches the external media store for an entry with exactly the given
     * file path. If none exists and the file is present, a new entry is
     * inserted for it.
     *
     * @param context the context from which this method is appropriately
     *                called.
     * @param file    the file to search for.
     * @return the Uri of the file in the Photos content provider (media
     * store). Null if not inserted.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String targetPath = file.getAbsolutePath();
        String[] projection = new String[]{Images.ImageColumns._ID};
        String selection = Images.ImageColumns.DATA + "=? ";
        String[] selargs = new String[]{targetPath};
        Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selargs, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(Images.ImageColumns._ID));
                return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, targetPath);
                return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            return null;
        } finally {
            // The cursor is closed in finally so that every return path releases it, including the
            // early return with a found id.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    // Open the content activity at the clicked position.
    @Override
	public void onItemClick(int position) {
		try {
			Class contentClazz = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613135_da9f3efa9c_Content");
			Intent intent = new Intent(this, contentClazz);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.putExtra("index_position", position); 
		    Navigator.navigate(this, intent);
		} catch (ClassNotFoundException cnfe) {}
	}
    
	/**
	 * Reloads the ad into the same layout used in onCreate once the base class signals that a
	 * delayed load may proceed.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}
	
    /**
     * Set just before a wallpaper write and cleared either by the receiver on success or by the
     * IOException handlers on failure.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Holds the request code 2 used by the rationale dialog. onRequestPermissionsResult matches
     * that same literal value.
     */
    int permissionRequestCode;
    /**
     * The photo position saved before a permission request, so setAsWallpaper can run on the same
     * photo after the user answers.
     */
    private int pendingItemId;

    /**
     * Toasts only while wallpaperPending is set, so wallpaper changes made by other apps stay
     * silent. The flag is cleared after the first toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
    	private WallpaperReceiver() {}

    	@Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * The one receiver instance registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * These overrides configure the base activity: the toolbar is shown, and this screen is an
     * index, not a detail screen.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	/**
	 * The lifecycle overrides from here on only call the base class. The receiver lifetime is
	 * handled in onCreate and onDestroy instead.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}
	
	/**
	 * A single helper shared by every instance of this activity; it decides whether the parent
	 * screen is reachable for the "material" navigation style.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}
    
    /**
     * Unregistering here pairs with registerReceiver in onCreate. Without it, the activity's
     * receiver would leak after it is destroyed.
     */
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 2:
                // An empty result array means the request was interrupted. In that case, and when
                // the permission is denied, nothing happens and pendingItemId stays unused.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Execute the pending action now available.
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                // Other request codes are not handled by this activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
