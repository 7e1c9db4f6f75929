/*
 * An activity that shows the bundled gallery photos as a grid of square thumbnails and opens a
 * detail activity at the tapped position. A long press opens a context menu whose wallpaper or
 * share actions use the adapter position as the menu item id. The wallpaper action first checks
 * the storage permission, keeping the position in pendingItemId across the request. It then either
 * copies the asset into the public Pictures folder and offers it through a "set as" chooser, or
 * streams it straight into WallpaperManager. The direct path sets wallpaperPending so that the
 * receiver registered in onCreate can show a success toast when the system reports the wallpaper
 * change.
 */
package com.ixlerel.dev655014.app927255;

import android.app.WallpaperManager;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Photogallery_1600613145_7cefe075ec extends AndromoActivity implements ItemClickListener {
	
	/**
	 * Evaluated once when the class loads and shared by every instance; the static holder class
	 * reads it to decide whether to offer the wallpaper item at all.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Gates the share menu item and, together with wallpaperEnabled, whether views get a context
	 * menu listener.
	 */
	private static boolean shareEnabled = true;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	// Current theme id; starts invalid and is set in onCreate.
	int themeId = -1;

	/**
	 * The menu group id selects the action, while the item id carries the adapter position, so
	 * both groups can use the same ids.
	 */
	private static final int MENU_GROUP_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult to resume the
	 * wallpaper action.
	 */
	private static final int RC_WALLPAPER = 2;

	/**
	 * Static, so one helper is shared by all instances; isParentReachable queries it.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Set before the rationale dialog is shown, because the dialog's click listener reads it later
	 * when it requests the permission.
	 */
	int permissionRequestCode;
	private int unusedIndex = -1; // Some index value we don't use in this class
	/**
	 * True only while a direct WallpaperManager write is in progress. The receiver uses it to
	 * limit the success toast to changes this activity started, and clears it after showing the
	 * toast once.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * The adapter position chosen in the context menu, kept so the wallpaper action can continue
	 * after the asynchronous permission result.
	 */
	private int pendingItemId;

	/**
	 * Both are computed in onCreate from the display size; thumbSize is the side length of each
	 * square thumbnail.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout; 0 or any other value selects a vertical list.
	 */
	private int layoutMode = 1;

	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Looks up a MediaStore image row whose DATA column equals the file's absolute path and builds
	 * a content URI from its _ID. If there is no row but the file exists, it inserts one and
	 * returns the new URI. It returns null when neither applies, and the cursor is closed in
	 * finally on every return path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File path) {
		String absPath = path.getAbsolutePath();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { absPath }, null);
		try {
			if (c != null && c.moveToFirst()) {
				int id = c.getInt(c
						.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(id));
			} else if (path.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absPath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Copies a bundled asset into the public Pictures folder under a name not yet taken and asks
	 * the media scanner to index it. It returns the file URI of that name. An IOException from the
	 * copy is reported and the partial file removed, and the URI is still returned.
	 */
	private Uri saveToPictures(int assetId, boolean forWallpaper) {
		File outFile = null;
		String assetPath = getAssetPath(assetId);
		// An empty path means the photo_files entry for this position is blank, so there is
		// nothing to copy.
		if (assetPath == "") return null;
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;
		String filename = assetUri.getLastPathSegment();
		// The extension keeps its dot, so "sunset.png" gives ".png".
		String extension = filename.substring(filename.lastIndexOf("."));
		// Wallpaper copies keep the asset's extension but replace its base name, so "sunset.png"
		// is saved as "wallpaper.png", or "wallpaper1.png" if that name is taken.
		if (forWallpaper) {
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
		
		final File mediaStorageDir;
		// The public Pictures directory API is used from Froyo on; older versions build the same
		// folder under the external storage root.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
		} else {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Love & Sad Status");
		}

		// Creates the folder tree the first time a photo is saved.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		Uri unsavedUri = null;
		String destination = mediaStorageDir.getAbsolutePath();
		String uniquePath = null;
		if (destination != null) {
			uniquePath = uniqueFilePath(destination, filename, extension);
		}

		if (uniquePath != null) {
			unsavedUri = Uri.parse(uniquePath);
			if (unsavedUri != null) {
				outFile = new File (unsavedUri.getPath());
			}
		}

		if (outFile != null) {
			try {
				AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
				copyAsset(fd, outFile);
				// Asks the media scanner to index the new file so gallery apps and later
				// MediaStore queries can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, unsavedUri));
			} catch (IOException e) {
				e.printStackTrace();
				outFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return unsavedUri;
	}

	private static String uniqueFilePath(String destination, String filename, String extension) {
		int count = 0;
		String suggestedFilename = filename + extension;
		File newFile = new File(destination, suggestedFilename);

		while (newFile.exists()) {
			count++;
			suggestedFilename = filename + count + extension;
			newFile = new File(destination, suggestedFilename);
		}

		return "file://" + destination + File.separator + suggestedFilename;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1, closing both streams in finally. Any
	 * IOException is logged and rethrown, so saveToPictures can delete the partial file and report
	 * the failure.
	 */
	private static void copyAsset(AssetFileDescriptor fileDescriptor, File destination) throws IOException {
		final int BUFFER_SIZE = 8192;
		InputStream in = null;
		OutputStream out = null;

		try {
			byte buffer[] = new byte[BUFFER_SIZE];
			in = new BufferedInputStream( fileDescriptor.createInputStream() );
			out = new BufferedOutputStream( new FileOutputStream( destination ) );

			for (int count; (count = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, count);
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
	 * Maps an adapter position to the full-size asset under the gallery_7 folder using the
	 * photo_files array. A blank entry yields "", which callers check before using the path, and a
	 * position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int itemId) {
		Resources resources  = getResources();
		String photoFiles[] = resources.getStringArray(R.array.Photogallery_1600613145_7cefe075ec_photo_files);
		String path = "";
		if (!"".equals(photoFiles[itemId])) {
			path = "Photogallery_1600613145_7cefe075ec/gallery_7/" + photoFiles[itemId];
		}
		return path;
	}

	/**
	 * On Gingerbread and later, or when the helper prefers a chooser, the work goes to
	 * launchSetAsIntent. Otherwise the asset stream is written directly to WallpaperManager.
	 */
	private void setAsWallpaper(int itemId) {
		if (!wallpaperEnabled) return;

		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.prefersChooser())) {
			launchSetAsIntent(itemId);
		} else {
			String assetPath = getAssetPath(itemId);
			if (assetPath == "") return;
			try {
				// The flag is raised before setStream so the broadcast that follows the change
				// finds it set; on IOException it is lowered again so no success toast appears
				// later.
				wallpaperPending = true;
				InputStream inputStream = getResources().getAssets().open(assetPath);
				WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1600613145_7cefe075ec.this);
				try {
					wm.setStream(inputStream);
				} finally {
					inputStream.close();
				}

				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(Photogallery_1600613145_7cefe075ec.this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Saves a copy of the asset to Pictures, resolves a MediaStore content URI for it, and offers
	 * it to apps that accept ACTION_ATTACH_DATA through a chooser. If no activity can handle the
	 * chooser, it opens the wallpaper picker when the helper has one, and otherwise sets the
	 * wallpaper directly as setAsWallpaper does.
	 */
	private void launchSetAsIntent(int itemId) {
		if (!wallpaperEnabled) return;

		String assetPath = getAssetPath(itemId);
		if (assetPath == "") return;

		Uri fileUri = saveToPictures(itemId, wallpaperEnabled);
		Uri imageUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
		if (imageUri != null) {
			Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
			setAs.setDataAndType(imageUri, "image/*");
			setAs.putExtra("mimeType", "image/*");
			// The receiving app needs these URI grants to open the MediaStore image it is given.
			setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent sendIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
			// NEW_TASK starts the chooser in its own task.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivityTitleForAnalytics();
			try {
				startActivity(sendIntent);
			} catch (android.content.ActivityNotFoundException ex) {
				// Fall back to the wallpaper picker, or set the wallpaper directly.
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.openWallpaperPicker(this);
				} else {
					if (assetPath == "") return;
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(assetPath);
						WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1600613145_7cefe075ec.this);
						try {
							wm.setStream(inputStream);
						} finally {
							inputStream.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Photogallery_1600613145_7cefe075ec.this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					} catch (NullPointerException e) {

					}
				}
			}
		}
	}

	/**
	 * Resolves the detail activity by class name and passes the tapped position as
	 * "index_position". If the class cannot be found, the click does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		Class<?> cls;
		try {
			cls = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613145_7cefe075ec_Content");
			Intent detailActivityIntent = new Intent(this, cls);

			// This ensures that only one detail activity can be shown at a time.
			detailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailActivityIntent.putExtra("index_position", position);
			Navigator.navigate(Photogallery_1600613145_7cefe075ec.this, detailActivityIntent);
		}
		catch(ClassNotFoundException e) {
		}
	}

	/**
	 * The adapter that provides the views for each entry in the index.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ItemClickListener clickListener;
		/**
		 * This holds the thumbnail file array. getAssetPath reads the full-size
		 * photo_files array by the same adapter position, so both arrays must list the photos in
		 * the same order.
		 */
		int indexFilesResId = R.array.Photogallery_1600613145_7cefe075ec_photo_index_files;
		/**
		 * Thumbnail file names read once in the constructor; their count is the item count.
		 */
		String[] photoFiles;
		private final LayoutInflater inflater;
		private int thumbSize;
	    private ImageCache imageCache = null;
		Resources resources;

	    public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
    		this.inflater = LayoutInflater.from(context);
			// The cache comes from ImageCache.getInstance rather than being created per adapter.
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(indexFilesResId);
	    	this.thumbSize = thumbSize;
	    	this.clickListener = clickListener;
	    }

		@Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }

		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (pvh == null || pvh.thumbnail == null) return;

	        // Built with the same gallery_7 prefix that getAssetPath uses for full-size photos.
	        String path = "Photogallery_1600613145_7cefe075ec/gallery_7/" + photoFiles[position];
	        // The tag records which path this recycled view is waiting for. When the cache already
	        // holds the drawable, it is shown at once and the tag is cleared because no load is
	        // pending.
	        pvh.thumbnail.setTag(path);
	        ImageLoadCallback cb = new ImageLoadCallback(pvh.thumbnail, path);
	        BitmapDrawable bitmapDrawable = imageCache.loadDrawable(path, cb);
	        if (bitmapDrawable != null) {
	          pvh.thumbnail.setImageDrawable(bitmapDrawable);
	          pvh.thumbnail.setTag(null);
	        }
	    }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Create a new view.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			// Each holder sizes its thumbnail to the square side computed in onCreate.
			return new PhotoViewHolder(v, thumbSize, this.clickListener);
		}

		/**
		 * Provide a reference to the views for each entry in the index.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View view, int _thumbSize, ItemClickListener listener) {
				super(view);
				this.clickListener = listener;
				view.setOnClickListener(this);
				// A context menu listener is registered only when at least one menu action would
				// appear.
				if (wallpaperEnabled || shareEnabled) view.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(_thumbSize, _thumbSize));
				}

			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id; onContextItemSelected reads it
				// back as the photo index.
				int id = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) menu.add(MENU_GROUP_WALLPAPER, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(MENU_GROUP_SHARE, id, Menu.NONE, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

    @Override 
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    	
    @Override
    protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
    }

	@Override
	protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Photogallery_1600613145_7cefe075ec_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
    	return "Photo Index";
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChanged);

		// Determine which theme id to use.
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}

		setToolbarTitle(R.string.Photogallery_1600613145_7cefe075ec_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Starts from a third of the smaller display side, then rounds the column count up so
			// the thumbnails fill the width. For example, with width 1000 and height 1900:
			// min(333, 633) gives 333, 1000/333 gives 3, and since 3 is less than 3.003 the count
			// becomes 4. The thumbnail side is then 1000/4 = 250.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / thumbSize;
			if (columnCount < (double) display.getWidth() / thumbSize) columnCount += 1;
			thumbSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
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
			adapter = new PhotoAdapter(this, thumbSize, this);
			// Spacing decoration is added only in grid mode.
			if (layoutMode == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			recyclerView.setAdapter(adapter);
		}

		// The ad is loaded here and again in onDelayedAdLoad into the same layout.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
    }
		
	@Override
	public void onStart() {
		super.onStart();
		// The activity is about to become visible.
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity has become visible (it is now "resumed").
	}

	@Override
	public void onPause() {
		super.onPause();
		// Another activity is taking focus (this activity is about to be "paused").
	}

	@Override
	public void onStop() {
		super.onStop();
		// The activity is no longer visible (it is now "stopped").
	}

	@Override
	public void onDestroy() {
		// Unregistering matches the registerReceiver call in onCreate.
		super.onDestroy();
		// The activity is about to be destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

    @Override      
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
    }
    
	// Handles the wallpaper and share actions of the photo context menu.
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// NO_POSITION means the view had no adapter position when the menu was built, so the item
		// is passed to the superclass instead.
		if (itemId == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

		int groupId = item.getGroupId();
		switch (groupId) {
		case MENU_GROUP_WALLPAPER:
			if (wallpaperEnabled) {			
				// Both fields are stored before any permission request, because the result arrives
				// later in onRequestPermissionsResult, which resumes with pendingItemId.
				permissionRequestCode = RC_WALLPAPER;
				pendingItemId = itemId;

				if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// When a rationale should be shown, the request waits for the dialog's OK
					// button. Cancel does nothing, because the switch handles only
					// BUTTON_POSITIVE.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(message);
						DialogInterface.OnClickListener listener = new DialogInterface
								.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								switch (i) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(
											Photogallery_1600613145_7cefe075ec.this,
											new String[] {
													android.Manifest.permission
													.WRITE_EXTERNAL_STORAGE
											},
											permissionRequestCode);
									break;
								}
							}
						};
						builder.setPositiveButton(getString(android.R.string.ok), listener);
						builder.setNegativeButton(getString(android.R.string.cancel), listener);
						builder.create().show();
					} else {
						// Permission has not been requested yet or must not be explained. Request it directly.
						ActivityCompat.requestPermissions(this, new String[] {
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								RC_WALLPAPER);
					}
				} else {
					// We already have the necessary permission, so let's do the deed
					setAsWallpaper(pendingItemId);
				}
			}
			break;

		case 2:
			// Group 2 has no action.
			break;

		case MENU_GROUP_SHARE:
			if (shareEnabled) {
				Intent baseIntent = null;
				if (shareEnabled) {
					baseIntent = new Intent(android.content.Intent.ACTION_SEND);
					baseIntent.setType("image/jpeg");
					String assetPath = getAssetPath(itemId);
					if (assetPath != "") {				
						// The share URI is the asset path appended to the app's FileAssetProvider
						// authority; a blank asset entry leaves the intent null, so nothing is
						// started.
						Uri fileUri = Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/"
								.concat(String.valueOf(assetPath)));
						baseIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
						baseIntent = Intent.createChooser(baseIntent, 
								getString(R.string.share_using));
					} else {
						baseIntent = null;
					}
				}
				if (baseIntent != null) {
					startActivity(baseIntent);
				}
			}
			break;
	
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

			@Override
			public void onRequestPermissionsResult(int requestCode, String permissions[],
												   int[] grantResults) {
				// The wallpaper action resumes only when the first result is a grant. A denial or
				// a cancelled request, which returns empty arrays, leaves it undone, and other
				// request codes go to the superclass.
				switch (requestCode) {
					case RC_WALLPAPER:
						// If request is cancelled, the result arrays are empty.
						if (grantResults.length > 0
								&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							setAsWallpaper(pendingItemId);
						}
						break;

					default:
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
}
