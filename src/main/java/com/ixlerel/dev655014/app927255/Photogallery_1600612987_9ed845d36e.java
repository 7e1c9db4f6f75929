/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square cells from the display, builds a PhotoAdapter that loads
 * thumbnails through ImageCache, and registers a receiver for wallpaper changes that onDestroy
 * unregisters. A tap reaches onItemClick through ItemClickListener and opens a detail screen with
 * the position; a long press builds a context menu whose item id is the adapter position and whose
 * group id picks the action. A wallpaper request first passes a storage-write permission check,
 * keeping the position in pendingPosition until the permission result arrives. applyWallpaper then
 * either streams the asset into WallpaperManager or copies it to public pictures storage,
 * registers it with MediaStore and offers a "set as" chooser.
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

public class Photogallery_1600612987_9ed845d36e extends AndromoActivity implements ItemClickListener {
	PhotoAdapter adapter;
	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog passes it to
	 * requestPermissions, and it must match the case in onRequestPermissionsResult.
	 */
	int permissionRequestCode;	
	/**
	 * Adapter position of the photo waiting for the storage permission; it is read back once the
	 * asynchronous permission result arrives.
	 */
	private int pendingPosition;
	
	protected RecyclerView recyclerView;
	/**
	 * Computed once when the class loads and shared by every instance; it decides whether long
	 * press installs a menu, whether the wallpaper entry appears and whether applyWallpaper does
	 * anything.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();	
	private static boolean shareEnabled = true;	
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();		

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1600612987_9ed845d36e_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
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
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Whether the up navigation target can be reached is left to the shared helper, queried
		// with the "material" key.
		return navigationHelper.isReachable(this, "material");
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Ads are loaded into the same contentAdLayout container that onCreate fills.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * Adapter over the thumbnail names in the index string array, one square cell per name, each
	 * itemSize pixels on a side.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		/**
		 * Thumbnail names; the full-size names come from a separate array in getPhotoPath, and
		 * both arrays are addressed by the same position.
		 */
		int photoArrayId = R.array.Photogallery_1600612987_9ed845d36e_photo_index_files;
		String[] photoNames;
		Resources resources;	
		private ItemClickListener clickListener;
		private int itemSize;
		
