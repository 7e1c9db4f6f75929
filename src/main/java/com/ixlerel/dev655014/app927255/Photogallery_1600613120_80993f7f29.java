/*
 * Shows the photos bundled as app assets in a grid of square thumbnails, opens a detail screen
 * when one is tapped, and offers a long-press menu to share a photo or set it as wallpaper.
 * onCreate works out the thumbnail size from the display and hands it to PhotoAdapter, whose view
 * holders report taps to onItemClick and build the context menu handled by onContextItemSelected.
 * Setting a wallpaper first checks storage write permission. It then either streams the asset
 * straight to WallpaperManager, or copies it into a public Pictures album, registers it with
 * MediaStore and opens a "set as" chooser. A receiver registered in onCreate and removed in
 * onDestroy shows a success toast only while wallpaperPending is set.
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

public class Photogallery_1600613120_80993f7f29 extends AndromoActivity implements ItemClickListener {
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private boolean wallpaperPending = false;
    /**
     * Static and read once when the class loads, so it is shared with the static view holders,
     * which use it to decide whether to offer the wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Remembers which photo the wallpaper action targets, so the permission callback can apply it
     * after the system dialog returns.
     */
    private int selectedPosition;
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate together with
     * columnCount.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * -1 means no theme chosen yet; onCreate then reads it from AppConfig.
     */
    int themeId = -1;
    /**
     * 0 selects a plain list and 1 a grid; it starts as 1, so onCreate builds a grid.
     */
    private int viewMode = 1;
    /**
     * Set to 2 just before the rationale dialog, whose listener reads it later when it sends the
     * permission request.
     */
    int permissionRequestCode;
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    private int lastPosition = -1;
    /**
     * Reacts to the system wallpaper-changed broadcast, but toasts only when this activity started
     * the change. It clears the flag so a later change made elsewhere shows nothing.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri buildWallpaperUri(int position, boolean isWallpaper) {
        String photo = getPhotoPath(position);
        Uri sourceUri = null, photoUri = null;
        if (photo != "") {
            sourceUri = Uri.parse(photo);
            if (sourceUri != null) {
                String targetName = sourceUri.getLastPathSegment();
                // The extension keeps its leading dot, so it can be appended directly to the new
                // base name.
                String ext = targetName.substring(targetName.lastIndexOf("."));
                if (isWallpaper) {
                    if (targetName != null && !"".equals(targetName)) {
                        ext = targetName.substring(targetName.lastIndexOf("."));
                        targetName = "wallpaper";
                    } else {
                        targetName = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (targetName == null || "".equals(targetName)) {
                        targetName = "image";
                        ext = ".jpg";
                    }
                }

                File photoFile = null;
                File albumDir = null;
                // From API 8 the public Pictures directory comes from the platform; older releases
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
                }
                else {
                    albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love & Sad Status");
                }
                // Creates the album folder when missing, so the file copy has a directory to write
                // into.
                if (!albumDir.exists()) {
                    albumDir.mkdirs();
                }
                String albumRootPath = albumDir.getAbsolutePath();
                if (albumRootPath != null) {
                    albumRootPath = uniqueFileName(albumRootPath, targetName, ext);
                }
                if (albumRootPath != null) {
                    photoUri = Uri.parse(albumRootPath);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                }
                if (photoFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photo), photoFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(updateIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return photoUri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content Uri built from the row id. If there is no row but the file exists, it inserts a new
     * row and returns the resolver's Uri; otherwise it returns null. The cursor is closed in
     * finally on every return path.
     */
    private static Uri insertMediaStoreImage(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {imagePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                final int id = cursor.getInt(columnIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileName(String rootPath, String name, String ext) {
        String fileName = name + ext;
        File file = new File(rootPath, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = name + i + ext;
            file = new File(rootPath, fileName);
        }
        return "file://" + rootPath + File.separator + fileName;
    }

    /**
     * Copies the asset into destFile through an 8 KB buffer. IOExceptions are logged and rethrown
     * so the caller can delete the file and warn the user. Closing the buffered output stream in
     * finally also flushes the last partial buffer to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            byte[] buffer = new byte[8 * 1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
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
     * Maps a list position to its asset path inside the gallery folder, or "" when that entry of
     * the photo_files array is empty. The adapter draws thumbnails from a different array, so the
     * two arrays line up by index.
     */
    private String getPhotoPath(int position) {
        String photoFileNames[] = getResources().getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_files);
        return !"".equals(photoFileNames[position]) ? "Photogallery_1600613120_80993f7f29/gallery_2/" + photoFileNames[position] : "";
    }

    /**
     * Before Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
     * into WallpaperManager. Every other case goes through openWallpaperChooser.
     */
    private void setWallpaperFromAsset(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photo = getPhotoPath(position);
                if (photo != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast which
                        // follows shows the success toast; it is reset on failure.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photo);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                openWallpaperChooser(position);
            }
        }
    }

    /**
     * Copies the asset to public storage, which is why write permission is requested first, then
     * registers the copy with MediaStore. It then offers ACTION_ATTACH_DATA through a chooser, so
     * the user picks which app applies the image.
     */
    private void openWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String photo = getPhotoPath(position);
            if (photo != "") {
                Uri photoUri = buildWallpaperUri(position, wallpaperEnabled);
                Uri photoMediaUri = insertMediaStoreImage(this, new File(photoUri.getPath()));
                if (photoMediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(photoMediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the receiving app access to the MediaStore Uri it is handed.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // fallback to WallpaperManager
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        }
                        else {
                            try {
                                if (photo != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photo);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Feeds the grid with thumbnails whose file names come from the photo_index_files array, one
     * item per entry. Every cell is a square of the itemSize passed in.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int itemSize;
        int arrayResId = R.array.Photogallery_1600613120_80993f7f29_photo_index_files;
        private ItemClickListener clickListener;

        // Provide a suitable constructor (depends on the kind of dataset)
        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            // Thumbnails come from the shared ImageCache instance, which may return a drawable at
            // once or load it later through the callback.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the asset path from the index array, using the same gallery folder as
                // getPhotoPath.
                String resName = "Photogallery_1600613120_80993f7f29/gallery_2/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, resName);
                // The view is tagged with the asset path while a load may still be pending. The
                // tag is cleared once the cache returns a drawable synchronously and it is shown.
                viewHolder.thumbnail.setTag(resName);
                BitmapDrawable thumbnailImage = imageCache.loadDrawable(resName, callback);
                if (thumbnailImage != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbnailImage);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View v, int itemSize, ItemClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // The context menu listener is installed only when at least one action is enabled,
                // so a long-press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to the computed square size, so each cell fills exactly
                    // one grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id names the action
                // (1 wallpaper, 3 share). onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // group 1: set as wallpaper, group 3: share
                if (wallpaperEnabled)
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
    }

    // implements ItemClickListener
    @Override
    public final void onItemClick(final int position) {
        Intent detailIntent = null;
        try {
            // open the selected photo album
            Class detailActivityClass = Class.forName("com.ixlerel.dev655014.app927255.Photogallery_1600613120_80993f7f29_Content");
            detailIntent = new Intent(Photogallery_1600613120_80993f7f29.this, detailActivityClass);
            // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
            // another copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            Navigator.navigate(Photogallery_1600613120_80993f7f29.this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613120_80993f7f29_activity_title);
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared navigation helper with the "material" style key.
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so it lives exactly as long
     * as the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 means not yet chosen, and in that case the theme id is read from AppConfig.
        if (themeId == -1)
            themeId = AppConfig.getThemeId(this);
        setToolbarTitle(R.string.Photogallery_1600613120_80993f7f29_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter display side, then fits whole columns across the
            // width and shares the width out evenly. For example, 1000x1920 gives min(333,640)=333
            // and 1000/333=3. Because 3 < 3.003, this becomes 4 columns and itemSize=250. On a
            // 1920x1080 display: 360, then 5 rounded up to 6 columns, then 320 px each.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double)display.getWidth() / (double)itemSize) {
                columnCount++;
            }
            itemSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // 0: indexed list, 1: grid
            switch (viewMode) {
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
            adapter = new PhotoAdapter(this, itemSize, this);
            if (viewMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads the ad into its container once the grid is set up; onDelayedAdLoad repeats this
        // when the base activity signals a later load.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 3: {
                    if (shareEnabled) {
                        Intent i = null;
                        if (shareEnabled) {
                            // Sharing sends a content Uri served by this package's asset provider
                            // straight from the bundled file, so it needs no copy and no storage
                            // permission.
                            i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("image/jpeg");
                            String photo = getPhotoPath(position);
                            if (photo != "") {
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev655014.app927255.provider.FileAssetProvider/" + photo));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            } else {
                                i = null;
                            }
                        }
                        if (i != null) {
                            startActivity(i);
                        }
                    }
                    break;
                }
                case 1: {
                    if (wallpaperEnabled) {
                        // Saved before the permission check so that onRequestPermissionsResult can
                        // finish the job for the same photo.
                        selectedPosition = position;
                        permissionRequestCode = 2;
                        // The wallpaper path writes a copy to public storage, so write permission
                        // is checked first. If the system wants a rationale, a dialog explains it
                        // and OK sends the request. Otherwise the request goes out directly with
                        // code 2, which onRequestPermissionsResult matches.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1600613120_80993f7f29.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), listener).setNegativeButton(getString(android.R.string.cancel), listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaperFromAsset(selectedPosition);
                        }
                    }
                    break;
                }
                case 2: {
                    // Group 2 is never added to the menu by this code; it is consumed without any
                    // action.
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(selectedPosition);
                }
                break;
            }
            default:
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
