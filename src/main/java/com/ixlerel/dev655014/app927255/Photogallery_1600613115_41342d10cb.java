/*
 * Shows the gallery's photos as a grid of square thumbnails and lets the user open a photo, set it
 * as wallpaper or share it. The adapter reads thumbnail names from one string array, while the
 * wallpaper and share actions read full photo names from another through getPhotoPath; the same
 * adapter position indexes both. Long-press menu items carry that position as their item id. The
 * wallpaper action first checks storage permission, keeps the position in pendingPosition, and
 * resumes in onRequestPermissionsResult. Setting a wallpaper either copies the asset to public
 * Pictures and offers it through a 'Set as' chooser, or streams it to WallpaperManager, with
 * wallpaperPending linking that call to the receiver that reports success.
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
import android.os.Bundle;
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

public class Photogallery_1600613115_41342d10cb
extends AndromoActivity
implements ItemClickListener
{
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared if that fails. The
     * wallpaper-changed receiver shows its success toast only while this is true and then clears
     * it, so wallpaper changes from elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    @Override
    protected boolean getHandleCustomWindowColor() { return false; }
    // ask for storage permission to save file
    int permissionRequestCode;
    //last item selected for image set/share
    private int pendingPosition;
    
    // copies the photo asset into the public Pictures folder and returns the file uri of the copy
    private Uri prepareImageUri(int position, boolean isWallpaper) {    
        // An empty asset path ends with null before any file is made; otherwise name and extension
        // are filled in from the asset path.
        String name = "";
        String extension = "";
        String photoPathName = getPhotoPath(position);
        if (photoPathName != "") {
            Uri assetUri = Uri.parse(photoPathName);
            if (assetUri == null) return null;
            
            // The last path segment is the asset file name, and the extension keeps its dot, so
            // "sunset.png" gives extension ".png".
            name = assetUri.getLastPathSegment();
            int i = name.lastIndexOf(".");
            extension = name.substring(i);
            // For wallpaper the base name becomes "wallpaper" while the extension is kept, so
            // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" and so on once
            // uniqueFileUri finds that name taken. Other uses keep the original name.
            if (isWallpaper) {
                if (name == null || "".equals(name)) {
                    name = "wallpaper";
                    extension = ".jpg";
                } else {
                    i = name.lastIndexOf(".");
                    extension = name.substring(i);
                    name = "wallpaper";
                }
            } else {
                if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
            }
        } else {
            return null;
        }

        File file = null;
        File galleryPath = null;
        // Pictures is resolved through the public-directory API on newer platforms and by building
        // the path under external storage on older ones. Both end in the same app subfolder, which
        // is created along with its parents when absent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            galleryPath = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
        } else {
            galleryPath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
        }
        if (!galleryPath.exists()) {
            galleryPath.mkdirs();
        }
        String galleryPathStr = galleryPath.getAbsolutePath();
        if (galleryPathStr != null) { galleryPathStr = uniqueFileUri(galleryPathStr, name, extension); }
        Uri uriPath = null;
        if (galleryPathStr != null) { uriPath = Uri.parse(galleryPathStr); if (uriPath != null) { file = new File(uriPath.getPath()); } }
        if (file != null) {
            try {
            // The asset is opened by descriptor and copied into the new file, then the media-scan
            // broadcast asks the media scanner to index it.
            AssetFileDescriptor afd = getResources().getAssets().openFd(photoPathName);
            copyAssetToFile(afd, file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriPath);
            sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written copy is removed and the user is told through a toast.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
       
        return uriPath;       
    }

    /**
     * Maps a file on external storage to its MediaStore images content uri by finding the row
     * whose DATA column equals the absolute path and appending its _ID, so id 42 gives
     * EXTERNAL_CONTENT_URI/42. With no row, a file that exists gets a new row holding only its
     * path and the inserted uri is returned; a missing file gives null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] {
                MediaStore.Images.Media._ID
            },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] {
                filePath
            }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            // The cursor is closed on every path, including the returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    private static String uniqueFileUri(String dir, String name, String ext) {
    // make sure the file we create doesnt already exist
        String newName = name + ext;
        File file = new File(dir, newName);
        int n = 0;
        while (file.exists()) {
            newName = name + (++n) + ext;
            file = new File(dir, newName);
        }
        
        return "file://" + dir + File.separator + newName;
    }

    /**
     * Streams the descriptor's bytes into file in 8 KB chunks, replacing any existing content.
     * IOExceptions from reading, writing or closing are printed and rethrown, so prepareImageUri
     * can delete the file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int i = 0;
            // read returns the number of bytes actually filled, so only that many are written; -1
            // marks the end of the stream.
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // Closing the buffered output flushes its last partial buffer, so the copy is
                // complete only once this close succeeds.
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
     * Builds the asset path of a full-size photo from the photo_files string array, reading the
     * array on every call, so position must be a valid index into it. An empty entry yields "",
     * which the callers check for before using the path.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_files);
        String fileWithPath = "";
        if (!"".equals(photoFiles[position])) {
            // An entry "p1.jpg" becomes "Photogallery_1600613115_41342d10cb/gallery_1/p1.jpg", the
            // same folder the adapter loads thumbnails from.
            fileWithPath = "Photogallery_1600613115_41342d10cb/gallery_1/" + photoFiles[position];
        } else {
            fileWithPath = "";
        }
        return fileWithPath;
    }
    
    /**
     * Does nothing when wallpaperEnabled is false. On Gingerbread and later, or when
     * WallpaperHelper.prefersChooser() is true, it hands off to setAsImage, so the direct
     * WallpaperManager path below runs only on older platforms that don't prefer the chooser.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) return;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
           setAsImage(position);
           return;
        }
        
        String photoPathName = getPhotoPath(position);
        if (photoPathName != "") {
            try {
                // The flag is set before setStream so the wallpaper-changed broadcast is matched
                // to this request; it is reset if opening or writing the asset fails.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(photoPathName);
                try {
                    WallpaperManager.getInstance(this).setStream(stream);
                } finally {
                    // The asset stream is closed even when setStream throws.
                    stream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    // use an Intent to trigger the standard 'Set as' activity
    private void setAsImage(int position) {
        if (!wallpaperEnabled) return;
        
        String photoPathName = getPhotoPath(position);
        if (photoPathName != "") {
            // wallpaperEnabled is true here because of the early return, so the copy is named
            // "wallpaper" plus the photo's extension.
            Uri imageUri = prepareImageUri(position, wallpaperEnabled);
            // The 'Set as' targets receive a MediaStore content uri for the copy rather than its
            // file uri; when no such uri can be found or inserted, nothing is shown.
            Uri imageMediaUri = findMediaUri(this, new File(imageUri.getPath()));
            if (imageMediaUri == null) return;

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageMediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The read and write grants let the chosen app open the content uri, and the chooser
            // itself is started with NEW_TASK.
            int permissions = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.addFlags(permissions);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title)); 
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
                // When no activity can handle the chooser, the helper's wallpaper picker is used
                // if it reports a fallback. Otherwise the asset is streamed straight to
                // WallpaperManager, as in setAsWallpaper.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.openWallpaperPicker(this);
                    return;
                }
                try {
                    if (photoPathName != "") {
                        try {
                            wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(photoPathName);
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
                catch (NullPointerException npe) { }
            }
        }
    }
    
    
    /**
     * Listens for ACTION_WALLPAPER_CHANGED, being registered in onCreate and unregistered in
     * onDestroy, and turns a pending direct wallpaper set into a success toast.
     */
    final class WallpaperChangeReceiver
    extends BroadcastReceiver
    {
        private WallpaperChangeReceiver() { }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (Photogallery_1600613115_41342d10cb.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1600613115_41342d10cb.this.wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Opens the detail activity for the tapped photo, looked up by class name, with the adapter
     * position as "index_position". CLEAR_TOP clears any activities above an existing instance of
     * it in the task. If the class can't be loaded, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position)
    {
        try {
            Class entityPage = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613115_41342d10cb_Content");
            Intent intent = new Intent(this, entityPage);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e){ }
    }

    /**
     * Feeds the grid with one item per entry of the photo_index_files array, each a square
     * thumbnail loaded through the ImageCache instance. The click listener given to the
     * constructor is passed to every view holder it creates.
     */
    public static final class PhotoAdapter
    extends RecyclerView.Adapter
    { 
	    private ImageCache thumbnailLoader = null;
        final int photoIndexArrayRes = R.array.Photogallery_1600613115_41342d10cb_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int columnWidth;

	    public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.columnWidth = columnWidth;
            clickListener = listener;
        }

        public final int getItemCount() { return photoFiles.length; }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View gridView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(gridView, columnWidth, this.clickListener);
        }

        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder == null) return;
            
            if (photoHolder.thumbnail != null)
            {
                // Thumbnails come from the same asset folder as getPhotoPath but use
                // photo_index_files names, and the same position indexes both arrays.
                final String uri = "Photogallery_1600613115_41342d10cb/gallery_1/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, uri);
                // The tag records which uri this view is waiting for before the load starts. A
                // drawable already in the cache is shown at once and the tag cleared; otherwise
                // the callback is left to fill the view.
                photoHolder.thumbnail.setTag(uri);
                BitmapDrawable cachedDrawable = thumbnailLoader.loadDrawable(uri, callback);
                if (cachedDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int columnWidth, ItemClickListener clickListener)
            {
                super(view);

                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled, so with both off it never appears.
                if (Photogallery_1600613115_41342d10cb.wallpaperEnabled || Photogallery_1600613115_41342d10cb.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail  = (ImageView)view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Setting width and height both to columnWidth makes every cell a square the
                    // size of its grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth)); 
                }
            }

            // Handles the row being clicked
            public final void onClick(View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is changing,
                    // and the value goes to the listener as given.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The adapter position rides in the item id, and the group id names the action (1
                // for wallpaper, 3 for share); onContextItemSelected decodes both.
                if (Photogallery_1600613115_41342d10cb.wallpaperEnabled) menu.add(1, position, Menu.NONE,  R.string.photo_context_menu_wallpaper);
                if (Photogallery_1600613115_41342d10cb.shareEnabled) menu.add(3, position, Menu.NONE,  R.string.photo_context_menu_share);
            }
        }

        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
    }

    /**
     * The item id is the photo position and the group id the action, as set in
     * onCreateContextMenu. A NO_POSITION id goes to the base class.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1: // Wallpaper
                if (wallpaperEnabled) {
                    // The position is saved before asking for WRITE_EXTERNAL_STORAGE because the
                    // answer arrives later in onRequestPermissionsResult under request code 2,
                    // which then calls setAsWallpaper(pendingPosition). With the permission
                    // already held, it runs at once.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            // The same listener serves both buttons, but only the positive button
                            // leads to the system permission request, so cancel just closes the
                            // dialog.
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1600613115_41342d10cb.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1600613115_41342d10cb.this.permissionRequestCode);
                                }
                            }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(getString(android.R.string.ok), okListener)
                            .setNegativeButton(getString(android.R.string.cancel), okListener)
                            .create()
                            .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            case  2: // set image
                return true;
            case 3: // share
                if (!shareEnabled) return true;
                Intent shareIntent = null;
                if (shareEnabled) {
                    // The stream extra is a content uri on the app's FileAssetProvider authority
                    // followed by the asset path, wrapped in a chooser. An empty photo path leaves
                    // no intent to start.
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPathName = getPhotoPath(position);
                    if (photoPathName != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + photoPathName)); 
                        shareIntent = Intent.createChooser(shareIntent,  getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) startActivity(shareIntent);
                return true;
            default: // etc
            return super.onContextItemSelected(item);
        }
    }
    
    /**
     * columnCount and columnWidth are computed in onCreate. layoutType picks the layout manager
     * there, and only the grid (1) also gets spacing.
     */
    private int columnCount = 0;
    protected RecyclerView recyclerView;
    private int columnWidth = 0;
    int themeId = -1;
    PhotoAdapter adapter;
    private int lastSelected = -1;
    private int layoutType = 1;
    // 0 - LinearLayout
    // 1 - GridLayout

    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported() ? true : false;
    /**
     * Both flags are static, so they are shared by all instances and can be read by the nested
     * view holder.
     */
    private static boolean shareEnabled = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered at creation so any wallpaper change during this activity's life reaches the
        // receiver; onDestroy unregisters it.
        this.registerReceiver(wallpaperReceiver, filter);

        // -1 means the theme id has not been loaded yet.
        if (themeId == -1)  {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1600613115_41342d10cb_activity_title);
        
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims for cells about a third of the shorter side, then fits whole columns across the
            // width. For example, 1000x1700 gives min(333,566)=333 and 1000/333=3; since 3 < 3.003
            // the count becomes 4 and the width 1000/4=250. For 1080x1920 it stays at 3 columns of
            // 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            if (columnCount < (double) display.getWidth() / (double) columnWidth)
                columnCount += 1;
                
            columnWidth = display.getWidth() / columnCount;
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
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing of 4.0F between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        
        // contentAdLayout is the container handed to AdLoader, both here and in onDelayedAdLoad.
        LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout);
    }
    
    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613115_41342d10cb_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    protected RecyclerView.LayoutManager layoutManager;
    
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
        // Photo index layout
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


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate, so the receiver is not left
        // registered after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    private static final AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() { return false; }
    
    /**
     * Parent activity class names come from the activity_000_classes string array.
     */
    @Override
    public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad again into the same container used in onCreate.
        LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout);
    }
    
    /**
        * Callback received when a permissions request has been completed.
        */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper request made from the context menu, is handled here;
        // other codes go to the base class. A denied or cancelled request, where grantResults is
        // empty, does nothing, and the user can try again from the menu.
        if (requestCode != 2) { // photo_context_menu_wallpaper
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }


}
