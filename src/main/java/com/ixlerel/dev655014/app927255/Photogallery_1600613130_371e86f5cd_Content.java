/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in a string-array
 * resource, with optional captions, sharing and set-as-wallpaper. onCreate builds a
 * PhotoPagerAdapter on the PhotoViewPager and opens at the page given by the "index_position"
 * intent extra. The adapter creates one PhotoViewerFragment per page and keeps weak references to
 * them, so caption toggles and page-change callbacks can push the shared captionsVisible flag into
 * live fragments. Share copies the asset into private storage and hands it out through a
 * FileProvider chooser. Wallpaper first checks the storage permission, then either exports the
 * photo to public Pictures storage and offers an ACTION_ATTACH_DATA chooser, or writes the asset
 * straight to WallpaperManager. The wallpaperSetPending flag links that direct write to the
 * WallpaperSetReceiver, which shows the success toast.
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
import android.view.MenuInflater;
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
 * Detail screen for one photo gallery; it listens for its own page changes so the caption state
 * can be reapplied to whichever page comes into view.
 */
public class Photogallery_1600613130_371e86f5cd_Content
    extends AndromoActivity
    implements ViewPager.OnPageChangeListener
{
    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string is also set as the toolbar title in onCreate.
        return getString(R.string.Photogallery_1600613130_371e86f5cd_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // The removals run after inflation, so the captions and wallpaper items exist only when
        // their feature flags allow them.
        if (menu != null) {
            // Hide caption item if captions are disabled globally
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            // Hide wallpaper item if wallpaper (actually attach) is disabled globally
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Add share item if sharing is enabled globally
        if (shareEnabled) {
            // The share item is added in code rather than inflated, using the R.id.share id that
            // onOptionsItemSelected switches on; it is kept in the action bar rather than the
            // overflow.
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        // Returning the base result lets the superclass decide whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Add our custom items
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Show wallpaper item if wallpaper (actually attach) is enabled globally
        if (wallpaperEnabled) {
            // Post-increment passes 0 as the item id and then makes menuItemOrder 1, so
            // menuItemOrder-1 is also 0; both id and order are 0, and onContextItemSelected tells
            // the items apart by group id only.
            int menuItemOrder = 0;
            menu.add(GROUP_WALLPAPER_MENU, menuItemOrder++, menuItemOrder-1, R.string.photo_context_menu_wallpaper);
        }
        // Show sharing item if sharing is enabled globally
        if (shareEnabled) {
            int menuItemOrder = 0;
            // The counter is a fresh local in each branch, so the share item also gets id 0 and
            // order 0 and is identified by GROUP_SHARE_MENU.
            menu.add(GROUP_SHARE_MENU, menuItemOrder++, menuItemOrder-1, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            // The wallpaper path may ask for a runtime permission first, so the wallpaper can be
            // set later in onRequestPermissionsResult rather than here.
            case R.id.set_as_wallpaper:
                // Set the current displayed image as wallpaper
                checkStoragePermissionAndSetWallpaper();
                return true;
            case R.id.captions:
                // The shared flag is flipped first, because fragments created later by getItem
                // read it when they are built.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();
                // Only the visible page animates its caption change; the others switch instantly
                // since they are off screen.
                refreshFragmentAt(currentItem, captionsVisible, true);
                int totalCount = pagerAdapter.getCount();
                // Only fragments still tracked by the adapter's weak map are reached; getFragment
                // returns null for pages that were destroyed or collected, and those pick up
                // captionsVisible when they are rebuilt.
                for (int position = 0; position < totalCount; position++) {
                    if (position != currentItem) {
                        PhotoViewerFragment fragment = pagerAdapter.getFragment(position);
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            case R.id.share:
                // createShareChooser returns null when sharing is off or the asset could not be
                // copied, in which case nothing is started but the item still counts as handled.
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null)
                    startActivity(shareIntent);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The page shown now is the target for both context actions, not the view the menu was
        // opened on.
        int currentItem = viewPager.getCurrentItem();

        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case GROUP_SHARE_MENU:
                    // Sharing selected
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                case GROUP_WALLPAPER_MENU:
                    // Setting the current displayed image as wallpaper selected
                    if (wallpaperEnabled) {
                        checkStoragePermissionAndSetWallpaper();
                    }
                    break;
                // Group 2 is consumed without any action, so it returns true instead of reaching
                // the superclass.
                case 2:
                    break;
                default:
                    // Groups this activity does not own fall through to the base class.
                    return super.onContextItemSelected(item);
            }

            return true;
        }
        else
            return super.onContextItemSelected(item);
    }

    /**
     * The request code is kept in a field because the rationale dialog's listener runs later and
     * reads it from there; it must match the case label in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;

    private void checkStoragePermissionAndSetWallpaper() {
        // Code 2 is the value handled by onRequestPermissionsResult; changing it here alone would
        // leave the grant unhandled.
        int permissionType = 2;

        storagePermissionRequestCode = permissionType;

        // Check permission
        if (ContextCompat.checkSelfPermission(Photogallery_1600613130_371e86f5cd_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Check whether the permission granted for the first time
            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1600613130_371e86f5cd_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show permission request rationale and request permission
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both dialog buttons, so only
                        // BUTTON_POSITIVE starts the request; Cancel leaves the permission and
                        // wallpaper untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Request permission
                            ActivityCompat.requestPermissions(Photogallery_1600613130_371e86f5cd_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                });
            } else {
                // Request permission
                ActivityCompat.requestPermissions(Photogallery_1600613130_371e86f5cd_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionType);
            }
        } else {
            // Permission already granted, continue
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * One listener serves both buttons; the caller must check the which argument to tell OK from
     * Cancel.
     */
    private void showPermissionRationale(String requestRationale, DialogInterface.OnClickListener onOkListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(requestRationale)
                .setPositiveButton(getString(android.R.string.ok), onOkListener)
                .setNegativeButton(getString(android.R.string.cancel), onOkListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 belongs to the wallpaper flow; every other code goes to the superclass.
        switch (requestCode) {
            case 2:
                // Check if the permission was granted
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // The wallpaper uses the page shown when the result arrives, which is the page
                    // that was current when the request began unless the user swiped in between.
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned counterparts, e.g.
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
        // id is returned unchanged.
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;

        return resId;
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
    protected boolean isParentReachable() {
        // Up navigation is offered only if the shared navigation helper finds the parent reachable
        // for the "material" key.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The caption state is saved so a configuration change such as rotation keeps captions
        // hidden or shown.
        if (outState != null) {
            // Save current caption state
            outState.putBoolean(KEY_CAPTION_STATE, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore current caption state
        if (savedInstanceState != null) {
            // Both this method and onCreate read the same key with a default of true, so a bundle
            // without the key shows captions.
            captionsVisible = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    // Properties
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    // Constants
    private static final String KEY_CAPTION_STATE = "CaptionState";

    // Context menu groups
    private static final int GROUP_WALLPAPER_MENU = 1;
    /**
     * Wallpaper is group 1 and share is group 3; group 2 is only matched by the no-op case in
     * onContextItemSelected.
     */
    private static final int GROUP_SHARE_MENU = 3;

    // Whether to use index value read from the intent
    private boolean useIntentIndex = true;

    // Whether or not to enable the set-as-wallpaper functionality
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    // Whether or not to enable the sharing functionality
    private boolean shareEnabled = true;

    // Whether or not to enable the caption functionality
    private boolean captionsEnabled = true;

    // Members relating to wallpaper setting
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on failure,
     * so only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * This initial value is overwritten in onCreate, either from the saved bundle or from
     * captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and passed into every fragment the adapter creates, so all pages share
     * one cache.
     */
    private ImageCache imageCache = null;

    /**
     * The adapter reads the resource arrays again on every call, so the page count and contents
     * always follow the photo_files array.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The files array alone sets the page count; getItem indexes the titles and captions
            // arrays at the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_files).length;
        }

        @Override
        public Fragment getItem(int pos) {
            Resources resources = getResources();
            if (resources != null) {
                String[] assets = resources.getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_captions);

                if (assets != null && titles != null && captions != null) {
                    // Each page's asset path is the gallery folder prefix plus the file entry, the
                    // same form getAssetPath builds; the fragment receives the caption state
                    // current at creation time.
                    return PhotoViewerFragment.newInstance("Photogallery_1600613130_371e86f5cd/gallery_4/" + assets[pos],
                            titles[pos], captions[pos],
                            captionsVisible, imageCache);
                } else {
                    return null;
                }
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for the position or builds one
            // through getItem; refreshFragmentAt also calls this as a lookup.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // Track fragment
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;

                // Any earlier reference for the position is cleared before it is replaced, so a
                // stale fragment for the same page can never be returned.
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<>((Fragment)fragment));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but its reference is cleared, so getFragment returns null for a
            // destroyed page until it is instantiated again.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * Returns null when the page was never instantiated, was destroyed, or its fragment has
         * been garbage-collected.
         */
        public PhotoViewerFragment getFragment(int position) {
            PhotoViewerFragment fragment = null;

            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                fragment = (PhotoViewerFragment)ref.get();
            }

            return fragment;
        }

        /**
         * Keyed by page position; weak references let the fragment manager own fragment lifetimes
         * while this map only observes them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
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
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Positions outside the page range are ignored, e.g. pos + 1 on the last page during a scroll;
     * in-range positions go through instantiateItem, which may create the fragment if none is
     * held.
     */
    private void refreshFragmentAt(int position, boolean visible, boolean animated) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animated);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init title
        setToolbarTitle(R.string.Photogallery_1600613130_371e86f5cd_activity_title);
        // The same restore also happens in onRestoreInstanceState, which runs later, so both paths
        // agree on the saved value.
        if (savedInstanceState != null) {
            // Restore current caption state
            captionsVisible = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        } else {
            // Start with caption state dictated globally
            captionsVisible = captionsEnabled;
        }

        // Inits
        imageCache = ImageCache.getInstance(this);

        // Register wallpaper set listener
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the receiver must outlive any direct
        // wallpaper write started while the activity exists.
        registerReceiver(wallpaperChangeReceiver, filter);

        // Set up the pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The layout set in setContentView must provide both R.id.pager and R.id.contentAdLayout,
        // since both are looked up here.
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        {
            // Set page margin
            Resources r = getResources();
            // Converts 16 dp to pixels for the current screen, e.g. density 2.0 gives 32 px of gap
            // between pages.
            float px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
            viewPager.setPageMargin((int) px);
        }
        viewPager.setAdapter(pagerAdapter);
        // Setting this activity as listener is what keeps caption state in sync as pages scroll
        // in.
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            // Get index from intent (supports index for initial tab selection)
            int index = -1;
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // A missing extra and the default both give -1, which keeps the pager on its first
                // page.
                index = b.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Load initial ads as configured
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The content ad is loaded once on creation and again whenever the base class calls
        // onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registerReceiver call in onCreate.
        super.onDestroy();

        // Unregister wallpaper set listener
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public final void onPageScrolled(int pos, float posOffset, int positionOffsetPixels) {
        // Update current and next fragment
        refreshFragmentAt(pos, captionsVisible, false);
        refreshFragmentAt(pos + 1, captionsVisible, false);
    }
    @Override
    public final void onPageSelected(int pos) {
        // The pager's activeView is cleared before the newly selected page is refreshed.
        viewPager.activeView = null;
        refreshFragmentAt(pos, captionsVisible, false);
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    protected void setContentView() {
        // onCreate looks up views from this layout, so it must contain the pager and the ad
        // container ids.
        setContentView(R.layout.photo_main);
    }

    private Uri exportPhotoToStorage(int index, boolean forWallpaper) {
        File out = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri inUri = Uri.parse(assetPath);
            if (inUri != null) {
                String fileName = inUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                    }
                    // Wallpaper exports always use the base name "wallpaper", so repeated exports
                    // become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on.
                    fileName = "wallpaper";
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File dataDir;
                // From Froyo on, the platform's public Pictures directory is used; older releases
                // build the same folder by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), java.io.File.separator + "Love & Sad Status");
                else
                    dataDir = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Love & Sad Status");

                // The target folder is created on first export and reused afterwards.
                if (!dataDir.exists()) {
                    dataDir.mkdirs();
                }
                String targetUri = dataDir.getAbsolutePath();
                if (targetUri != null) {
                    targetUri = buildUniqueFileUri(targetUri, fileName, fileExt);
                }

                Uri outUri = null;
                if (targetUri != null) {
                    outUri = Uri.parse(targetUri);
                    if (outUri != null) {
                        // The Uri's path is turned back into a File so the copy can write to it.
                        out = new File(outUri.getPath());
                    }
                }
                if (out != null) {
                    try {
                        // Copy selected file from asset folder into external storage path.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), out);
                        // Notify the system of the new file.
                        Intent mediascan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                        // The scan broadcast lets the media database pick up the new file so other
                        // apps can see it.
                        sendBroadcast(mediascan);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partial file and shows a toast, but outUri is
                        // still returned to the caller.
                        out.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return outUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUri(String dir, String baseName, String ext) {
        String name = baseName + ext;
        File target = new File(dir, name);
        // Numbered suffixes start at 1
        for (int i = 1; target.exists(); i++) {
            name = baseName + Integer.toString(i) + ext;
            target = new File(dir, name);
        }

        return "file://" + dir + File.separator + name;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * a content Uri built from its id; if no row exists but the file does, a new row is inserted,
     * otherwise the result is null.
     */
    private static Uri getMediaUriForFile(Context ctx, File file) {
        Uri mediaUri = null;
        String path = file.getAbsolutePath();

        String[] cols = new String[]{MediaStore.Images.Media._ID};

        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the external images Uri, giving a content Uri for that
            // image.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The cursor is closed on every path, including when no row matched.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * Streams the asset into the file in 8 KiB chunks; both streams are closed in the finally
     * block, and any IOException is printed and rethrown so the caller can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inAssetFd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8*1024];
            int read;
            in = new BufferedInputStream(inAssetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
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
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Copies the asset into app-private storage, named after the current time in milliseconds plus
     * the asset's extension, and wraps it in an ACTION_SEND intent through a FileProvider content
     * Uri.
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExt;
                File outFile = new File(getFilesDir(), fileName);

                try {
                    InputStream in = getAssets().open(assetPath);
                    try {
                        byte[] buffer = new byte[1024];
                        int read;
                        FileOutputStream out = new FileOutputStream(outFile);
                        try {
                            // The copy stops when read returns -1 at end of stream; a return of 0
                            // also ends it.
                            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }

                    // The authority is the package name plus ".provider", so the manifest must
                    // declare a FileProvider with that authority covering the files directory;
                    // otherwise this throws and the method returns null.
                    Uri outUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outFile);

                    // The read grant lets the receiving app open the content Uri without any
                    // storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, outUri);

                    return shareIntent;
                } catch (Exception e) {
                    // Sharing isn't possible for some reason
                }
            }
        }

        // Null is returned when sharing is disabled, the asset path is empty, or any step of the
        // copy or Uri creation throws.
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; null passes through so callers
     * can skip starting it.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Builds the asset path for a page, or returns an empty string for positions outside the files
     * array or empty entries; callers treat the empty string as no photo.
     */
    private String getAssetPath(int position) {
        String[] assets = getResources().getStringArray(R.array.Photogallery_1600613130_371e86f5cd_photo_files);
        if (position >= 0 && position < assets.length && !"".equals(assets[position]))
            return "Photogallery_1600613130_371e86f5cd/gallery_4/" + assets[position];
        else
            return "";
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED; it toasts only while wallpaperSetPending is set and then
     * clears the flag, so later wallpaper changes by other apps stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent i) {
            // Only react to wallpaper changes that this activity started.
            if (wallpaperSetPending) {
                Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * From Gingerbread on, or whenever WallpaperHelper prefers a chooser, the photo is offered to
     * other apps via attachAsWallpaper; only older releases write the asset straight to
     * WallpaperManager here.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION_CODES.GINGERBREAD <= Build.VERSION.SDK_INT || WallpaperHelper.prefersChooser()) {
                attachAsWallpaper(index);
            }
            else {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // the write finds it set and shows the success toast.
                        wallpaperSetPending = true;

                        InputStream in = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(Photogallery_1600613130_371e86f5cd_Content.this).setStream(in);
                        } finally {
                            in.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException ee) {
                        // Nothing to be done
                        wallpaperSetPending = false;
                        android.widget.Toast.makeText(Photogallery_1600613130_371e86f5cd_Content.this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, registers it with MediaStore and offers it through an ACTION_ATTACH_DATA
     * chooser, which lets the user pick a wallpaper or other "set as" target.
     */
    private void attachAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                // wallpaperEnabled is always true inside this branch, so the export takes the
                // wallpaper naming path.
                Uri outUri = exportPhotoToStorage(index, wallpaperEnabled);
                Uri mediaUri = Photogallery_1600613130_371e86f5cd_Content.getMediaUriForFile(this, new File(outUri.getPath()));
                // Without a MediaStore Uri nothing is offered and the method ends silently.
                if (mediaUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Read and write grants are given on the content Uri so the chosen app can
                    // open the image.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // If no activity can handle the chooser, WallpaperHelper's picker is used
                        // when it has one; otherwise the asset is written straight to
                        // WallpaperManager, the same way as in setAsWallpaper.
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;

                                        InputStream in = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(Photogallery_1600613130_371e86f5cd_Content.this).setStream(in);
                                        } finally {
                                            in.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException ee) {
                                        // Nothing to be done
                                        wallpaperSetPending = false;
                                        android.widget.Toast.makeText(Photogallery_1600613130_371e86f5cd_Content.this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                                // Nothing to be done
                            }
                        }
                    }
                }
            }
        }
    }
}
