/*
 * Shows a swipeable gallery of photos packaged as app assets, one PhotoViewerFragment per entry of
 * a string-array resource, with caption toggling, sharing and set-as-wallpaper offered from the
 * options menu and a context menu. The pager adapter builds each fragment from parallel files,
 * titles and captions arrays and keeps weak references to live fragments, so a caption toggle can
 * reach pages that already exist. Sharing copies the asset into the app's private files directory
 * and sends it through a FileProvider content Uri. Setting a wallpaper first checks the
 * write-external-storage permission, then either copies the asset to public Pictures and offers
 * its MediaStore Uri to a "set as" chooser, or streams the asset straight into WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast after a
 * direct set started here.
 */
package com.ixlerel.dev655014.app927255;

import android.Manifest;
import android.annotation.TargetApi;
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

import com.ixlerel.dev655014.app927255.ads.AdConfig;

/**
 * Registers itself as the pager's page-change listener in onCreate, so caption state follows every
 * swipe.
 */
public class Photogallery_1600613125_26fb29031a_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; the rationale dialog
     * reads storagePermissionRequestCode instead, which setWallpaperWithPermission sets to this
     * same value before any request.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST = 2;

    // ++ initialization and options (begin)
    private boolean restorePositionEnabled = true;
    /**
     * Evaluated once when the activity is constructed; when false the wallpaper menu entries are
     * removed or never added, and setWallpaper and launchSetAsWallpaper return without doing
     * anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Also seeds captionsVisible and decides whether the captions item survives in
     * onCreateOptionsMenu.
     */
    private boolean captionsEnabled = true;

    int selectedIndex = -1;
    // ++ initialization and options (end)

    PhotoViewPager pager;
    /**
     * Created in onCreate before the pager is looked up; onOptionsItemSelected reads its
     * fragmentRefs map directly.
     */
    PhotoPagerAdapter pagerAdapter;
    /**
     * A field rather than a local because the rationale dialog's click listener reads it later,
     * after the user presses OK.
     */
    private int storagePermissionRequestCode;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED between onCreate and onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and reset when that call
     * fails, so the receiver toasts only while such a set is pending.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Static, so one helper instance is shared by every instance of this activity; only
     * isParentReachable uses it.
     */
    private static AndromoActivity.NavigationHelper reachabilityChecker =
            new AndromoActivity.NavigationHelper();

    /**
     * Field initializers run in order, so this starts equal to captionsEnabled; onCreate and
     * onRestoreInstanceState then overwrite it from saved state when there is any.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Bundle key under which captionsVisible is saved and restored across recreation.
     */
    private final static String STATE_CAPTIONSVISIBLE = "CaptionState";

    /**
     * Obtained in onCreate and handed to every fragment the adapter's getItem creates.
     */
    private ImageCache imageCache = null;

    // ++ wallpaper support
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared on the first broadcast, so a later wallpaper change made
            // elsewhere shows no toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies the photo at position into a subfolder of the public Pictures directory under a
     * unique name, then requests a media scan. Returns null when the position has no asset path.
     * The destination Uri is still returned when the copy throws IOException, because that
     * exception is caught here, reported and its partial file removed.
     */
    private Uri copyPhotoToStorage(int position, boolean isWallpaper) {
        Uri uriSrc = null;
        Uri uriDest = null;
        String assetFileName = getPhotoAssetPath(position);
        if (assetFileName != "") {
            uriSrc = Uri.parse(assetFileName);
        }
        if (uriSrc != null) {
            String fileExtension = "";
            String filenameWithoutExtension = "";
            String lastPathSegment = uriSrc.getLastPathSegment();
            // The extension keeps its dot: for a segment "beach.png", lastExtensionIndex is 5 and
            // fileExtension is ".png".
            int lastExtensionIndex = lastPathSegment.lastIndexOf(".");
            fileExtension = lastPathSegment.substring(lastExtensionIndex);
            // In wallpaper mode the base name is fixed, so repeated sets produce wallpaper.png,
            // wallpaper1.png and so on through buildUniqueFileUri instead of overwriting.
            if (isWallpaper) {
                filenameWithoutExtension = "wallpaper";
                if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    lastExtensionIndex = lastPathSegment.lastIndexOf(".");
                    fileExtension = lastPathSegment.substring(lastExtensionIndex);
                } else {
                    fileExtension = ".jpg";
                }
            } else {
                filenameWithoutExtension = lastPathSegment;
                if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    filenameWithoutExtension = "image";
                    fileExtension = ".jpg";
                }
            }
            File destPath;
            // API 8 and above ask the platform for the public Pictures directory; older devices
            // build the equivalent path under the external storage root by hand.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                destPath =
                        new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                File.separator + "Love & Sad Status");
            } else
                destPath =
                        new File(Environment.getExternalStorageDirectory() + File.separator +
                                "Pictures" + File.separator + "Love & Sad Status");
            // mkdirs creates any missing parent directories as well; if it cannot, opening the
            // output file fails with IOException, which the catch below handles.
            if (!destPath.exists()) {
                destPath.mkdirs();
            }
            String destPathString = destPath.getAbsolutePath();
            if (destPathString != null) {
                String uniqueFileUri = buildUniqueFileUri(destPathString,
                        filenameWithoutExtension, fileExtension);
                if (uniqueFileUri != null) {
                    uriDest = Uri.parse(uniqueFileUri);
                }
            }
            File destFile = null;
            if (uriDest != null) {
                destFile = new File(uriDest.getPath());
            }
            if (destFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; a compressed asset throws FileNotFoundException, an IOException,
                    // which lands in the catch below.
                    AssetFileDescriptor afd =
                            getResources().getAssets().openFd(assetFileName);
                    copyAssetToFile(afd, destFile);
                    // Asks the media scanner to index the new file so it shows up in galleries;
                    // findMediaStoreUri inserts a row itself if the scan has not yet produced one.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uriDest);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    destFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return uriDest;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content Uri; with no row but an existing file it inserts a row holding only the path and
     * returns the new Uri, and with neither it returns null. The finally block closes the cursor
     * on every return path.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static Uri findMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.ImageColumns._ID
                },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{
                        filePath
                }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // MediaColumns._ID and ImageColumns._ID name the same column, the only one in the
                // projection.
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUri(String destDir, String filenameWithoutExtension, String fileExtension) {
        String filename = filenameWithoutExtension + fileExtension;
        File f = new File(destDir, filename);
        String prefix = "file://";
        int i = 0;
        while (f.exists()) {
            i++;
            filename = filenameWithoutExtension + i + fileExtension;
            f = new File(destDir, filename);
        }
        return prefix + destDir + File.separator + filename;
    }

    /**
     * With the permission already granted it sets the current page as wallpaper at once; otherwise
     * it requests the permission, after a rationale dialog when the system says one should be
     * shown, and the set then happens in onRequestPermissionsResult. A denial leads to no further
     * action.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setWallpaperWithPermission() {
        storagePermissionRequestCode = STORAGE_PERMISSIONS_REQUEST;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String saveFileRationale = getString(R.string.file_save_permission_request);
                android.content.DialogInterface.OnClickListener onClickListener =
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this listener; only OK leads to the
                                // permission request, Cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1600613125_26fb29031a_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storagePermissionRequestCode);
                                }
                            }
                        };
                showPermissionRationale(saveFileRationale, onClickListener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST);
            }
        } else {
            int position = pager.getCurrentItem();
            setWallpaper(position);
        }
    }

    // ++ wallpaper support

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613125_26fb29031a_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Names of the activities treated as parents of this detail screen, read from a string-array
     * resource.
     */
    public String[] getParentClassNamesArray() {
        return getResources().
                getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared static helper with the "material" argument.
     */
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this,
                "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id
     * passes through unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    // ++ overrides

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those given in onCreateContextMenu: 1 is wallpaper and 3 is share; group
        // 2 is consumed without any action.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    // The event is consumed even when wallpaper support is off.
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                }

                case 2: {
                    return true;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(position);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent); // Send an intent to launch it
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1600613125_26fb29031a_activity_title);

        // Saved state wins over the configured default; if the bundle lacks the key the fallback
        // is true, not captionsEnabled.
        captionsVisible = savedInstanceState != null
                ? savedInstanceState.getBoolean(STATE_CAPTIONSVISIBLE, true)
                : captionsEnabled;

        // Must run before setAdapter below, because getItem hands imageCache to every
        // fragment it creates; otherwise early pages would get null.
        imageCache = ImageCache.getInstance(this);

        // Paired with unregisterReceiver in onDestroy; registering anywhere else would unbalance
        // the two calls.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp becomes pixels for the device's density, for example 32 px at a density of 2.0.
        float spaceBetweenPages = 16;
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                spaceBetweenPages, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // The optional "index_position" extra chooses the opening page; false skips the scroll
        // animation. A missing extra or -1 leaves the pager on page 0.
        if (restorePositionEnabled) {
            Bundle extras = getIntent().getExtras();
            int position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // The same ad load runs again from onDelayedAdLoad.
        final View layoutView = findViewById(R.id.contentAdLayout);
        LinearLayout adLayout = (LinearLayout) layoutView;
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Items use Menu.NONE as their id, so onContextItemSelected tells them apart by group
        // alone.
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu,
                menu);

        MenuItem menuItem;

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Added in code with id R.id.share so onOptionsItemSelected handles it like the inflated
        // items, and always shown in the action bar with the share icon.
        if (shareEnabled) {
            menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final View layoutView = findViewById(R.id.contentAdLayout);
        LinearLayout adLayout = (LinearLayout) layoutView;
        AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.set_as_wallpaper: {
                setWallpaperWithPermission();
                return true;
            }

            case R.id.captions: {
                // The current page animates its caption change; other live pages switch instantly,
                // and pages created later get the new value through getItem.
                captionsVisible = !captionsVisible;
                int currentPos = pager.getCurrentItem();
                updatePageFragment(currentPos, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment registered = null;
                    // The map is keyed by page position; positions never instantiated return null,
                    // and refs cleared by destroyItem or garbage collection yield null, so those
                    // pages are skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        registered = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) registered;
                    if (i != currentPos) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            }

            case R.id.share: {
                Intent chooserIntent = createShareChooser(pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent); // Send an intent to launch it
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
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only the storage request is handled here; any other code goes to the superclass.
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }

            case STORAGE_PERMISSIONS_REQUEST: {
                // One permission was requested, so only the first result is checked; an empty
                // array, as after a cancelled request, or a denial does nothing.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int position = pager.getCurrentItem();
                    setWallpaper(position);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            captionsVisible = state.getBoolean(STATE_CAPTIONSVISIBLE, true);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved after the superclass so both onCreate and onRestoreInstanceState can read it
            // back.
            outState.putBoolean(STATE_CAPTIONSVISIBLE, captionsVisible);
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

    // ++ overrides

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * While dragging, the page at position and the one to its right are both on screen, so both
     * get the current caption state; updatePageFragment ignores position + 1 past the last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updatePageFragment(position, captionsVisible, false);
        updatePageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Reset on every page change before the newly selected page's caption state is applied.
        pager.activeView = null;
        updatePageFragment(position, captionsVisible, false);
    }

    /**
     * Out-of-range positions are ignored. instantiateItem returns the fragment the adapter already
     * holds for that position or creates one through getItem, and the override below records it in
     * fragmentRefs.
     */
    private void updatePageFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)
                    pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    // ++ implementation details

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Keeps track of registered fragments in memory
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference but keeps the map key, so until instantiateItem replaces
            // it a lookup for this position yields a ref whose get() returns null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // Reads the files array on each call, so the page count always equals its entry count;
            // getItem indexes the titles and captions arrays by the same position, so they need at
            // least as many entries.
            Resources res = getResources();
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // This prefix must stay identical to the one in getPhotoAssetPath, which
                    // wallpaper and share use to locate the same asset.
                    String assetFileName = "Photogallery_1600613125_26fb29031a/gallery_3/"
                            + photoFiles[position];
                    fragment =
                            PhotoViewerFragment.newInstance(assetFileName,
                                    photoTitles[position], photoCaptions[position], captionsVisible,
                                            imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier ref for the position is cleared and replaced, so the map holds at most
            // one ref per position, always to the latest fragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * Copies in 8 KiB chunks and closes input then output; closing the BufferedOutputStream
     * flushes its last bytes, so a write failure can surface during close and is rethrown to the
     * caller, which deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File destFile)
            throws IOException {
        InputStream srcStream = null;
        OutputStream destStream = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            srcStream = new BufferedInputStream(srcFd.createInputStream());
            destStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int len;
            while ((len = srcStream.read(buffer)) != -1) {
                destStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (srcStream != null) {
                    srcStream.close();
                }
                if (destStream != null) {
                    destStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * OK and Cancel both call the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), listener)
                .setNegativeButton(getString(android.R.string.cancel), listener)
                .create().show();
    }

    /**
     * Copies the asset into the private files directory under a name made of the current
     * milliseconds plus the asset's extension, such as <millis>.jpg, then wraps it in a content
     * Uri from FileProvider. The authority is packageName + ".provider", which must match a
     * provider declared for the app. Any exception, including one from FileProvider, makes the
     * result null.
     */
    private Intent createShareIntent(int pos) {
        Intent resultIntent = null;
        if (shareEnabled) {
            resultIntent = new Intent(Intent.ACTION_SEND);
            resultIntent.setType("image/*");
            String
                    assetFileName = getPhotoAssetPath(pos);
            if (assetFileName != "") {
                int lastExtensionIndex = assetFileName.lastIndexOf(".");
                String fileExtension = assetFileName.substring(lastExtensionIndex);
                String fileName = System.currentTimeMillis() + fileExtension;
                File filesDir = this.getFilesDir();
                File shareFile = new File(filesDir, fileName);
                try {
                    InputStream assetInputStream = getAssets().open(assetFileName);
                    try {
                        byte[] buffer = new byte[1024];
                        int size;
                        FileOutputStream outputStream =
                                new FileOutputStream(shareFile);
                        try {
                            // The loop ends when read returns -1 at the end of the asset.
                            while ((size = assetInputStream.read(buffer, 0, 1024)) > 0) {
                                outputStream.write(buffer, 0, size);
                            }
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        assetInputStream.close();
                    }

                    Context context = this.getApplicationContext();
                    String providerAuthority = this.getPackageName() + ".provider";
                    Uri fileUri = FileProvider.getUriForFile
                            (context, providerAuthority, shareFile);
                    // Lets the receiving app open the content Uri without holding storage
                    // permissions of its own.
                    resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    resultIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                } catch (Exception e) {
                    resultIntent = null;
                }
            } else {
                resultIntent = null;
            }
        }
        return resultIntent;
    }

    /**
     * Returns null when sharing is disabled or the share intent could not be built, so callers
     * skip startActivity.
     */
    private Intent createShareChooser(int pos) {
        Intent chooserIntent = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(pos);
            if (shareIntent != null) {
                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    /**
     * Returns "" for a position outside the files array or an empty entry, and callers treat "" as
     * having no photo. Example: with files {"a.jpg"}, position 0 gives the gallery prefix plus
     * "a.jpg" and position 1 gives "".
     */
    private String getPhotoAssetPath(int position) {
        String photoAssetPath = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Photogallery_1600613125_26fb29031a_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoAssetPath = "Photogallery_1600613125_26fb29031a/gallery_3/" + photoFiles[position];
        }
        return photoAssetPath;
    }

    /**
     * On API 9 and above, the chooser path is always taken. The direct setStream path runs only
     * below API 9, and only when WallpaperHelper.prefersChooser() returns false.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.prefersChooser()) {
                launchSetAsWallpaper(position);
            } else {
                String assetFileName = getPhotoAssetPath(position);
                if (assetFileName != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds the flag true and shows the success toast.
                        wallpaperSetPending = true;
                        InputStream assetInputStream =
                                getResources().getAssets().open(
                                        assetFileName);
                        try {
                            WallpaperManager.getInstance
                                    (this).setStream(assetInputStream);
                        } finally {
                            assetInputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) { // Display error message
                        wallpaperSetPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves its MediaStore content Uri and offers it
     * through an ACTION_ATTACH_DATA chooser; a null Uri from findMediaStoreUri ends the attempt
     * silently.
     */
    private void launchSetAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetFileName = getPhotoAssetPath(position);
            if (assetFileName != "") {
                Uri
                        uriDest = copyPhotoToStorage(position, wallpaperEnabled);
                Uri attachUri = findMediaStoreUri(this, new File(uriDest.getPath()));
                if (attachUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(attachUri, "image/*");
                    // Repeats the MIME type as an extra for receivers that read it from there
                    // rather than from the intent type.
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // If nothing can handle the chooser, WallpaperHelper's picker is tried
                        // when available; otherwise the asset is streamed straight into
                        // WallpaperManager, as the direct path in setWallpaper does.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (assetFileName != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream assetInputStream =
                                                getResources().getAssets().open(
                                                        assetFileName);
                                        try {
                                            WallpaperManager.getInstance
                                                    (this).setStream(assetInputStream);
                                        } finally {
                                            assetInputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) { // Display error message
                                        wallpaperSetPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (java.lang.NullPointerException np) {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }
}
