/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes the columns from the display and fills the grid through PhotoAdapter.
 * Its view holders send taps to onItemClick and build a context menu whose group id (1 wallpaper,
 * 3 share) and item id (adapter position) onContextItemSelected reads back. A wallpaper request
 * first checks write-storage permission, keeping the position in pendingPosition until
 * onRequestPermissionsResult. applyWallpaper then either streams the asset into WallpaperManager
 * or copies it to the public Pictures folder and offers an attach-data chooser.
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

public class Photogallery_1600613125_26fb29031a extends AndromoActivity
						implements ItemClickListener
{
	/**
	 * Created in onCreate, and only when the layout contains the recycler view.
	 */
	PhotoAdapter adapter;
	/**
	 * -1 means not read yet; onCreate fills it from AppConfig once.
	 */
	int themeId = -1;
	private int lastSelectedIndex = -1;
	/**
	 * True from just before a direct WallpaperManager.setStream call until the next
	 * wallpaper-changed broadcast. It is reset on IOException so that no success toast follows a
	 * failure.
	 */
	private boolean wallpaperPending = false;
	/**
	 * A single instance, so the register call in onCreate and the unregister call in onDestroy
	 * refer to the same receiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 when the wallpaper option is picked, so the rationale dialog's later request uses
	 * the code that onRequestPermissionsResult routes on.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the adapter position across the asynchronous permission request so the wallpaper can
	 * be applied once access is granted.
	 */
	private int pendingPosition;
	/**
	 * Computed in onCreate; it is also handed to the adapter as the square thumbnail size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a list and 1 a grid, and any other value falls back to a list; only the grid gets
	 * spacing decoration.
	 */
	private int layoutType = 1;
	
	/**
	 * Copies the asset photo at index into a subfolder of the public Pictures folder under a name
	 * that does not overwrite an existing file, then asks the media scanner to index it. With
	 * forWallpapers the base name becomes "wallpaper" and keeps the original extension, so
	 * "sea.png" is saved as "wallpaper.png", or "wallpaper1.png" if that is taken. It returns the
	 * target's file Uri, or null when the photo path is empty. After a failed copy the partial
	 * file is deleted and a toast is shown, but the Uri is still returned.
	 */
	private Uri copyAssetToPictures(int index, boolean forWallpapers)
	{
		// copy asset to Pictures folder
		String photoPath = getPhotoPath(index);
		Uri resultUri = null;
		
		if (photoPath != "")
		{
			Uri assetUri = Uri.parse(photoPath);
			File saveFile = null;
			if (assetUri == null) return null;
			
			String photoName = assetUri.getLastPathSegment();
			// The extension keeps its leading dot, e.g. ".jpg", so it can be appended directly to
			// a base name.
			String fileNameExtension = photoName.substring(photoName.lastIndexOf("."));
			
			if (forWallpapers)
			{
				if (photoName == null || "".equals(photoName))
				{
					photoName = "wallpaper";
					fileNameExtension = ".jpg";
				}
				else
				{
					fileNameExtension = photoName.substring(photoName.lastIndexOf("."));
					photoName = "wallpaper";
				}
			}
			else
			{
				if (photoName == null || "".equals(photoName))
				{
					photoName = "image";
					fileNameExtension = ".jpg";
				}
			}
			File saveDir;
			// From API level 8 the platform call gives the public Pictures directory; older
			// devices build the same path by hand under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Love & Sad Status");
			}
			else
			{
				saveDir = new File(Environment.getExternalStorageDirectory() 
					+ File.separator + "Pictures" + File.separator + "Love & Sad Status");
			}
			// Create pictures directory if it does not exist yet
			if (saveDir.exists() == false) 
			{
				// A failed mkdirs shows up later as an IOException from the copy, which the catch
				// below handles.
				saveDir.mkdirs();
			}
			String pictureFileRef = saveDir.getAbsolutePath();
			if (pictureFileRef != null) 
			{
				// find unique photo file name
				pictureFileRef = uniqueFileUri(pictureFileRef, photoName, fileNameExtension);
			}

			if (pictureFileRef != null) 
			{
				// The string has a file scheme, so getPath returns the absolute path used to build
				// the File.
				resultUri = Uri.parse(pictureFileRef);
				if (resultUri != null)
				{
					saveFile = new File(resultUri.getPath());
				}
			}

			if (saveFile != null)
			{
				try 
				{
					// openFd works only for assets stored uncompressed in the package; for a
					// compressed asset it throws an IOException, which is caught below.
					AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
					copyStream(assetFd, saveFile);

					// notify Gallery app on save
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
				} 
				catch (IOException  e) 
				{
					e.printStackTrace();
					saveFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return resultUri;
	}
	
	/**
	 * Turns a file into a MediaStore image content Uri. It looks up the row whose DATA column
	 * equals the file's absolute path and returns the base Uri with that row id appended. If no
	 * row exists but the file does, it inserts a row with that path and returns the new Uri; if
	 * the file is missing it returns null. The finally block closes the cursor on every return
	 * path.
	 */
	private static Uri getMediaUri(Context context, File imageFile)
	{
	    String filePath = imageFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[]{MediaStore.Images.Media._ID},
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[]{filePath}, null);
	    try {
	        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        if (cursor != null && cursor.moveToFirst()) 
	        {
	            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	            return Uri.withAppendedPath(base, String.valueOf(id));
	        } 
	        else 
	        {
	            if (imageFile.exists()) 
	            {
	                ContentValues values = new ContentValues();
	                values.put(MediaStore.Images.Media.DATA, filePath);
	                return context.getContentResolver().insert(base, values);
	            } 
	            else 
	            {
	                return null;
	            }
	        }
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
	private static String uniqueFileUri(String path, String fileName, String fileExt)
	{
		String title = fileName + fileExt;
		File file = new File(path, title);
		int counter = 0;
		
		while (file.exists())
		{
			++counter;
			title = fileName + counter + fileExt;
			file = new File(path, title);
		}
		
		return "file://" + path + File.separator + title;
	}

	// A copy method that moves binary data from AssetFileDescriptor to a File
	private static void copyStream(AssetFileDescriptor asset, File dst) throws IOException
	{
		// Write the AFD to the file as a stream...
		InputStream is = null;
		OutputStream os = null;

		try
		{
			// Copies in 8 KB chunks until read returns -1.
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(asset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dst));

			int c;
			while ((c = is.read(buf)) != -1)
			{
				// Writes only the c bytes read, because the last chunk may fill the buffer partly.
				os.write(buf, 0, c);
			}
		} 
		catch (final IOException e)
		{
			e.printStackTrace();
			// Rethrown so copyAssetToPictures can delete the partial file and show its toast.
			throw e;
		} 
		finally
		{
			try
			{
				if (is != null) is.close();
				if (os != null) os.close();
			} 
			catch (final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}

	}
	
	/**
	 * Get the photo path for given photo position
	 * @param index Index of photo file name in XML
	 * @return Full path to requested photo
	 */
	private String getPhotoPath(int index)
	{
		// index must lie within this array or the lookup throws. An empty entry yields "", which
		// callers treat as no photo. Otherwise the name gets the gallery's asset subfolder as a
		// prefix, giving a path relative to the assets root.
		String[] files = getResources().getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_files);
		String result = "";
		if (!"".equals(files[index]))
		{
			result = "Photogallery_1600613125_26fb29031a/gallery_3/" + files[index];
		}
		
		return result;
	}
	
	/**
	 * Does nothing unless wallpapers are supported. Below API level 9, and unless the helper
	 * prefers a chooser, it sets the wallpaper straight from the asset stream; in every other case
	 * it goes through openWallpaperChooser.
	 */
	private void applyWallpaper(final int index)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
			{
				// set the wallpaper directly from the asset
				String photoPath = getPhotoPath(index);
				if (photoPath != "")
				{
					try
					{
						// Set before setStream so that the wallpaper-changed broadcast which
						// follows finds the flag true and shows the success toast.
						wallpaperPending = true;
				    	InputStream inputStream = getResources().getAssets().open(photoPath);
				    	try {
				    		WallpaperManager.getInstance(this).setStream(inputStream);
				    	} finally {
				    		// Closed in finally so the asset stream is released even when
				    		// setStream throws.
				    		inputStream.close();
				    	}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
			    openWallpaperChooser(index);
			}
		}
	}
	
	/**
	 * Copies the asset to Pictures, resolves its MediaStore content Uri and offers an
	 * ACTION_ATTACH_DATA chooser so another app can use the image, for example as wallpaper. It
	 * does nothing for an empty photo path or when no content Uri can be found.
	 */
	private void openWallpaperChooser(int index)
	{
		if (wallpaperEnabled)
		{
			String photoPath = getPhotoPath(index);
			if (photoPath != "")
			{
				Uri selectedUri = copyAssetToPictures(index, wallpaperEnabled);
				File f = new File(selectedUri.getPath());
				Uri contentUri = getMediaUri(this, f);
				
				if (contentUri != null)
				{
				    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				    setAsIntent.setDataAndType(contentUri, "image/*");
				    setAsIntent.putExtra("mimeType", "image/*");
				    // The grant flags let the chosen app open the MediaStore item behind
				    // contentUri.
				    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
				    // NEW_TASK starts the chooser in a separate task.
				    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getActivityTitleForAnalytics();
				    try 
				    {
				    	startActivity(chooser);
				    }
				    catch (ActivityNotFoundException e)
				    {
				    	// If no activity can handle the chooser, this falls back to the helper's
				    	// wallpaper picker; if the helper has none, it sets the wallpaper directly
				    	// from the asset, as applyWallpaper does.
				    	if (WallpaperHelper.hasFallback())
				    	{
				    		WallpaperHelper.openWallpaperPicker(this);
				    	}
				    	else
				    	{
				    		// no chooser available, set the wallpaper directly from the asset
				    		try
				    		{
				    			if (photoPath != "")
				    			{
				    				try
				    				{
				    					wallpaperPending = true;
				    					InputStream inputStream = getResources().getAssets().open(photoPath);
				    					try {
				    						WallpaperManager.getInstance(this).setStream(inputStream);
				    					} finally {
				    						inputStream.close();
				    					}
				    					getActivityTitleForAnalytics();
				    				}
				    				catch (IOException e1)
				    				{
				    					wallpaperPending = false;
				    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    				}
				    			}
				    		}
				    		catch (NullPointerException e1)
				    		{
				    			// ignored
				    		}
				    	}
				    }
				}
			}
		}
	}

	/**
	 * Loads the detail activity class by name. If that class cannot be found, the tap is ignored.
	 */
	@Override
	public final void onItemClick(int index)
	{
		Class<?> detailActivityClass = null;
		try
		{
			detailActivityClass = Class
					.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613125_26fb29031a_Content");

			// The detail screen reads the tapped position from the "index_position" extra.
			// CLEAR_TOP closes any activities above an existing instance of it in the task.
			Intent intent = new Intent(this, detailActivityClass);
			// clear any pending activities in stack upfront
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// pass current index position
			intent.putExtra("index_position", index);
			
			// start activity
			Navigator.navigate(this, intent);
		}
		catch (ClassNotFoundException e)
		{
			// do nothing
		}
	}

	/**
	 * Binds each entry of the photo index array to one grid cell that holds a square thumbnail.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;
			
			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener)
			{
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its options exists, so a
				// long press does nothing otherwise.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
			    thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Square size equal to the column width from onCreate, so a row of thumbnails
					// spans the screen width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			/**
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// The position is read at click time rather than bind time, so it follows any
					// later changes to the adapter.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
			
			/**
			 * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id and the group id names the action (1
				// wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) 
				{
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) 
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
		
		private ImageCache imageLoader = null;
		Resources resources;
		String[] photoNames;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		/**
		 * Thumbnails come from this array, while getPhotoPath reads the photo files array; the
		 * same position indexes both.
		 */
		int photoIndexFilesRes = R.array.Photogallery_1600613125_26fb29031a_photo_index_files;
		
		public PhotoAdapter(Context ctx, int thumbnailSize, ItemClickListener clickListener) 
		{
			inflater = LayoutInflater.from(ctx);
			imageLoader = ImageCache.getInstance(ctx);
			resources = ctx.getResources();
			photoNames = resources.getStringArray(photoIndexFilesRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		/**
		 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
		 */
		@Override
		public final int getItemCount()
		{
			return photoNames.length;
		}

		/**
		 * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				// The path is stored as the view's tag before loading starts; when a drawable
				// comes back at once it is shown and the tag is cleared.
				final String photoPath = "Photogallery_1600613125_26fb29031a/gallery_3/" + photoNames[position];
				// Set proper callback for loading images asynchronously as needed
				ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, photoPath);
				photoHolder.thumbnail.setTag(photoPath);
				// Call image loader for it to load our thumbnail
				BitmapDrawable d = imageLoader.loadDrawable(photoPath, callback);
				if (d != null)
				{
					photoHolder.thumbnail.setImageDrawable(d);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// The parent is passed so the inflated root gets its layout params, but it is not
			// attached because RecyclerView attaches item views itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1600613125_26fb29031a_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	protected boolean isParentReachable()
	{
		// Asks the static navigation helper whether the parent screen can be reached, using the
		// "material" key.
		return navigationHelper.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Handles the context-menu actions. Items without a valid position, or with an unknown group
	 * id, go to the superclass. Groups 1, 2 and 3 return true even when nothing is done.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		int selectedIndex;
		//  The item id carries the adapter position set when the context menu was created.
		if ((selectedIndex = item.getItemId()) == RecyclerView.NO_POSITION) 
		{
			return super.onContextItemSelected(item);
		}
	    switch (item.getGroupId())
	    {
	        case 1:
	        	// Manage option to set background
	        	if (wallpaperEnabled)
	        	{
					// check permission for manipulating external storage
					this.permissionRequestCode = 2; 
					// Stored before the permission check so that the asynchronous grant callback
					// can apply the same photo.
					this.pendingPosition = selectedIndex;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// We don't have permission yet. Request it from the user
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						{
							// show message to user
							final String message = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										// Request permission from user
										ActivityCompat.requestPermissions(
												Photogallery_1600613125_26fb29031a.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												Photogallery_1600613125_26fb29031a.this.permissionRequestCode
										);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
						    	.setMessage(message)
						    	.setPositiveButton(getString(android.R.string.ok), listener)
						    	.setNegativeButton(getString(android.R.string.cancel), listener)
						    	.create().show();
						} 
						else 
						{
							// Request main permission from user
							ActivityCompat.requestPermissions(
									this, 
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									2
							);
						}
					}
					else
					{
						this.applyWallpaper(this.pendingPosition);
					}
	        	}
	            break;
	        case 2:
	        	// Save to album option: nothing to do
	            break;
	        // Shares the asset through a content Uri under the app's FileAssetProvider authority.
	        // The type is always image/jpeg, whatever the file's extension.
	        case 3:
	        	// manage option to share image
	        	if (this.shareEnabled)
	        	{
	            	Intent imageChooser = null;
	            	if (shareEnabled)
	            	{
	            		imageChooser = new Intent(Intent.ACTION_SEND);
	            		imageChooser.setType("image/jpeg");
	            		String photoPath = getPhotoPath(selectedIndex);
	            		if (photoPath != "")
	            		{
							imageChooser.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + String.valueOf(photoPath)));
							imageChooser = Intent.createChooser(imageChooser, getString(R.string.share_using));
	            		}
	            		else
	            		{
	            			imageChooser = null;
	            		}
	            	}
	            	// Null when the photo path was empty, in which case no chooser is started.
	            	if (imageChooser != null)
	            	{
	            		this.startActivity(imageChooser);
	            	}
	        	}
	            break;
	        default:
	        	return super.onContextItemSelected(item);
	    }
	    return true;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Register the wallpaper change receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver stays registered for the activity's whole life and is unregistered in
		// onDestroy.
		registerReceiver(wallpaperReceiver, filter);
		
		// Retrieve app theme id
		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}

		// Display the title on the toolbar
		setToolbarTitle(R.string.Photogallery_1600613125_26fb29031a_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Find display size to calculate column and thumbnail size
			Display display = ((WindowManager) getSystemService(
	                Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Columns are about a third of the shorter screen side
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Rounds the column count up, as in a 1000x1800 display: width min(333, 600) = 333,
			// 1000 / 333 = 3, and since 3 < 3.003 the count becomes 4.
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / (double) columnWidth) columnCount++;
			// manually divide width by column count
			columnWidth = display.getWidth() / columnCount;
			// Tells RecyclerView that changes to its items do not change its own size.
			recyclerView.setHasFixedSize(true);

		    switch (layoutType) 
		    {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
		    }
		    
			recyclerView.setLayoutManager(layoutManager);
			
			// columnWidth becomes the thumbnail size, and the activity itself receives the item
			// clicks.
			adapter = new PhotoAdapter(this, columnWidth, this);
			
			if (layoutType == 1)
			{
			    float spacing = 4.0F;
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}
			
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The same ad load runs again from onDelayedAdLoad.
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
        // Dispatch permission request based on provided routing code
        switch (requestCode) 
        {
        	// Applies the wallpaper for the position saved before the request; a denial does
        	// nothing.
        	case 2:
        		// If request is cancelled, the result arrays are empty.
        		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
        		{
        		    // Permission was granted, now save file to Pictures folder on external storage
        			this.applyWallpaper(this.pendingPosition);
        		}
        		break;
        	default:
        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);        		
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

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
	
	/**
	 * Reacts to every wallpaper change, but shows the success toast only after a direct set that
	 * raised wallpaperPending. The chooser path never sets the flag, so it gets no toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver 
	{
		/**
		 * Callback for receiving platform broadcast events
		 */
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}	
	
	// Static section ...
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Static so the static view holder can read it together with wallpaperEnabled, which is
	 * computed once when the class loads. The shown code never reassigns shareEnabled.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Shared by all instances and used by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();	
}
