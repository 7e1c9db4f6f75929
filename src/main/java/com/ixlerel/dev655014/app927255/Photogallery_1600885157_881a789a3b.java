/*
 * Shows a scrollable grid (or list) of photo thumbnails read from app assets, and lets the user
 * open a photo, share it or set it as wallpaper. onCreate sizes the thumbnails to the screen and
 * attaches PhotoAdapter, whose view holders send taps to onItemClick and build a long-press menu
 * whose item ids are adapter positions. onContextItemSelected sends wallpaper requests through a
 * storage-permission check. The permission result resumes them through the shared
 * pendingRequestCode and pendingItemId fields. Setting a wallpaper either streams the asset to
 * WallpaperManager or copies it into public Pictures storage, registers it with MediaStore and
 * offers an "attach data" chooser. wallpaperPending links those direct sets to the broadcast
 * receiver that shows the success toast.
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
 * Acts as its own ItemClickListener, so the adapter's taps come back to onItemClick on this
 * activity.
 */
public class Photogallery_1600885157_881a789a3b extends AndromoActivity implements ItemClickListener  {
	
	/**
	 * Static and never reassigned in this class, so the share entry is always offered in the
	 * context menu.
	 */
	private static boolean canShare = true;
	
	// shows a confirmation once a wallpaper set from this screen has been applied
	final class WallpaperChangedReceiver extends BroadcastReceiver {
	    /**
	     * Runs for every wallpaper change on the device, including changes made elsewhere. The
	     * toast appears only while this screen has flagged a direct set, and it clears the flag so
	     * the toast shows once.
	     */
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // get notifications about wallpaper changes
	        if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	        }
	    }
	}
	
	/**
	 * Shared by every instance of this activity. It is used only to decide whether the parent
	 * screen can be reached.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
	
	/**
	 * Stays -1 until onCreate reads the configured theme, so a value set before onCreate is kept.
	 */
	int themeId = -1;
    private int selectedPosition = RecyclerView.NO_POSITION;
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

    /**
     * Holds the permission request code (2 for wallpaper) across the asynchronous rationale dialog
     * and permission prompt. onRequestPermissionsResult matches on this code.
     */
    int pendingRequestCode;


    /**
     * Adapter position of the photo waiting for the storage permission. It is read back once the
     * permission is granted.
     */
    private int pendingItemId;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
     * receiver reports the change.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	
	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * Evaluated once when the class loads. When false, no wallpaper menu entry is shown and both
     * wallpaper methods return at once.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Fixed at 1, so onCreate always builds a grid with spacing decoration. The list branches
     * apply only if this value changes.
     */
    private int layoutMode = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver throws, or the receiver leaks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) themeId = AppConfig.getThemeId(this);
		
		setToolbarTitle(R.string.Photogallery_1600885157_881a789a3b_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter side. On a 1080x1920 portrait screen this gives
            // min(360, 640) = 360, then 3 columns and a final size of 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width does not divide evenly. On 1920x1080
            // landscape, thumbSize is 360 and 1920/360 = 5, but 5 < 5.33, so spanCount becomes 6.
            if ((double)spanCount < (double)display.getWidth() / (double)thumbSize)
                spanCount++;
            // Stretches the thumbnails to fill the width exactly with spanCount columns. In the
            // landscape example, 1920/6 gives 320 px.
            thumbSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            // 1 = grid, 0 = list
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Passes the final square size so each view holder can size its ImageView before any
            // image loads.
            photoAdapter = new PhotoAdapter(this, thumbSize, this);

            if (layoutMode == 1) {
                // Add item decoration, e.g. spacing, but not for List mode
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // set adapter
            recyclerView.setAdapter(photoAdapter);
        }
		
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}
	
	/**
	 * Backs the grid with the file names listed in a string array resource, so its item count is
	 * that array's length. Thumbnails come from the shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
	    private final ItemClickListener clickListener;
	    private final LayoutInflater inflater;
	    private ImageCache imageLoader = null;
	    /**
	     * This index array feeds the thumbnails. The context menu actions resolve paths through
	     * getAssetPath, which reads a different array, so both arrays must list the photos in the
	     * same order.
	     */
	    int fileArrayId = R.array.Photogallery_1600885157_881a789a3b_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        /**
         * Each holder forwards taps to the listener and attaches a context menu only when
         * wallpaper or sharing is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private final ItemClickListener listener;

            public PhotoViewHolder(View root, int thumbSize, ItemClickListener listener) {
                super(root);
                this.listener = listener;
                root.setOnClickListener(this);

                // Without a context-menu listener, a long press shows no menu at all. That is the
                // case when both features are disabled.
                if (canSetWallpaper || canShare) {
                    root.setOnCreateContextMenuListener(this);
                }

                // set thumbnail
                thumbnail = (ImageView) root.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square thumbSize x thumbSize box. This assumes the entry layout's
                    // thumbnail sits inside a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This can be RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // rebound. The value is passed on unchanged.
                    final int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // The group id selects the action in onContextItemSelected (1 for wallpaper, 3
                    // for share). The item id carries the photo's adapter position.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once here, so changes to the array are seen only by a newly built adapter.
            photoFiles = resources.getStringArray(fileArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }


        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // Asset paths are the fixed gallery folder plus the listed file name. For example,
                // the name a.jpg resolves to the gallery_13/a.jpg asset under this screen's
                // folder.
                final String assetFilePath = "Photogallery_1600885157_881a789a3b/gallery_13/" + photoFiles[position];
                ImageLoadCallback cb = new ImageLoadCallback(vh.thumbnail, assetFilePath);
                // The tag records which asset this recycled view is waiting for while the cache
                // loads it through the callback.
                vh.thumbnail.setTag(assetFilePath);

                // A non-null result is a cache hit that is shown at once. The tag is then cleared
                // because no asynchronous load is pending for this view.
                BitmapDrawable image = imageLoader.loadDrawable(assetFilePath, cb);
                if (image != null) {
                    vh.thumbnail.setImageDrawable(image);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder receives the same square size and click listener, which is this
            // activity.
            return new PhotoViewHolder(v, thumbSize, this.clickListener);
        }

    }
	
	@Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
	protected boolean isDetailActivity() { 
		return false; 
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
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
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Photogallery_1600885157_881a789a3b_activity_title);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	@Override
	protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

    @Override
    public void onItemClick(int position) {
        try {
            // Looks up the detail screen by name at run time. If the class is absent, the
            // exception is swallowed and the tap does nothing.
            Class<?> cls = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600885157_881a789a3b_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under the index_position key.
            // CLEAR_TOP reuses an existing instance of that screen in the back stack.
            intent.putExtra("index_position", position);

            Navigator.navigate(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	int itemId = item.getItemId(); 	
    	// the item id carries the adapter position of the photo
    	if (itemId == RecyclerView.NO_POSITION) {
    		// Items without a position did not come from the photo menu, so the superclass handles
    		// them.
    		return super.onContextItemSelected(item);
    	}
		// Group 1 is set as wallpaper and group 3 is share, matching
		// PhotoViewHolder.onCreateContextMenu. Group 2 is consumed without any action.
		switch (item.getGroupId()) {		
		case 1:
            if (canSetWallpaper) {
                // These values are stored before any permission prompt, because the prompt returns
                // asynchronously and the position is needed afterwards.
                pendingRequestCode = 2;
                pendingItemId = itemId;
                // Storage permission is needed because setPhotoAs writes a copy of the asset into
                // public Pictures storage.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // When the user has already refused once, a rationale dialog is shown first.
                    // Only its OK button sends the actual request, and Cancel leaves the wallpaper
                    // unset.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        final String message = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                if (button == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1600885157_881a789a3b.this, new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingRequestCode);
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(getString(android.R.string.ok), listener)
                                .setNegativeButton(getString(android.R.string.cancel), listener);
                        dialog.create().show();

                    } else {

                        // The outcome arrives in onRequestPermissionsResult under code 2.
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                    }
                } else {
                    // The permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(pendingItemId);
                }
            }
            break;

		case 2:
			break;
		case 3:
            if (canShare) {
                Intent intent = null;
                if (canShare) {
                    // Shares the photo as a stream URI rather than by copying it. The type is
                    // always image/jpeg, whatever the asset's extension.
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    String assetFilePath = getAssetPath(itemId);
                    if (assetFilePath != "") {
                        // Builds a content URI under the app's FileAssetProvider authority with
                        // the asset path appended. An empty path leaves intent null, so nothing is
                        // started.
                        Uri photoUri = Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + assetFilePath);
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, photoUri);
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
			break;
		default:
			return super.onContextItemSelected(item);
		}	
		return true;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            // Code 2 is the wallpaper request from onContextItemSelected. On a grant, the stored
            // pendingItemId is used. A denial or an empty result does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Uri saveImageToGallery(int position, boolean isWallpaper) {
        String assetFilePath = getAssetPath(position);
        Uri fileUri = null;
        if (assetFilePath != "") {
            Uri originUri = Uri.parse(assetFilePath);
            if (originUri != null) {
                String fileName = originUri.getLastPathSegment();
                // Takes the extension from the last dot in the asset name. For example, sunset.png
                // gives .png, and in wallpaper mode the file becomes wallpaper.png.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                    }
                    fileName = "wallpaper";
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                final String mediaDirName = "Love & Sad Status";
                File storageDir = null;
                // On API 8 and later, the public Pictures directory comes from the platform. Older
                // versions build the same path by hand from the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + mediaDirName);
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + mediaDirName);
                }
                if (!storageDir.exists()) storageDir.mkdirs();
                String galleryImgUri = storageDir.getAbsolutePath();
                if (galleryImgUri != null) {
                    // Picks a name that does not overwrite an earlier copy, so repeated wallpaper
                    // sets produce wallpaper.png, wallpaper1.png and so on.
                    galleryImgUri = uniqueFileUri(galleryImgUri, fileName, fileExt);
                    Uri galleryImgFileUri = null;
                    File galleryImg = null;
                    if (galleryImgUri != null) {
                        galleryImgFileUri = Uri.parse(galleryImgUri);
                        fileUri = galleryImgFileUri;
                        if (galleryImgFileUri != null) {
                            galleryImg = new File(galleryImgFileUri.getPath());
                        }
                    }
                    if (galleryImg != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the package.
                            // Otherwise it throws IOException, which deletes the partial file and
                            // shows the failure toast.
                            AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetFilePath);
                            copyStream(assetFileDescriptor, galleryImg);
                            // The scan broadcast lets the gallery and MediaStore learn about the
                            // new file.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, galleryImgFileUri);
                            sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            galleryImg.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return fileUri;
    }


    /**
     * Streams the asset into the file through 8 KB buffered chunks. Errors are logged and rethrown
     * to the caller after both streams are closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor in, File out) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8 * 1024]; // read and write in chunks of 8k
            int length;
            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private static String uniqueFileUri(String dirPath, String fileName, String fileExt) {
        String fileNameStr = fileName + fileExt;
        File f = new File(dirPath, fileNameStr);
        int i = 0;
        while (f.exists()) {
            i++;
            fileNameStr = fileName + i + fileExt;
            f = new File(dirPath, fileNameStr);
        }
        return "file://" + dirPath + File.separator + fileNameStr;
    }
	
	/**
	 * Resolves a position to an asset path, or returns an empty string when that array entry is
	 * blank. The position must lie within the array, or indexing throws.
	 */
	private String getAssetPath(int position) {
		String assetFilePath = "";
		String[] photoFiles = getResources().getStringArray(com.ixlerel.dev655014.app927255.R.array.Photogallery_1600885157_881a789a3b_photo_files);
		if (!"".equals(photoFiles[position])) {
			assetFilePath = "Photogallery_1600885157_881a789a3b/gallery_13/" + photoFiles[position];
		}
		return assetFilePath;
	}

	
	/**
	 * Chooses between writing the wallpaper directly and offering a "set as" chooser, based on the
	 * API level and WallpaperHelper's preference.
	 */
	private void setAsWallpaper(int position) {
        if (!canSetWallpaper) return;
        // Below Gingerbread, the stream is set directly unless WallpaperHelper prefers the
        // chooser. All other cases go through setPhotoAs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            /* older devices without "set as" support: set the wallpaper directly */
            String assetFilePath = getAssetPath(position);
            if (assetFilePath != "") {
                try {
                    // Flagged before setStream so the wallpaper-changed broadcast can show the
                    // success toast. It is reset if opening or streaming the asset fails.
                    wallpaperPending = true;
                    InputStream ims = getResources().getAssets().open(assetFilePath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(ims);
                    } finally {
                        ims.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setPhotoAs(position);
        }
    }


    /**
     * Saves a gallery copy, finds its MediaStore URI and opens an ACTION_ATTACH_DATA chooser. If
     * no app can handle the chooser, it falls back to WallpaperHelper's picker or a direct
     * setStream.
     */
    private void setPhotoAs(int position) {
        if (!canSetWallpaper) return;

        String assetFilePath = getAssetPath(position);
        if (assetFilePath != "") {
            // Always called with true here, because the method returns early when canSetWallpaper
            // is false. The copy is therefore named wallpaper plus the extension.
            Uri uri = saveImageToGallery(position, canSetWallpaper);
            File file = new File(uri.getPath());
            // Apps receiving the chooser intent get a MediaStore content URI rather than the file
            // path. If no URI can be found or created, nothing further happens.
            Uri media = getMediaStoreUri(this, file);

            if (media != null) {
                final Intent wallpaperCropperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperCropperIntent.setDataAndType(media, "image/*");
                wallpaperCropperIntent.putExtra("mimeType", "image/*");
                // Grants the receiving app access to the MediaStore URI for this intent.
                wallpaperCropperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooserIntent = Intent
                        .createChooser(wallpaperCropperIntent,
                                getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chosen app in its own task.
                chooserIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                this.getActivityTitleForAnalytics();
                try {
                    this.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // no app can handle the chooser: fall back to setting the wallpaper directly
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            if (assetFilePath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream ims = getResources().getAssets().open(assetFilePath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(ims);
                                    } finally {
                                        ims.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // just ignore it
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. If none exists and
     * the file is on disk, a new row is inserted.
     */
    private static Uri getMediaStoreUri(Context context, File photoFile) {
        String filePath = photoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Integer imageId = null;
        Uri mediaUri = null;
        // An existing row is turned into a content URI by appending its _ID, for example
        // EXTERNAL_CONTENT_URI/42 for id 42.
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            imageId = cursor.getInt(idx);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            // A missing file with no existing row returns null, which makes setPhotoAs skip the
            // chooser.
            if (photoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

	/**
	 * Supplies the photo index layout, which contains the recycler and contentAdLayout views
	 * looked up in onCreate.
	 */
	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
