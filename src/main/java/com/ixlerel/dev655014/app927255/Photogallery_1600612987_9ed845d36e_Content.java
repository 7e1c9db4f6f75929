/*
 * Shows the bundled photo assets in a swipeable pager, with one fragment for each entry of the
 * photo-files string array. From the options or context menu the user can toggle captions, share
 * the current photo or set it as wallpaper. Sharing copies the asset into app-private storage and
 * passes a FileProvider content URI to a chooser. Setting wallpaper first checks the write-storage
 * permission under request code 2. It then either streams the asset to WallpaperManager directly
 * or copies it to public Pictures, resolves a MediaStore URI and launches a Set-as chooser.
 * captionsVisible is shared by the menu handler, page callbacks and adapter, survives recreation
 * through the saved-state bundle, and wallpaperSetPending lets a wallpaper-changed receiver show a
 * success toast.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev655014.app927255.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen hosting the photo pager; it is its own page-change listener so caption visibility
 * can be reapplied to pages as they scroll into view.
 */
public class Photogallery_1600612987_9ed845d36e_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener
{
    /**
     * Initial caption visibility when there is no saved state; it also decides whether the
     * captions menu item is kept.
     */
    private static final boolean CAPTIONS_ENABLED_BY_DEFAULT = true;
    private static final boolean SHARE_ENABLED_BY_DEFAULT = true;
    /**
     * Copied into useIndexExtra, which makes onCreate honor an "index_position" extra as the
     * starting page.
     */
    private static final boolean USE_INDEX_EXTRA = true;

    /**
     * Shared across instances; only isParentReachable uses it.
     */
    private static NavigationHelper parentResolver = new NavigationHelper();

    int pendingIndex = -1;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private boolean useIndexExtra = USE_INDEX_EXTRA;
    /**
     * Wallpaper actions are offered only when the device capability check allows them; this flag
     * hides both menu entries and guards both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = SHARE_ENABLED_BY_DEFAULT;

    /**
     * Set to 2 before a permission request; onRequestPermissionsResult reacts only to that code.
     */
    private int permissionRequestCode;

    /**
     * Current caption toggle: flipped by the captions menu item, pushed to fragments, and saved
     * under "CaptionState".
     */
    private boolean captionsVisible = CAPTIONS_ENABLED_BY_DEFAULT;

    /**
     * Obtained in onCreate and passed to every fragment built by getItem.
     */
    private ImageCache imageCache = null;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a wallpaper stream is written and cleared on failure; the receiver toasts
     * only while it is true, so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperSetPending = false;

    public Photogallery_1600612987_9ed845d36e_Content() {

    }

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File file = null;
        String path = getPhotoAssetPath(position);

        if (path != "") {
            Uri assetImageUri = Uri.parse(path);
            if (assetImageUri != null) {
                String fileName = assetImageUri.getLastPathSegment();
                // The extension keeps its dot, e.g. ".jpg" from "photo.jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File saveDir;
                // getExternalStoragePublicDirectory arrived in FROYO, so older releases build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Love & Sad Status");
                } else {
                    saveDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + "Pictures"
                                    + File.separator
                                    + "Love & Sad Status");
                }
                // mkdirs creates the folder together with any missing parent folders.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String newFileName = saveDir.getAbsolutePath();
                if (newFileName != null) {
                    newFileName = buildUniqueFileUri(newFileName, fileName, fileExtension);
                }

