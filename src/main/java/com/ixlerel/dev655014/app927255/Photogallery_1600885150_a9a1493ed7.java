/*
 * Shows a grid of photo thumbnails drawn from bundled asset files and lets the user open, share or
 * set each photo as the wallpaper. onCreate registers a wallpaper-changed receiver, sizes square
 * columns from the display and attaches PhotoIndexAdapter, which loads thumbnails through
 * ImageCache. A tap opens a detail activity through onItemClick. A long press builds a context
 * menu whose item id is the adapter position and whose group id picks the action, which
 * onContextItemSelected reads back. Setting a wallpaper may first wait for the storage permission,
 * so the position is kept in pendingPosition until onRequestPermissionsResult runs, and
 * wallpaperPending lets the receiver toast only for changes this screen started.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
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

public class Photogallery_1600885150_a9a1493ed7 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once when the class loads and shared by every instance and view holder; when false,
     * no wallpaper menu entry is added and both wallpaper paths do nothing.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    private static boolean shareEnabled = true;
    
    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter adapter;
    /**
     * Set to 2 before a wallpaper permission request; onRequestPermissionsResult matches the
     * literal 2, so the two must stay equal.
     */
    int permissionRequestCode;
    /**
     * -1 means no theme has been read yet, so onCreate fetches it from AppConfig only once.
     */
    int themeId = -1;
    private int lastPosition = -1;
    /**
     * Holds the position chosen in the context menu across the asynchronous permission request.
     */
    private int pendingPosition;
    /**
     * Raised just before a wallpaper is written directly and cleared on failure or once the
     * receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both are recomputed from the display in onCreate; columnWidth becomes the square thumbnail
     * size handed to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
     */
    private int galleryMode = 1;
    
    /**
     * Binds positions to thumbnail file names from the photo_index_files array; the full-size
     * files come from a separate array in getPhotoPath, so both arrays must list photos in the
     * same order.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        int photoArrayId = R.array.Photogallery_1600885150_a9a1493ed7_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoIndexAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbSize;
            this.listener = listener;
        }

        /**
         * Forwards taps to the listener and builds the long-press menu for its row.
         */
        public final static class PhotoIndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoIndexViewHolder(View v, int thumbSize, ItemClickListener listener) {
                super(v);
                this.clickListener = listener;
                v.setOnClickListener(this);
                // The context menu listener is only attached when at least one menu action is
                // enabled, so no empty menu appears.
                if (wallpaperEnabled || shareEnabled)
                	v.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a square of thumbSize pixels on each side, which
                    // matches the computed column width in grid mode.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than stored at bind time, so it
                    // follows later changes to the adapter.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id, and onContextItemSelected uses that
                // id as the photo index; group 1 means wallpaper and group 3 means share.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                	menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                	menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                                   .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoIndexViewHolder(view, thumbnailSize, listener);
        }

        /**
         * Asks the shared cache for the thumbnail; a cached image is set at once, otherwise the
         * callback is given the view and path to fill it in later.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoIndexViewHolder viewHolder = (PhotoIndexViewHolder)holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String thumbFile = "Photogallery_1600885150_a9a1493ed7/gallery_11/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, thumbFile);

                // The tag records which file this recycled view is waiting for and is cleared when
                // the cache returns the image right away.
                viewHolder.thumbnail.setTag(thumbFile);
                BitmapDrawable image = imageCache.loadDrawable(thumbFile, callback);
                if (image != null) {
                    viewHolder.thumbnail.setImageDrawable(image);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
    }
    
    // Simple class for keeping track of wallpaper success events
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Fires on every wallpaper change, but only toasts when this screen set the flag, and
         * clears it so a later change made elsewhere stays silent.
         */
        @Override public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
            }
        }
    }

    /**
     * Looks the file up in the external images table by its absolute path and returns that row's
     * URI; if there is no row but the file exists, it inserts one and returns the new URI;
     * otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File file) {
        final Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path       = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor  = resolver.query(external, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
        try {
            // For example, a row with id 42 yields the external content URI with "/42" appended.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(external, String.valueOf(id));
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, path);
                    return resolver.insert(external, values);
                } else {
                    return null;
                }
            }
        } finally {
            // Runs on every return path, so the cursor is closed even when a URI is returned from
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    private static String makeUniqueFileUrl(String dirPath, String baseFileName, String ext) {
        String fileUrl   = baseFileName + ext;
        File targetFile  = new File(dirPath, fileUrl);
        int fileSequence = 0; // same file name exists? add a sequence number to filename and do until a not taken filename found
        while (targetFile.exists()) {
            ++fileSequence;
            fileUrl    = baseFileName + fileSequence + ext;
            targetFile = new File(dirPath, fileUrl);
        }
        
        return "file://" + dirPath + File.separator + fileUrl;
    }
    
    /**
     * Copies an asset into a subfolder of the public Pictures directory and asks the media scanner
     * to index it. It returns null only when no target name was built. A copy that throws is
     * reported and its partial file removed, and the intended file's URI is still returned.
     */
    private Uri exportPhotoToPictures(int position, boolean isWallPaper) {
        String sourceAssetPath = getPhotoPath(position);
            
        File targetFile = null;
        String baseFileName = "image";
        String fileExtension = ".jpg";
        Uri targetFileUri = null;
        
        if (sourceAssetPath != "") {
        	Uri sourceFileUri = Uri.parse(sourceAssetPath);
        	if (sourceFileUri != null) {
        		// The last segment keeps its extension, and the extension is everything from the
        		// last dot, so "sunset.png" gives ".png".
        		baseFileName = sourceFileUri.getLastPathSegment();
        		fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
        		// For a wallpaper, the base name is replaced, so "sunset.png" is saved as
        		// wallpaper.png, or wallpaper1.png if that name is taken.
        		if (isWallPaper) {
        			if ((baseFileName != null) && (!"".equals(baseFileName))) {
        	            fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
            	        baseFileName = "wallpaper";
        			}
        			else {
        	            fileExtension = ".jpg";
            	        baseFileName = "wallpaper";
        			}
        		}
        		else {
        			if ((baseFileName == null) || ("".equals(baseFileName))) {
        	            fileExtension = ".jpg";
            	        baseFileName = "image";
        			}
        		}
        		File fileDir;
        		// The same Pictures subfolder is built either through the public directory API or
        		// from the storage root; mkdirs creates any missing parent folders.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        			fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
        		} else {
        			fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
        		}
	            if(!fileDir.exists())
	            	fileDir.mkdirs();
	            String pictursOutputDir = fileDir.getAbsolutePath();
	            if (pictursOutputDir != null) {
	            	String targetFileName = makeUniqueFileUrl(pictursOutputDir, baseFileName, fileExtension);
	                if (targetFileName != null) {
	                	targetFileUri = Uri.parse(targetFileName);
	                	if (targetFileUri != null) {
	                		targetFile = new File(targetFileUri.getPath());
	                	}
	                }
	            }
	            // After the copy, the media scanner broadcast makes the file visible to the
	            // gallery and to the MediaStore lookup in findMediaUri.
	            if (targetFile != null) {
	            	try
	            	{
	            		copyAsset(getResources().getAssets().openFd(sourceAssetPath), targetFile);
	            		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri)); 
	            	}
	            	catch (IOException e)
	            	{
	            		e.printStackTrace();
	            		// The partial copy is removed, but targetFileUri is still returned, so
	            		// callers cannot tell a failed copy from a good one by the result.
	            		targetFile.delete();
	            		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            	}
	            }
        	}
        }
        return targetFileUri;
    }
    
    /**
     * Streams the asset through an 8 KB buffer into the target file, replacing any content already
     * there; read and write errors, and errors while closing, are printed and rethrown to the
     * caller.
     */
    private static void copyAsset(AssetFileDescriptor fd, File targetPathFile) throws IOException
    {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			int len;
			inputStream = new BufferedInputStream(fd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(targetPathFile));
			while((len = inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed here whether the copy finished or threw; if closing the
			// input throws, the output is not closed.
			try {
				if(inputStream != null) {
					inputStream.close();
				}
				if(outputStream != null) {
					outputStream.close();				
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
    }
    
    /**
     * Maps a position to the full-size asset path, or to an empty string when that array entry is
     * blank; a position outside the array throws.
     */
    private String getPhotoPath(int position) {
        final Resources resources = getResources();
        String[] filesArray = resources.getStringArray(R.array.Photogallery_1600885150_a9a1493ed7_photo_files);
        String returnValue = "";
        if (!"".equals(filesArray[position]))
        	returnValue = "Photogallery_1600885150_a9a1493ed7/gallery_11/" + filesArray[position];
        return returnValue;
    }
    
    /**
     * On API 9 and newer, or when WallpaperHelper prefers it, the choice goes to the system set-as
     * chooser; otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			boolean useAOSPSetAs = false;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
	        	useAOSPSetAs = true;
	        }
	        // use AOSP set as if supported
	        if (useAOSPSetAs) {
	        	openSetAsChooser(position);
	        } else {
	            String photoPath = getPhotoPath(position);
	            if (photoPath != "") {
		    		try {
		    			// Set before writing so the wallpaper-changed broadcast that follows shows
		    			// the success toast.
		    			wallpaperPending = true;
		    	        InputStream stream = getResources().getAssets().open(photoPath);
		    	        try {
		    	        	WallpaperManager.getInstance(this).setStream(stream);
		    	        } finally {
		    	        	stream.close();
		    	        }
		    	        getActivityTitleForAnalytics();
		    		} catch (IOException e) {
		    			wallpaperPending = false;
		    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    		}
	            }
	        }
		}
    }
    
    /**
     * Exports the photo to the Pictures folder, resolves a MediaStore URI for the copy and offers
     * it to any app that accepts ATTACH_DATA; if no such activity exists, it falls back to the
     * wallpaper picker or a direct set.
     */
    private void openSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
            	// wallpaperEnabled is true at this point, so the export always uses the wallpaper
            	// file name.
            	Uri targetPathURI = exportPhotoToPictures(position, wallpaperEnabled);
                File targetFile = new File(targetPathURI.getPath());
                // A content URI from MediaStore is used instead of the file URI, since the
                // receiving app reads the image through it; with no URI, nothing is started.
                Uri targetUri = findMediaUri(Photogallery_1600885150_a9a1493ed7.this, targetFile);
                
                if (targetUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(targetUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the MediaStore entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent); // try open "set as" chooser
                    } catch(ActivityNotFoundException e) {
                    	// Only reached when no activity can handle the chooser; the direct-set
                    	// branch below repeats the steps of setAsWallpaper's non-chooser path.
                    	if (WallpaperHelper.hasFallback()) {
                    		WallpaperHelper.openWallpaperPicker(this);
                    	} else {
		                	try {
		                		if (photoPath != "") { // direct set wallpaper
		    	            		try {
		    	            			wallpaperPending = true;
		    	    	                InputStream stream = getResources().getAssets().open(photoPath);
		    	    	                try {
		    	    	                	WallpaperManager.getInstance(this).setStream(stream);
		    	    	                } finally {
		    	    	                	stream.close();
		    	    	                }
		    	    	                getActivityTitleForAnalytics();
		    	    	            } catch (IOException e1) {
		    	    	            	wallpaperPending = false;
		    	    	            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    	    	            }
		                		}
		                	} catch(NullPointerException e2) {
		                		// ignore this
		                	}
                    	}
                    }
                }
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
    protected boolean isParentReachable() {
    	return parentHelper.isReachable(Photogallery_1600885150_a9a1493ed7.this, "material");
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
    protected String getActivityTypeForAnalytics() {
    	return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Photogallery_1600885150_a9a1493ed7_activity_title);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pairs with the registration in onCreate; the receiver must be registered there before this
     * runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver); // remove wallpaper change receiver
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so a wallpaper set through WallpaperManager can toast once the system
        // reports the change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);
        
        if (themeId == -1)
        	themeId = AppConfig.getThemeId(this);

    	setToolbarTitle(R.string.Photogallery_1600885150_a9a1493ed7_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) Photogallery_1600885150_a9a1493ed7.this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Column width starts at a third of the shorter display side, then the count is
            // rounded up and the width shrunk to fill the screen: 1080x1920 gives 360, then 3
            // columns of 360; 1920x1080 gives 360, then 5.33 rounded to 6 columns of 320.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.columnWidth;
            if (this.columnCount < ((double) display.getWidth() / (double) this.columnWidth))
            	this.columnCount = this.columnCount + 1;
            // The final width is derived from the rounded count, so columns never exceed the
            // display width.
            this.columnWidth = display.getWidth() / this.columnCount;
            recyclerView.setHasFixedSize(true);
            switch(this.galleryMode) {
	            case 0:
	            	layoutManager = new LinearLayoutManager(Photogallery_1600885150_a9a1493ed7.this);
	            	break;
	            case 1:
	            	layoutManager = new GridLayoutManager(Photogallery_1600885150_a9a1493ed7.this, this.columnCount);
	            	break;
	            default:
	            	layoutManager = new LinearLayoutManager(Photogallery_1600885150_a9a1493ed7.this);
	            	break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new PhotoIndexAdapter(Photogallery_1600885150_a9a1493ed7.this, columnWidth, this);
            // Spacing is only added in grid mode, where the columns need gaps.
            if (this.galleryMode == 1)
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
        	recyclerView.setAdapter(adapter);
		}

    	AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
     }
      
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id
     * selects the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
 
        // A view that was detached from the adapter reports NO_POSITION, so such an item is passed
        // to the superclass instead of being used as an index.
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
    	    
        switch (item.getGroupId()) {
	        case 1: { // Set as wallpaper
	    		if (wallpaperEnabled) {
		    		// The request code and position are saved first because the result of the
		    		// permission request arrives later in onRequestPermissionsResult.
		    		this.permissionRequestCode = 2;
		    		this.pendingPosition = position;
		            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)  {
		            	// When a rationale is due, a dialog explains the need first; both buttons
		            	// share the listener, but only OK goes on to request the permission.
		            	if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		            		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		            			@Override
		            			public final void onClick(final DialogInterface dialogInterface, final int i) {
		            				if (i == DialogInterface.BUTTON_POSITIVE) {
		            					ActivityCompat.requestPermissions(Photogallery_1600885150_a9a1493ed7.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		            				}
		            			}
		            		};
		            		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Photogallery_1600885150_a9a1493ed7.this);
			            	builder.setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(getString(android.R.string.ok), listener).setNegativeButton(getString(android.R.string.cancel), listener).create().show();
		            	} else {
		    	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		            	}
		            } else {
		            	setAsWallpaper(position);
		            }
	    		}
	            break;
	        } 
	        case 2: {
	            break;
	        } 
	        case 3: { // share
	    		if (shareEnabled) {
		            Intent sendIntent = null;
		        	if (shareEnabled) {
		    		    sendIntent = new Intent();
		    		    sendIntent.setAction(Intent.ACTION_SEND);
		    		    sendIntent.setType("image/jpeg");
		    		    String photoPath = getPhotoPath(position);
		    		    if (photoPath != "") {
			    		    // The stream points at the app's asset provider with the asset path
			    		    // appended, so receivers read the photo without a copy being made.
			    		    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + photoPath));
			    		    sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
		    		    } else {
		    		    	sendIntent = null;
		    		    }
		        	}
		        	// With a blank path the intent is dropped and nothing is started.
		        	if (sendIntent != null)
		    		    startActivity(sendIntent);
	    		}
	    		break;
	        } 
	        default: {
	            return super.onContextItemSelected(item);
	        }
        }
        return true;
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
  	
  	/**
  	 * Code 2 is the wallpaper request; the saved position is used only when the first permission
  	 * was granted, and a denial does nothing.
  	 */
  	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  		if (requestCode == 2) {
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            setAsWallpaper(pendingPosition);
	       	}
        }
  		else
  			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  	
	/**
	 * Opens the detail activity for the tapped photo, looked up by name at run time; if that class
	 * cannot be found, the tap is silently ignored.
	 */
	@Override
	public final void onItemClick(int position) {
        try {
			Class<?> contentActivity = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600885150_a9a1493ed7_Content");
			Intent intent = new Intent(Photogallery_1600885150_a9a1493ed7.this, contentActivity);
			// CLEAR_TOP reuses an existing detail activity in the back stack rather than stacking
			// another one, and "index_position" tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
            Navigator.navigate(Photogallery_1600885150_a9a1493ed7.this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
}
