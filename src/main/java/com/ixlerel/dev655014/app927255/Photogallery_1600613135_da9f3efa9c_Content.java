/*
 * Shows a fixed list of photo assets in a swipeable pager, with one fragment for each entry of a
 * string-array resource, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. Caption visibility is one activity flag: it is saved in instance state, handed to
 * each new fragment, and pushed to live fragments through the adapter's weak-reference cache on
 * toggles and page changes. Sharing copies the asset into private storage and exposes it through a
 * FileProvider URI. Setting a wallpaper first checks storage write permission, then either streams
 * the asset to WallpaperManager or exports it to public Pictures and offers an attach-data chooser
 * for its MediaStore URI. A wallpaper-changed receiver turns the pending flag set before a direct
 * set into a success toast.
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
import android.support.v4.app.Fragment;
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
 * Detail activity that owns the pager, its adapter and the caption, share and wallpaper switches
 * read by the menus and actions below.
 */
public class Photogallery_1600613135_da9f3efa9c_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by every instance; here it only answers whether the parent screen is
     * reachable.
     */
    private static NavigationHelper navigationHelper = new NavigationHelper();
    /**
     * Created in onCreate before any page callback can arrive.
     */
    PhotoPagerAdapter adapter;
    int pendingPosition = -1;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens on the page given by the "index_position" intent extra.
     */
    private boolean indexFromIntentEnabled = true;
    /**
     * Set to 2 before each check so the rationale dialog's request lands in the case that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * Fixed when the instance is built; when false, wallpaper menu entries are left out and the
     * wallpaper methods do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives only as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager set so the next wallpaper-changed broadcast
     * is reported as a success; cleared after the toast or when the set fails.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starting caption state; onCreate and onRestoreInstanceState replace it with the saved value
     * when one exists.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Obtained in onCreate and passed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png", so it can be appended straight
                // to a base name.
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                // The public Pictures directory API is used from API level 8 up; older devices
                // build the same Pictures path by hand.
                File assetDestinationFolder;
                // this check is for Android 2.2 (Froyo)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    assetDestinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Love & Sad Status");
                } else {
                    assetDestinationFolder = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Love & Sad Status");
                }
                // Creates the folder and any missing parents before a unique name is chosen inside
                // it.
                if (!assetDestinationFolder.exists()) {
                    assetDestinationFolder.mkdirs();
                }
                String destPath = null;
                String destDirPath = assetDestinationFolder.getAbsolutePath();
                if (destDirPath != null) {
                    destPath = buildUniqueFileUri(destDirPath, fileName, extension);
                }
                Uri destUri;
                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                } else {
                    destUri = null;
                }
                // An IOException from the copy is reported and the partial file removed; the URI
                // below is still returned when the copy fails.
                if (destFile != null) {
                    try {
                        AssetFileDescriptor inputPFD = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(inputPFD, destFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return destUri;
            }
        }
        return null;
    }

    /**
     * Returns a content URI for the image file: it looks for a MediaStore row whose DATA column
     * equals the file's absolute path and builds the URI from that row's _ID. If no row matches
     * and the file exists, it inserts a row holding only DATA and returns the URI from the insert;
     * otherwise it returns null. The finally block closes the cursor on every path, including the
     * early return.
     */
    private static Uri findOrInsertMediaUri(Context context, File f) {
        // search MediaStore to see if photo corresponding to file exists
        String filePath = f.getAbsolutePath();
        String photo_id_name = MediaStore.Images.Media._ID;
        String photo_data = MediaStore.Images.Media.DATA;
        Uri photoTable = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] photo_projection = new String[] { photo_id_name };
        // "_data" is the name of the DATA column, bound to the path passed in the selection
        // arguments.
        String photo_query = "_data=? ";
        String[] photo_selection_args = new String[] { filePath };
        Cursor cursor = context.getContentResolver().query(photoTable, photo_projection,
                photo_query, photo_selection_args, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int photo_id = cursor.getInt(cursor.getColumnIndex(photo_id_name));
                // A row with _ID 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
                return Uri.withAppendedPath(photoTable, "" + photo_id);
            }

            // photo doesn't exist -- insert the file there
            if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(photo_data, filePath);
                return context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUri(String mediaDir, String fileName, String extension) {
        String uniqueName = fileName + extension;
        File file = new File(mediaDir, uniqueName);
        if (file.exists()) {
            int fileNumber = 0;
            while (file.exists()) {
                fileNumber++;
                uniqueName = fileName + fileNumber + extension;
                file = new File(mediaDir, uniqueName);
            }
        }
        return ("file://" + mediaDir + File.separator + uniqueName);
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the current page's photo is set at once.
     * Otherwise the permission is requested, after a rationale dialog when the system asks for
     * one, and onRequestPermissionsResult resumes the set for request code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // OK and Cancel share this listener; only the positive button
                                // triggers the request, so Cancel leaves the wallpaper unchanged.
                                if (id == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1600613135_da9f3efa9c_Content.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                            }
                        });
            } else {
                // no explanation needed, we can request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaperFromAsset(viewPager.getCurrentItem());
        }
    }

    /**
     * Indices outside the adapter's range are ignored, so callers can pass position + 1 while on
     * the last page. instantiateItem returns the existing fragment for the page or creates one,
     * and through the adapter's override it also refreshes that page's cache entry.
     */
    private void refreshFragmentAt(int pageIndex, boolean targetVisible, boolean doAnim) {
        if ((pageIndex >= 0) && (pageIndex < adapter.getCount())) {
            PhotoViewerFragment shownFragment = (PhotoViewerFragment)
                    adapter.instantiateItem(viewPager, pageIndex);
            if (shownFragment != null) {
                shownFragment.setCaptionVisible(targetVisible, doAnim);
            }
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. IOExceptions are
     * logged and rethrown so the caller can delete a partial file and report the failure; a
     * failure while closing is rethrown the same way.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAFD, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Create a buffer.
            byte[] buffer = new byte[8192];

            // Read from asset and write to file.
            is = new BufferedInputStream(sourceAFD.createInputStream());
            // The file is created or truncated here, so an existing file at this path is
            // overwritten.
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while (true) {
                // Read data from the asset.
                int count = is.read(buffer);
                if (count == -1) {
                    break;
                }
                // Write data to the file.
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Clean up.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output stream first writes any bytes still held in its
                    // buffer to the file.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener gets both buttons, and it tells them apart by the button id it receives.
     */
    private void showPermissionRationale(String explanation, DialogInterface.OnClickListener buttonListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(explanation)
                .setPositiveButton(getString(android.R.string.ok), buttonListener)
                .setNegativeButton(getString(android.R.string.cancel), buttonListener)
                .create()
                .show();
    }

    /**
     * Required by the page-change listener interface; scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The title string and the fixed "Photo" type below are what this screen reports for
     * analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613135_da9f3efa9c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts and returns any other
     * style id unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int id = super.getDetailOverridesResId();
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The result comes from the shared helper, queried with the "material" key.
        return Photogallery_1600613135_da9f3efa9c_Content.navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id given in onCreateContextMenu: 1 sets the wallpaper and 3 shares,
     * each only when enabled. Group 2 is consumed with no action. Any other group falls through to
     * super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:  // wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:  // share
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
            }
        }

        // A recognized group counts as handled even when its feature is disabled, so super never
        // sees it.
        return handled || super.onContextItemSelected(item);
    }

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state is resolved before the adapter is built, so the first fragments it creates
        // get the right flag.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1600613135_da9f3efa9c_activity_title);

        // A saved "CaptionState" wins; if the bundle lacks the key, captions default to visible.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Pixels of the page margin.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(adapter);
        // The activity receives page callbacks so it can keep each page's caption in step with
        // captionsVisible.
        viewPager.setOnPageChangeListener(this);

        int selectedPosition = -1;
        if (indexFromIntentEnabled) {
            Intent callingIntent = getIntent();
            Bundle extras = callingIntent.getExtras();

            // With no extras or no "index_position" key the value stays -1 and the pager stays on
            // its first page.
            selectedPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
        }

        if (selectedPosition != -1) {
            // false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(selectedPosition, false);
        }

        // onDelayedAdLoad repeats this call with the same layout and config.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    /**
     * Group ids 1 (wallpaper) and 3 (share) are the values onContextItemSelected switches on.
     */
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

    /**
     * Inflates the options menu and removes captions and wallpaper items that are disabled. The
     * share item is added in code with an icon and is always shown as an action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Options Menu
        if (shareEnabled) {
            item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions toggle flips the flag and animates the change on the current page. Every other
     * page whose fragment is still cached gets the change without animation; pages created later
     * read the flag in getItem. Unknown items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int position = viewPager.getCurrentItem();
                this.refreshFragmentAt(position, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Entries are missing for pages never created and cleared for pages destroyed;
                    // both are skipped.
                    WeakReference<Fragment> fragRef = adapter.fragmentCache.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    if (i != position) {
                        if (fragment != null) {
                            ((PhotoViewerFragment)fragment).setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return handled;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return handled;
            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return handled;
            default: {
                handled = super.onOptionsItemSelected(item);
                return handled;
            }
        }
    }

    // Keeps the caption state of the current and the next page in sync while scrolling.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page on the left and the one coming in from the right are updated; the second
        // call is ignored on the last page.
        refreshFragmentAt(position, captionsVisible, false);
        refreshFragmentAt(position + 1, captionsVisible, false);
    }

    // Called when a new page becomes the selected one.
    @Override
    public void onPageSelected(int position) {
        // The pager's activeView is reset before the newly selected page's caption is refreshed.
        viewPager.activeView = null;
        refreshFragmentAt(position, captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; other codes go to super.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper set once permission is granted; a denial does nothing.
                    setWallpaperFromAsset(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same "CaptionState" key and default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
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
            // Saved under the key that onCreate and onRestoreInstanceState read back.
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

    /**
     * Copies the asset into the app's internal files folder and returns an ACTION_SEND intent
     * carrying a FileProvider URI for the copy, with read access granted. The copy is named after
     * the current millisecond count plus the asset's extension, such as ".jpg". It returns null
     * when sharing is off, the position has no asset or any step throws.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetName = getPhotoAssetPath(position);
            if (assetName != "") {
                String assetExtension = assetName.substring(assetName.lastIndexOf("."));
                String assetFileName = System.currentTimeMillis() + assetExtension;
                File assetFile = new File(this.getFilesDir(), assetFileName);
                try {
                    InputStream is = getAssets().open(assetName);
                    try {
                        byte[] data = new byte[1024];
                        int count = 0;

                        FileOutputStream fos = new FileOutputStream(assetFile);
                        try {
                            // Copies in 1 KB chunks; the loop stops once read returns 0 or -1.
                            while ((count = is.read(data, 0, 1024)) > 0) {
                                fos.write(data, 0, count);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider the app declares.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", assetFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch (Exception e) {
                    // Any exception yields null, so callers skip startActivity.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with the share_using string; returns null when
     * sharing is off or no share intent could be built.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                chooser = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Joins the fixed asset folder and the file-array entry; position 0 with entry "a.jpg" gives
     * "<folder>/a.jpg". Out-of-range positions and empty entries return "", which callers test
     * before opening an asset.
     */
    private String getPhotoAssetPath(int position) {
        final String photoAssetFolder = "Photogallery_1600613135_da9f3efa9c/gallery_5";
        String [] photoFiles = getResources().getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_files);
        String photoSubpath = "";
        if ((position >= 0) && (position < photoFiles.length)) {
            if (!"".equals(photoFiles[position])) {
                photoSubpath = photoAssetFolder + "/" + photoFiles[position];
            }
        }
        return photoSubpath;
    }

    @Override
    protected void setContentView() {
        // onCreate looks up the pager and contentAdLayout views in the layout set here.
        setContentView(R.layout.photo_main);
    }

    /**
     * Streams the asset straight to WallpaperManager only below API level 9, and only when the
     * helper does not prefer a chooser; every other case goes through setWallpaperWithChooser. The
     * pending flag is set first so the wallpaper-changed broadcast shows the success toast.
     */
    private void setWallpaperFromAsset(int index) {
        if (wallpaperEnabled) {
            // Use an older method with something older than Android 2.3 (Gingerbread).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clears the flag so a later wallpaper change made elsewhere is not
                        // reported as this activity's success.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithChooser(index);
            }
        }
    }

    /**
     * Exports the photo to public Pictures under a wallpaper name, resolves its MediaStore URI and
     * offers an ACTION_ATTACH_DATA chooser for it. If no activity can handle the chooser, it opens
     * the helper's wallpaper picker when there is one, and otherwise streams the asset straight to
     * WallpaperManager.
     */
    private void setWallpaperWithChooser(int index) {
        if (wallpaperEnabled) {
            Intent intent = null;
            String assetPath = getPhotoAssetPath(index);

            if (assetPath != "") {
                // wallpaperEnabled is true here, so the export always uses the "wallpaper" base
                // name.
                Uri exportUri = exportPhotoToPictures(index, wallpaperEnabled);
                File exportLocation = new File(exportUri.getPath());
                Uri imageUri = findOrInsertMediaUri(this, exportLocation);

                // Without a MediaStore URI no chooser is shown and the method returns quietly.
                if (imageUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    // Repeats the MIME type as an extra for receivers that read it from the extras
                    // rather than from the intent type.
                    intent.putExtra("mimeType", "image/*");
                    // Set the URI access authorization, and then others can read the image if they want.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Create Intent chooser.
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // First fallback: the helper's wallpaper picker.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct set as setWallpaperFromAsset, including the
                                        // pending flag that turns the change broadcast into a
                                        // success toast.
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a PhotoViewerFragment for each file entry and records every fragment it instantiates
     * in fragmentCache, keyed by position. The references are weak, so the activity can reach live
     * fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keys are page positions; a value may hold a cleared reference once its page is
         * destroyed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared after super removes the fragment, so the caption toggle
            // skips this page.
            super.destroyItem(container, position, object);

            // Clear reference
            WeakReference<Fragment> fragRef = fragmentCache.get(position);
            if (fragRef != null)
                fragRef.clear();
        }

        @Override
        public int getCount() {
            // Read from the resource on every call; the page count equals the number of file
            // entries.
            return getResources().getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1600613135_da9f3efa9c_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    final String photoAssetFolder = "Photogallery_1600613135_da9f3efa9c/gallery_5";
                    return PhotoViewerFragment.newInstance(photoAssetFolder + "/" +
                            photoFiles [position], photoTitles[position],
                            photoCaptions[position], captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment that already exists for the position or one made by
            // getItem.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                Fragment f = (PhotoViewerFragment) fragment;
                // Update cache
                WeakReference<Fragment> fragRef = fragmentCache.get(position);
                if (fragRef != null)
                    fragRef.clear();
                // Replaces any earlier reference for this position so the cache always points at
                // the newest fragment.
                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }
            return fragment;
        }
    }

    /**
     * Runs on every wallpaper change while the activity exists, but shows the success toast only
     * when this activity has a direct set pending. It reads and clears the outer activity's
     * pending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