                if (newFileName != null) {
                    fileUri = Uri.parse(newFileName);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                try {
                    if (file != null) {
                        // openFd works only for assets stored uncompressed in the package; for a
                        // compressed asset it throws an IOException, which is handled below.
                        copyAssetToFile(getResources().getAssets().openFd(path), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return fileUri;
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
     * returns its content URI, so id 42 gives EXTERNAL_CONTENT_URI/42. If no row matches but the
     * file exists, it inserts a row holding only DATA and returns the insert result. If the file
     * is missing it returns null. The cursor is closed in finally on every path, including the
     * early returns.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Images.Media._ID };

        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                final int id = cursor.getInt(idColumn);

                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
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

    private static String buildUniqueFileUri(String saveDir, String fileName, String fileExtension) {
        String resultFile = fileName + fileExtension;
        File file = new File(saveDir, resultFile);
        int i = 0;

        while (file.exists()) {
            i++;
            resultFile = fileName + i + fileExtension;
            file = new File(saveDir, resultFile);
        }

        return "file://" + saveDir + File.separator + resultFile;
    }

    /**
     * Entry point for both wallpaper menu actions. With write-storage already granted it sets the
     * current page at once. Otherwise it asks for the permission, showing a rationale dialog first
     * when the system says one is warranted. The grant then arrives later in
     * onRequestPermissionsResult under code 2. Pressing the negative button on the rationale ends
     * the flow without a request.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1600612987_9ed845d36e_Content.this,
                                            new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // The literal 2 matches permissionRequestCode above and the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2 );
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Pushes caption visibility to the fragment for page, silently ignoring pages out of range,
     * such as page + 1 past the last photo. The adapter's instantiateItem returns the fragment the
     * pager already holds, or builds one through getItem, and records it in fragmentRefs.
     */
    private void applyCaptionState(int page, boolean visible, boolean fromUser) {
        if (page < 0 || page >= pagerAdapter.getCount()) {
            return;
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, page);
        if (fragment == null) {
            return;
        }
        fragment.setCaptionVisible(visible, fromUser);
    }

    /**
     * Streams the asset into destFile in 8 KB chunks until read returns -1. Errors are logged and
     * rethrown so saveToPictures can delete the file and toast. Both streams are closed in
     * finally; closing the buffered output writes its remaining bytes to the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int length;

            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener has to check which button was pressed; only
     * the positive button leads to a permission request.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), onClickListener)
                .setNegativeButton(getString(android.R.string.cancel), onClickListener);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at index. It returns null when sharing is off,
     * the page has no asset, or any copy step fails. The asset is copied into getFilesDir() under
     * a millisecond-timestamp name that keeps the asset's extension, e.g. 123456789.jpg, because a
     * FileProvider serves real files rather than assets. The read-grant flag lets the receiving
     * app open the content URI.
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        Intent result = null;
        String assetFilePath = getPhotoAssetPath(index);

        if (assetFilePath != "") {
            String fileExtension = assetFilePath.substring(assetFilePath.lastIndexOf("."));
            String fileName = String.valueOf(System.currentTimeMillis()) + fileExtension;
            File file = new File(this.getFilesDir(), fileName);
            try {
                InputStream assetInputStream = getAssets().open(assetFilePath);
                try {
                    byte[] buffer = new byte[1024];
                    int size;
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {

                        // Reads in 1 KB blocks; the > 0 test also stops at the -1 that read
                        // returns at end of stream.
                        while (((size = assetInputStream.read(buffer, 0, 1024)) > 0)) {
                            fileOutputStream.write(buffer, 0, size);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    assetInputStream.close();
                }

                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for this app whose paths cover the files directory.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", file);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                result = shareIntent;
            } catch (Exception exception) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. A null result passes through,
     * so callers check it before calling startActivity.
     */
    private Intent createShareChooser(int currentPage) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = createShareIntent(currentPage);
        if (intent == null) {
            return null;
        }
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    /**
     * Maps a page to its asset path under the gallery folder, so entry "a.jpg" becomes
     * "Photogallery_1600612987_9ed845d36e/gallery_0/a.jpg". Out-of-range pages and blank entries
     * yield the empty string, which each caller treats as no photo. The prefix has to stay
     * identical to the one in PhotoPagerAdapter.getItem so that shown, shared and saved files
     * agree.
     */
    private String getPhotoAssetPath(int page) {
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_files);

        if (page < 0 || page >= files.length || "".equals(files[page])) {
            return "";
        }

        return "Photogallery_1600612987_9ed845d36e/gallery_0/" + files[page];
    }

    /**
     * Does nothing unless wallpaper is enabled; otherwise it picks one of two paths by platform,
     * as the comment below describes.
     */
    private void setAsWallpaper(int currentPage) {
        if (!wallpaperEnabled) {
            return;
        }
        // Before Gingerbread, and unless WallpaperHelper.prefersChooser() is true, the stream is
        // written directly; all other cases go through the Set-as chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String path = getPhotoAssetPath(currentPage);
            if (path != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast finds it set and
                    // toasts success; it is reset if opening or writing the stream fails.
                    wallpaperSetPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException exception) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            launchSetAsIntent(currentPage);
        }
    }

    /**
     * Copies the photo into public Pictures, resolves or creates its MediaStore row, and offers an
     * ACTION_ATTACH_DATA chooser so the user picks which app applies it. If nothing can handle the
     * chooser, it opens the wallpaper picker when WallpaperHelper reports a fallback. Otherwise it
     * writes the asset straight to WallpaperManager, as the older-platform branch of
     * setAsWallpaper does.
     */
    private void launchSetAsIntent(int currentPage) {
        if (!wallpaperEnabled) {
            return;
        }
        String path = getPhotoAssetPath(currentPage);
        if (path == "") {
            return;
        }

        // wallpaperEnabled is known to be true here because of the guard above, so the copy is
        // saved under the "wallpaper" name.
        Uri uri = saveToPictures(currentPage, wallpaperEnabled);
        uri = findOrInsertMediaUri(this, new File(uri.getPath()));

        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // These grants let the chosen app open the MediaStore URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
                return;
            } catch (ActivityNotFoundException exception) {
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.openWallpaperPicker(this);
                    return;
                }
                try {
                    if (path != "") {
                        try {
                            // Only this fallback raises the flag on this path, so a wallpaper
                            // applied through the chooser gets no success toast.
                            wallpaperSetPending = true;
                            InputStream inputStream = getResources().getAssets().open(path);
                            try {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException ioException) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                } catch (NullPointerException nullPointerException) {
                    return;
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1600612987_9ed845d36e_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int themeRes = super.getDetailOverridesResId();

        switch (themeRes) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                themeRes = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                themeRes = R.style.DetailOverrides_PinnedNoImage;
                break;
        }
        return themeRes;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() { return parentResolver.isReachable(this, "material"); }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int page = pager.getCurrentItem();
        if(page != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(page);
                        if(intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1600612987_9ed845d36e_activity_title);
        this.captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) :
                CAPTIONS_ENABLED_BY_DEFAULT;

        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        this.registerReceiver(wallpaperReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels for the screen density, e.g. 32 px at
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            Intent intent = getIntent();
            int index = -1;
            Bundle extras = intent.getExtras();

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // -1 means no extra was given, so the pager stays on the first photo; otherwise it
            // jumps straight to the page without animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats this same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!CAPTIONS_ENABLED_BY_DEFAULT) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareOption = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareOption != null) {
                shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareOption != null) {
                    shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareOption.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    // Page change callbacks of the pager listener interface.
    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(page, captionsVisible, false);
        applyCaptionState(page + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int page) {
        pager.activeView = null;
        applyCaptionState(page, captionsVisible, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                Intent intent = createShareChooser(pager.getCurrentItem());
                if(intent != null) {
                    startActivity(intent);
                }
                return true;
            // The current page is updated with fromUser true and the other live pages with false.
            // Pages not yet created pick up captionsVisible when getItem builds them.
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                int currentPage = pager.getCurrentItem();
                applyCaptionState(currentPage, captionsVisible, true);

                for (int n = 0; n < pagerAdapter.getCount(); n++) {
                    // Entries can be missing, or their references cleared by destroyItem or
                    // collected, so both cases are skipped.
                    WeakReference<android.support.v4.app.Fragment> ref = pagerAdapter.fragmentRefs.get(n);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (n != currentPage && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key has to match the one read in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Handles the system wallpaper-changed broadcast. It toasts success only while
     * wallpaperSetPending is set, then clears the flag so one set yields one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment for each photo-files entry and keeps a weak reference per
     * position. The references let the captions toggle reach live fragments without keeping
     * destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; instantiateItem replaces an entry each time the pager hands out
         * a fragment, and destroyItem clears the referent but leaves the key in place.
         */
        Map<Integer, WeakReference<android.support.v4.app.Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<android.support.v4.app.Fragment> currentFragmentRef = fragmentRefs.get(position);
            if (currentFragmentRef != null) {
                currentFragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is read from resources on every call, so it always agrees with the array
            // used by getItem and getPhotoAssetPath.
            Resources resources = getResources();
            String[] array = resources.getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_files);
            return array.length;
        }

        @Override
        public final android.support.v4.app.Fragment getItem(int position) {
            Resources resources = Photogallery_1600612987_9ed845d36e_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1600612987_9ed845d36e_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1600612987_9ed845d36e/gallery_0/" + files[position],
                            titles[position],
                            captions[position],
                            captionsVisible,
                            imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base returns either the fragment it already holds for this position or one built
            // by getItem; either way the stored reference is refreshed here.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<android.support.v4.app.Fragment> currentFragmentRef = fragmentRefs.get(position);
                if (currentFragmentRef != null) {
                    currentFragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<android.support.v4.app.Fragment>(fragment));
            }
            return object;
        }
    }
}