		public PhotoAdapter(Context context, int size, ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoArrayId);
			itemSize = size;
			this.clickListener = clickListener;
		}
		
		/**
		 * Holder for one cell; it forwards taps to the listener and builds the long-press menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener,
			View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;	
			private ItemClickListener listener;
			
			public PhotoViewHolder(View itemView, int itemSize, ItemClickListener listener)
			{
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The menu listener is attached only when at least one action exists, so a long
				// press never opens an empty menu.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				
				this.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces the thumbnail to a square of itemSize, which onCreate derives from
					// the display width so that columnCount cells fill a row.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}
			
			@Override
			public final void onClick(View v)
			{
				if (this.listener != null)
				{				
					// The holder's current adapter position is read at click time rather than kept
					// from binding, so it follows later changes to the list.
					int position = getAdapterPosition();
					this.listener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// Each menu entry stores the adapter position as its item id and the action as
					// its group id (1 wallpaper, 3 share); onContextItemSelected decodes both.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);					
				} 				
			}
		};

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, itemSize, clickListener);
		}
		
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			PhotoViewHolder h = (PhotoViewHolder)holder;
			if ((h != null) && (h.thumbnail != null))
			{
				// Thumbnails live in the gallery_0 asset folder, e.g. name "a.jpg" gives
				// "Photogallery_1600612987_9ed845d36e/gallery_0/a.jpg".
				String strPath = "Photogallery_1600612987_9ed845d36e/gallery_0/" + photoNames[position];
				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(h.thumbnail, strPath);             
				// The tag records which path this recycled view is waiting for, and the callback
				// is given the same view and path.
				h.thumbnail.setTag(strPath);

				// A non-null drawable comes back at once and is shown directly; the tag is then
				// cleared because nothing is still pending for this view.
				BitmapDrawable d = imageLoader.loadDrawable(strPath, imageLoadCallback);
				if (d != null)
				{
					h.thumbnail.setImageDrawable(d);        
					h.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final int getItemCount()
		{
			return photoNames.length;
		}
	}
	
	/**
	 * Inner class so it can read and clear the activity's wallpaperPending flag; it only announces
	 * wallpaper changes this screen started, then clears the flag so later changes from elsewhere
	 * show nothing.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();	
			    wallpaperPending = false;
			}
		}
	}
	
	int themeId = -1;	// to be overwritten with actual theme id during onCreate
	private int lastIndex = -1;

	/**
	 * Set true just before WallpaperManager.setStream and cleared on IOException or by
	 * WallpaperReceiver.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private Uri exportPhoto(int index, boolean isWallpaper)
	{
		File file = null;
		Uri outputFileUri = null;
		Uri inputFileUri = null;
		String strUri = getPhotoPath(index);
		if (strUri != "")
		{
			inputFileUri = Uri.parse(strUri);
		}
		
		if (inputFileUri != null)
		{
    		// The extension is taken from the last dot, e.g. "beach.png" gives ".png".
    		String filename = inputFileUri.getLastPathSegment();

    		String prefix = filename.substring(filename.lastIndexOf("."));
    		
    		// A wallpaper export keeps the extension but uses the base name "wallpaper", so
    		// "beach.png" becomes wallpaper.png, then wallpaper1.png on the next export.
    		if (isWallpaper)
    		{
    			if((filename != null) && (!"".equals(filename)))
    			{
    				prefix = filename.substring(filename.lastIndexOf("."));
    				filename = "wallpaper";
    			}
    			else
    			{
    				filename = "wallpaper";
    				prefix = ".jpg";
    			}
    		}
    		else
    		{
	    		if ((filename == null) || ("".equals(filename)))
	    		{
	    			filename = "image";
	    			prefix = ".jpg";
	    		}
    		}

    		File path = null;
            // Environment.getExternalStoragePublicDirectory exists from API 8; older systems build
            // the same Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
	    		path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
            }
            else
            {
	    		path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES 
	    			+ File.separator + "Love & Sad Status");	            	
            }
	    	if (!path.exists())
	    	{
	    		path.mkdirs();		    		
	    	}

	    	// Make sure that given filename is unique, by checking if it already exists.
	    	// Else create a new one by using a sequential approach (e.g. mytestfile1.jpg)
	    	String outputFilePath = path.getAbsolutePath();
	    	
	    	if (outputFilePath != null)
	    	{
	    		outputFilePath = uniqueFilePath(outputFilePath, filename, prefix);		    		
	    	}		    	
	    	if (outputFilePath != null)
	    	{
	    		outputFileUri = Uri.parse(outputFilePath);
	    		if (outputFileUri != null)
	    		{
	    			// IMPORTANT: convert outputFileUri into a [PATH] and not a (URI)
	    			file = new File(outputFileUri.getPath());
	    		}
	    	}
	    	
	    	// Copy asset from App to newly created local file
			try
			{
				if (file != null)
				{
			        // AssetManager.openFd only works for assets stored uncompressed in the
			        // package; otherwise it throws FileNotFoundException, an IOException handled
			        // below.
			        AssetFileDescriptor assetFD = this.getResources().getAssets().openFd(strUri);
					copyAssetToFile(assetFD, file);

					// Signal MediaScanner to include new file to MediaStore 
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri); 
                    // The scan runs asynchronously, which is why getMediaUri can insert a row
                    // itself when its query finds nothing yet.
                    this.sendBroadcast(mediaScannerIntent);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// The partly written copy is removed and the failure is shown to the user.
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}		    	
		}
		return outputFileUri;
	}
	
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns a content Uri such as ".../images/media/42"; with no row it inserts one holding only
	 * DATA if the file exists, otherwise returns null.
	 */
	private static Uri getMediaUri(Context context, File mediaFile)
	{
	    String filePath = mediaFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);

	    try {
	        if (cursor != null && cursor.moveToFirst())
	        {
	            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
	        }
	        else
	        {
	            if (mediaFile.exists())
	            {
	                ContentValues values = new ContentValues();
	                values.put(MediaStore.Images.Media.DATA, filePath);
	                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	            }
	            else
	            {
	                return null;
	            }
	        }
	    } finally {
	        // The finally block closes the cursor on every return path, including the insert
	        // branch.
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}

	private static String uniqueFilePath(String inputDiskPath, String filename, String prefix)
    {
    	String strFileName = filename + prefix;
    	File checkFilePath = new File(inputDiskPath, strFileName);
    	int sequenceNumber = 0;
    	
    	while (checkFilePath.exists())
    	{
    		sequenceNumber++; // start with an initial value of 1 
    		strFileName = filename + sequenceNumber + prefix;
    		checkFilePath = new File(inputDiskPath, strFileName);
    	}
    	
    	return "file://" + inputDiskPath + File.separator + strFileName;
    }
    
    /**
     * Copies in 8 KB chunks until read returns -1; any IOException is logged and rethrown so
     * exportPhoto's handler runs, and closing the buffered output stream flushes the last partial
     * buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destinationFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set in onCreate to the pixel width of one grid cell and passed to the adapter as the square
	 * item size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a list, 1 a grid, and any other value a list; the grid also gets spacing in
	 * onCreate.
	 */
	private int layoutMode = 1;

	/**
	 * Builds the asset path of the full-size photo at index, or returns "" when that entry is
	 * empty; index must lie within the photo_files array.
	 */
	private String getPhotoPath(int index)
	{
		String photoPath = "";
	    String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_files);
	    if (!"".equals(photoFiles[index]))
	    {
	    	photoPath = "Photogallery_1600612987_9ed845d36e/gallery_0/" + photoFiles[index];
	    }
		return photoPath;
	}

	/**
	 * Below API 9 it either defers to the chooser, if WallpaperHelper prefers one, or writes the
	 * asset straight into WallpaperManager; from API 9 on it always uses the chooser.
	 */
	private void applyWallpaper(int index)
	{
		if(wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			{
		    	if (WallpaperHelper.prefersChooser())
		    	{
		    		chooseWallpaperApp(index);
		    	}
		    	else
		    	{
		            String strUri = getPhotoPath(index);
	                if (strUri != "")
	                {
	                	try
	                	{
	    					// The flag is raised before setStream so the wallpaper-changed
	    					// broadcast that follows finds it set and shows the success toast.
	    					wallpaperPending = true;
	                		InputStream strWallpaper = this.getResources().getAssets().open(strUri);
	                		WallpaperManager wm = WallpaperManager.getInstance(this);
	                		try {
	                			wm.setStream(strWallpaper);
	                		} finally {
	                			strWallpaper.close();
	                		}
	                		getActivityTitleForAnalytics();
	                	}					
	                	catch (IOException ioe)
	    				{
	    					wallpaperPending = false;
	                		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();	
	                	}
	                }
		    	}
			}
			else
			{
	    		chooseWallpaperApp(index);
			}
		}
	}

    /**
     * Exports a named copy of the photo, resolves it to a MediaStore content Uri and offers it
     * through an ACTION_ATTACH_DATA chooser with read and write grants, so the chosen app can read
     * the image.
     */
    private void chooseWallpaperApp(int index)
    {
    	if(wallpaperEnabled)
    	{
            String strUri = getPhotoPath(index);
            if (strUri != "")
            {
                // wallpaperEnabled is true on this path, so the copy is named wallpaper.
                Uri uriImage = exportPhoto(index, wallpaperEnabled);
                Uri contentImage = getMediaUri(this, new File(uriImage.getPath()));
                if (contentImage != null)
                {
                	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                	intent.setDataAndType(contentImage, "image/*");
                	intent.putExtra("mimeType", "image/*");
                	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                	
    				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
    				// FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
    				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		getActivityTitleForAnalytics();
                	
                    try
                    {
    					startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
        	    		// fallback for when no app was found to handle the chooser
        	            if(WallpaperHelper.hasFallback())
        	            {
        	            	WallpaperHelper.openWallpaperPicker(this);
        	            }
        	            else
        	            {
				    		// apply wallpaper via simple API call - without the user having to do anything
        	            	try
    	                	{
    	                		// This branch sets the wallpaper directly from the asset stream,
    	                		// as applyWallpaper does on older systems.
    	                		if (strUri != "")
    	                		{
	    	                    	try
	    	                    	{
	            					wallpaperPending = true;
	    	                    		InputStream strWallpaperDef = this.getResources().getAssets().open(strUri);
	    	                    		WallpaperManager wm = WallpaperManager.getInstance(this);
	    	                    		try {
	    	                    			wm.setStream(strWallpaperDef);
	    	                    		} finally {
	    	                    			strWallpaperDef.close();
	    	                    		}
	    	            	            getActivityTitleForAnalytics();
	    	                    	}					
	    	                    	catch (IOException ioe)
	    	        				{
	    	        					wallpaperPending = false;
	    	                    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();	
	    	                    	}    	                        		
    	                		}
    	                	}
    						catch (NullPointerException e)
    						{
    						}
            	        }
                    }
                }
            }
    	}
    }
    
    //===========================================================================================================
	// ACTION HANDLERS
    //===========================================================================================================

	@Override
	public final void onItemClick(int position)
	{
		// The detail class is loaded by name and given the tapped position as "index_position"; if
		// it cannot be found the tap does nothing. CLEAR_TOP removes activities above an existing
		// instance of it in the task.
		try
	    {
			Class<?> currentClass = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600612987_9ed845d36e_Content");
	    	final Intent detailIntent = new Intent(this, currentClass);
	    	detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	detailIntent.putExtra("index_position", position);
	    	Navigator.navigate(this, detailIntent);
	    }
	    catch (ClassNotFoundException e)
	    {
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// notify us when wallpaper was changed in the mean time
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registration here is paired with unregisterReceiver in onDestroy; both must stay or the
		// receiver leaks or unregistering throws.
		registerReceiver(wallpaperReceiver, filter);
		
		// -1 marks that no theme has been read yet, so the configured theme is read only once per
		// instance.
		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}	

		setToolbarTitle(R.string.Photogallery_1600612987_9ed845d36e_activity_title);
		recyclerView = (RecyclerView)findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// A cell starts at a third of the shorter side, and the count is rounded up so cells
			// fill the width: 1080x1920 gives 360, 3 columns, 360 wide; 1000x1920 gives 333,
			// 1000/333 = 3 is below 3.003 so 4 columns, each 1000/4 = 250 wide.
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (((double)display.getWidth()) / ((double)columnWidth)))
			{
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);
			
			// layout mode 0: list, 1: grid
			switch(layoutMode)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					// One span per computed column, so every cell is columnWidth wide.
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);
			// columnWidth becomes each thumbnail's square size, and the activity itself receives
			// taps.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			
		   	recyclerView.setAdapter(adapter);
		}
		
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The item id is the adapter position set in onCreateContextMenu and the group id the action;
	 * NO_POSITION and unknown groups go to the base class, group 2 is consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;
		int itemId = item.getItemId();
		switch (itemId)
		{
			case RecyclerView.NO_POSITION:
			{
				handled = super.onContextItemSelected(item);
				break;
			}
			default:
			{
				switch (item.getGroupId())
				{
					case 1:
					{	
						if (wallpaperEnabled)
						{
							permissionRequestCode = 2;
							// The position is kept in a field because the permission result
							// arrives later in a separate callback.
							pendingPosition = itemId;
							
							if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							{
								// After an earlier denial a rationale dialog appears first; only
								// its OK button requests the permission, while cancel leaves
								// nothing pending.
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									String message = getString(R.string.file_save_permission_request);
									DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
									{
										@Override
										public final void onClick(DialogInterface dialog, int which)
										{
										    if (which == DialogInterface.BUTTON_POSITIVE)
										    {
												ActivityCompat.requestPermissions(Photogallery_1600612987_9ed845d36e.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
										    }
									    }
									};									

									android.support.v7.app.AlertDialog.Builder aDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), listener).setNegativeButton(getString(android.R.string.cancel), listener);
									aDialogBuilder.create().show();									
								}
								else
								{
									// The literal 2 must match permissionRequestCode and the case
									// in onRequestPermissionsResult.
									ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
								}
							}
							else
							{
								// Permission is already held, so the wallpaper is applied at once.
								applyWallpaper(pendingPosition);
							}
						}
						handled = true;
						break;
					}
					case 2:
					{
						handled = true;
						break;
					}
					case 3:
					{
						if (shareEnabled)
						{
							Intent i = null;
							if(shareEnabled)
							{
	
								i = new Intent(android.content.Intent.ACTION_SEND);
		                        // Shares the full-size asset through the app's own asset content
		                        // provider Uri, wrapped in a chooser; nothing starts when the
		                        // index has no file.
		                        i.setType("image/jpeg");
		                        String strUri = getPhotoPath(itemId);
		                        if (strUri != "")
		                        {
		                        	i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + strUri));
		                        	i = Intent.createChooser(i, getString(R.string.share_using));
		                        }
		                        else
		                        {
		                        	i = null;
		                        }
							}
							
							if (i != null)
							{
								startActivity(i);
							}
						}
						
						handled = true;
						break;
					}
					default:
					{
						handled = super.onContextItemSelected(item);
						break;
					}
				}
				break;
			}
		}
		
		return handled;
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// For Writing to Storage:
			case 2:
			{
				// An interrupted request returns an empty array, so length is checked first; a
				// denial leaves the wallpaper unchanged without a message.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					applyWallpaper(pendingPosition);
				}
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}	

	@Override
    public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
	protected void setContentView()
	{
		// Supplies the photo index layout that holds the recycler and ad container looked up in
		// onCreate.
		setContentView(R.layout.photo_index_main);	
	}
}
