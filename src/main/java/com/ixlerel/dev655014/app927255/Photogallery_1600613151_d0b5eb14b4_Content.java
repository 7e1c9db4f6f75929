/*
 * Shows a swipeable gallery of photos stored as asset files, listed in a string resource array
 * with title and caption arrays that share the same indices. A fragment-state pager adapter builds
 * one viewer fragment per index and keeps weak references to the live ones. The caption toggle,
 * page-scroll and page-select callbacks push the shared captionsShown flag into those pages. The
 * options and context menus act on the current pager item: wallpaper requests pass a
 * storage-permission check and then either stream the asset straight to WallpaperManager or copy
 * it to public Pictures storage, register it with MediaStore and offer a set-as chooser, while
 * sharing copies the asset into app-private files and sends it through a FileProvider URI. A
 * broadcast receiver, gated by the wallpaperPending flag, confirms a wallpaper change that this
 * activity started.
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
import android.support.v7.app.AlertDialog;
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
 * The receiver is registered in onCreate and unregistered in onDestroy, and the menu callbacks
 * read pager, so every callback except the earliest lifecycle ones assumes onCreate has already
 * run.
 */
public class Photogallery_1600613151_d0b5eb14b4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    //<editor-fold desc="class members">

    // ui elements
    PhotoPagerAdapter pagerAdapter;
    /**
     * Assigned in onCreate, and the menu, permission and page callbacks read its current item, so
     * they would fail with a NullPointerException if invoked before onCreate.
     */
    PhotoViewPager pager;

    // request code used when asking for the storage permission
    private int permissionRequestCode;

    int selectedIndex = -1;

    // whether to open at the photo index passed in the intent extras
    private boolean restorePosition = true;

    // whether the host app allows users to set a photo as wallpaper
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    // Whether the host app allows users to share photos via third-party apps.
    private boolean shareEnabled = true;

    // Whether the host app allows users to show/hide photo captions.
    private boolean captionsEnabled = true;

    /**
     * Held in a final field so the same instance reaches both registerReceiver and
     * unregisterReceiver; unregistering a different instance would throw IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on failure or when the
     * change broadcast arrives, so the receiver confirms only changes this activity started, once
     * per attempt.
     */
    private boolean wallpaperPending = false;

    // a temporary override allowing users to show/hide captions, but which is reset to the value
    // specified by captionsEnabled on each activity start.
    private boolean captionsShown = captionsEnabled;

    // image cache shared with the photo fragments
    private ImageCache imageCache = null;

    // used to check whether the parent activity can be reached
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

    // <editor-fold desc="private receiver class">

    /**
     * Implementation of a {@link BroadcastReceiver} that shows a confirmation once the wallpaper
     * has changed after this activity set it.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The wallpaper-changed broadcast is system-wide, so without this flag a wallpaper
            // change made by any other app would also show the confirmation toast.
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG
                ).show();
                // Cleared here so that a later wallpaper change made outside this activity
                // produces no second toast.
                wallpaperPending = false;
            }
        }

        private WallpaperSetReceiver() {
        }
    }
    // </editor-fold>

    // <editor-fold desc="children fragment pager adapter class">

    /**
     * Provides the child photo fragments to be hosted within the parent {@link ViewPager} instance
     * managed by the parent host Activity.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        //<editor-fold desc="class members">

        // weak references to fragments
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        //</editor-fold>

        //<editor-fold desc="class methods">

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The base class saves the fragment's state and removes it first; the weak reference
            // is then cleared but its map entry is kept, so the caption loop in
            // onOptionsItemSelected reads null for this position and skips it.
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> noLongerFragment = fragmentRefs.get(position);
            if (noLongerFragment != null) {
                noLongerFragment.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count comes only from the file array; getItem indexes the title and caption
            // arrays with the same position, so both must have at least this many entries or
            // paging throws ArrayIndexOutOfBoundsException.
            return getResources().getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            // Builds a new page fragment, called by the base class only when no fragment exists
            // for the position. It passes the current captionsShown value and the shared
            // imageCache, so a page created after a caption toggle opens in the toggled state.
            final Resources resources = getResources();
            if (resources != null) {
                final String [] photoFiles = resources.getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_files);
                final String [] photoTitles = resources.getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_titles);
                final String [] photoCaptions = resources.getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path prefix here must stay identical to the one in
                    // getPhotoAssetPath, because wallpaper and share read the file through that
                    // method while the page displays it from this path.
                    return PhotoViewerFragment
                            .newInstance("Photogallery_1600613151_d0b5eb14b4/gallery_8/"+photoFiles[position],
                                    photoTitles[position],
                                    photoCaptions[position],
                                    captionsShown,
                                    imageCache);
                }
            }
            // Reached only if the resources or one of the arrays is null; the base class then has
            // no fragment to add for this page.
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The base class returns the existing fragment for this position if there is one,
            // otherwise it calls getItem; updatePageFragment relies on this to reach pages, so it
            // may create one as a side effect.
            final Object fragmentObject = super.instantiateItem(container, position);
            if (fragmentObject != null) {
                // This cast holds because getItem creates only PhotoViewerFragment instances.
                final PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObject;
                final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                // Any stale reference for the position is cleared before being replaced, so the
                // map holds one reference per position, pointing at the most recently instantiated
                // fragment.
                if (oldRef != null) oldRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragmentObject;
        }

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        //</editor-fold>
    }
    // </editor-fold>


    //</editor-fold>

    //<editor-fold desc="call-backs">

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Photogallery_1600613151_d0b5eb14b4_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        // Swaps each Unpinned detail style for its matching Pinned style; every other style id
        // from the superclass passes through unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Return a string array containing simple class names of the activity classes leading to this
     * class.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Checks via {@link AndromoActivity.NavigationHelper#isReachable(Activity, String)} whether the
     * parent activity can be reached from here.
     */
    @Override
    protected boolean isParentReachable() {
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
    public boolean onContextItemSelected(final MenuItem item) {
        // Context menu group ids here mirror the ones given to menu.add in onCreateContextMenu: 1
        // for wallpaper and 3 for share. Group 2 is consumed without any action, and any other
        // group falls through to the superclass.
        final int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The permission helper sets the wallpaper for the pager's current item at
                        // the time it runs, not for the index read above.
                        requestStoragePermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Yields null when sharing is off or the asset could not be copied, and in
                        // that case no activity is started.
                        final Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1600613151_d0b5eb14b4_activity_title);
        // restore caption state
        captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // image helper
        imageCache = ImageCache.getInstance(this);
        // register wallpaper broadcast listener
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; removing one of the two calls makes the
        // framework report a leaked receiver or throw on unregister.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        // setup ui
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current display density; for example, at density 2.0
        // this gives a 32 px gap between adjacent pages.
        final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Opens at the index_position extra when one is present. A missing extra or a value of -1
        // leaves the pager on its first page.
        if (restorePosition) {
            int indexPosition = -1;
            final Bundle args = getIntent().getExtras();
            if (args != null) {
                final int index = args.getInt("index_position", -1);
                if (index != -1) indexPosition = index;
            }
            if (indexPosition != -1) {
                // Passing false jumps straight to the page, so the user does not see the pager
                // scroll through earlier photos on entry.
                pager.setCurrentItem(indexPosition, false); // smoothScroll is false
            }
        }
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Ads load into the layout's contentAdLayout container using the CONTENT ad configuration;
        // onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, contentAdLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are added only for features that are on, and their group ids (1 and 3) are the
        // keys onContextItemSelected switches on.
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
        // Removes inflated items for features that are switched off, so that no menu entry can
        // reach a disabled action.
        if (menu != null) {
            // remove caption menu item if not enabled
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code under R.id.share, which is how onOptionsItemSelected
            // routes it to createShareChooser.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the content ad once the delayed ad load is triggered.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; without this the activity would leak it
        // and keep receiving wallpaper broadcasts after it is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The flag is flipped first because both the current page and the loop below read
                // the new value. The current page is updated with immediate set to true and the
                // other live pages with it false; pages with no live fragment pick up the flag
                // later through getItem.
                captionsShown = !captionsShown;
                final int current = pager.getCurrentItem();
                // immediately update fragment currently displayed
                updatePageFragment(current, captionsShown, true);
                // update all other fragments
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A missing entry, or a reference cleared by destroyItem, leaves fragment
                    // null; the cast then yields null and that index is skipped.
                    final WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    final PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    // The current page was already updated above, so it is excluded here.
                    if (i != current) {
                        if (photoFragment != null) {
                            photoFragment.setCaptionVisible(captionsShown, false);
                        }
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSetWallpaper();
                return true;
            case R.id.share:
                // Shares whatever page is showing at the time the item is tapped.
                final Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Add the given photo to the user's external storage for the purposes of setting as wallpaper.
     *
     * @param index Photo index.
     * @param isWallpaper Whether to save the copy under the "wallpaper" name.
     */
    private Uri saveImageToGallery(int index, final boolean isWallpaper) {
        // Only when isWallpaper is true is the file named "wallpaper" plus the source extension.
        // For example, asset "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that
        // name is taken.
        File outputFile = null;
        Uri outputImageUri = null;
        // Empty when the index is out of range or its array entry is blank, in which case nothing
        // is copied and null is returned.
        final String fileName = getPhotoAssetPath(index);
        if (fileName != "") {
            final Uri photoUri = Uri.parse(fileName);
            if (photoUri != null) {
                // Precondition: the asset file name contains a dot. For example,
                // ".../gallery_8/sunset.png" gives the last segment "sunset.png" and the extension
                // ".png".
                String photoFileName = photoUri.getLastPathSegment();
                String photoFileExtension
                        = photoFileName.substring(photoFileName.lastIndexOf("."));
                // These defaults remain in use only when the derived file name is empty.
                String newFileName = "image";
                String newFileExtension= ".jpg";
                if (isWallpaper) {
                    String ext = ".jpg";
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        ext = photoFileName.substring(photoFileName.lastIndexOf("."));
                        newFileName = "wallpaper";
                        newFileExtension= ext;
                    } else {
                        newFileName = "wallpaper";
                        newFileExtension= ".jpg";
                    }
                } else if (photoFileName != null && !"".equals
                        (photoFileName
                        )) {
                    newFileName = photoFileName;
                    newFileExtension = photoFileExtension;
                }
                File directory;
                // API 8 and later ask for the public Pictures directory, while older builds
                // assemble the same path from the storage root; both end in the same fixed
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                            File.separator + "Love & Sad Status"
                    );
                } else {
                    directory = new File(
                            Environment.getExternalStorageDirectory() +
                                    File.separator + "Pictures" + File.separator + "Love & Sad Status"
                    );
                }
                // mkdirs also creates any missing parent folders. If it cannot, opening the output
                // stream later throws an IOException, which the catch below reports.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String directoryPath = directory.getAbsolutePath();
                String outputImageUriString = null;
                if (directoryPath != null) {
                    // Picks a name that does not yet exist, so earlier saved copies are not
                    // overwritten.
                    outputImageUriString = uniqueFileUri(
                            directoryPath,
                            newFileName,
                            newFileExtension
                    );
                }
                if (outputImageUriString != null) {
                    outputImageUri = Uri.parse(outputImageUriString);
                    if (outputImageUri != null) {
                        outputFile = new File(outputImageUri.getPath());
                    }
                }
                // set up streams
                Resources res = getResources();
                if (outputFile != null) {
                    try {
                        // AssetManager.openFd only succeeds for assets stored uncompressed in the
                        // APK; for a compressed one it throws FileNotFoundException, which is an
                        // IOException and is handled by the catch below.
                        AssetFileDescriptor input = res.getAssets().openFd(fileName);
                        copyAssetToFile(input, outputFile);
                        // force a media scan so the image shows up in the gallery
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputImageUri)
                        );
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy before showing the failure toast.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputImageUri;
    }

    /**
     * Looks up an existing MediaStore row by the file's DATA path before inserting one, so that
     * saving the same path twice does not create a duplicate row. A found id is appended to the
     * images URI (for example, id 42 gives the images URI plus "/42"). A new row is inserted only
     * if the file exists, and null is returned when neither step yields a URI.
     */
    private static Uri insertIntoMediaStore(final Context context, final File file) {
        final String path = file.getAbsolutePath();
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { path },
                null
        );
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
        }
        if (uri == null && file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed only after the insert step because the cursor is no longer needed once the URI is
        // decided.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Provide a unique {@link Uri} for a file about to be written to external storage according
     * to the given directory/filename/fileExtension combination.
     *
     * @param directory External storage directory.
     * @param fileName Name of file, first component of filename.
     * @param fileExtension Extension of file.
     * @return Unique {@link Uri} for saving a file to.
     */
    private static String uniqueFileUri(final String directory, final String fileName, final String fileExtension) {
        // Appends an increasing counter until the name is free; for example, if wallpaper.png and
        // wallpaper1.png exist, the loop stops at wallpaper2.png.
        String filename = fileName + fileExtension;
        File file = new File(directory, filename);
        int conflictCount = 0;
        while (file.exists()) {
            conflictCount++;
            filename = fileName + conflictCount + fileExtension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] perms, final int[] grantResults) {
        // Code 2 matches the request code used in requestStoragePermissionAndSetWallpaper. A
        // denial, or an empty result when the request was interrupted, does nothing.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Uses the page showing when the result arrives, which may differ from the page
                // showing when permission was requested.
                setWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the flag again after onStart, before pages become visible, with the same true
        // default that onCreate uses.
        if (savedInstanceState != null) captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    //</editor-fold>

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown); // save caption state; see onCreate
        }
    }

    //<editor-fold desc="helpers">

    // <editor-fold desc="callbacks">

    @Override
    public void onStart() {
        super.onStart();
    }

    // </editor-fold>

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    // ViewPager.OnPageChangeListener

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // no implementation
    }

    /**
     * During a scroll both the left page and the one entering from the right are brought in line
     * with captionsShown. On the last page, position + 1 equals the count and updatePageFragment
     * ignores it.
     */
    @Override
    public final void onPageScrolled(
            final int position, final float positionOffset, final int positionOffsetPixels
    ) {
        // keep captions of the current and the next page in sync
        updatePageFragment(position, captionsShown, false);
        updatePageFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        pager.activeView = null;
        // update fragment so that its caption state matches
        updatePageFragment(position, captionsShown, false);
    }

    /**
     * Update the captions of the given photo page fragment.
     *
     * @param position Page position, ie., the index of the photo.
     * @param captionsShown Whether to show captions.
     * @param immediate Whether to perform the transition immediately.
     */
    private void updatePageFragment(final int position, final boolean captionsShown, final boolean immediate) {
        // Out-of-range positions such as -1 or the count itself are ignored, which lets callers
        // pass neighbouring indices without checking.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the live fragment or creates one through getItem, recording
            // a new weak reference in either case.
            final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsShown, immediate);
            }
        }
    }
    // </editor-fold>

    //<editor-fold desc="helpers">

    /**
     * Copy the given asset to the given file.
     *
     * @param asset Asset file descriptor.
     * @param destination File reference to write asset to.
     * @throws IOException Thrown if an I/O error occurs during processing.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks; read returns -1 only at the end of the asset.
            final byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(asset.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that saveImageToGallery's catch can delete the partial
            // file and show the failure toast.
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its remaining bytes to the
            // destination.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Display a dialog with the given prompt, e.g. explaining why a runtime permission is needed,
     * and pass the button clicks to the given listener.
     *
     * @param message Prompt/instruction to end-user.
     * @param listener Click listener implementing logic to use in response to event.
     */
    private void showPermissionRationale(String message, final DialogInterface.OnClickListener listener) {
        // The same listener handles both buttons, so it must check the button id it receives to
        // distinguish OK from Cancel.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), listener)
                .setNegativeButton(getString(android.R.string.cancel), listener)
                .create()
                .show();
    }

    /**
     * Use the given image as wallpaper.
     */
    private void setWallpaper(final int position) {
        if (wallpaperEnabled) {
            // The direct stream write is used only below API 9 and when WallpaperHelper does not
            // prefer a chooser; every other case goes through the save-and-chooser path.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                // on API < 9 set the wallpaper directly from the asset stream
                final String fileName = getPhotoAssetPath(position);
                if (fileName != "") {
                    try {
                        // Set before the write because the change broadcast can arrive as soon as
                        // setStream completes.
                        wallpaperPending = true;
                        final Resources res = getResources();
                        final InputStream is = res.getAssets().open(fileName);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released whether setStream
                            // succeeds or throws.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later unrelated wallpaper change does not show a
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    /**
     * Save the given photo to the gallery first, then offer it to the system's set-as chooser.
     *
     * @param position Position of photo in group.
     */
    private void setWallpaperViaIntent(final int position) {
        if (wallpaperEnabled) {
            final String fileName = getPhotoAssetPath(position);
            if (fileName != "") {
                // Within this branch wallpaperEnabled is true, so the gallery copy is saved under
                // the "wallpaper" name.
                final Uri outputImageUri = saveImageToGallery(position, wallpaperEnabled);
                final File outputFile = new File(outputImageUri.getPath());
                Uri uri = insertIntoMediaStore(this, outputFile);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app permission to read and write the image through this
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(
                            intent,
                            getString(R.string.set_as_chooser_title)
                    );
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (fileName != "") {
                                    try {
                                        // As in setWallpaper, the flag is set before the write so
                                        // the broadcast receiver can confirm the change.
                                        wallpaperPending = true;
                                        final Resources res = getResources();
                                        final InputStream is = res.getAssets().open(fileName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException excp) {
                                        wallpaperPending = false;
                                        Toast.makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG
                                        ).show();
                                    }
                                }
                            } catch (final NullPointerException ignore) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the asset path of an image file for the given photo gallery index.
     *
     * @param position Position index of photo.
     * @return Asset path.
     */
    private String getPhotoAssetPath(final int position) {
        String path = ""; // file asset path
        final String[] filenames = getResources().getStringArray(R.array.Photogallery_1600613151_d0b5eb14b4_photo_files);
        // For example, an entry "sunset.png" becomes ".../gallery_8/sunset.png". An out-of-range
        // position or a blank entry leaves the empty string, which callers test before using the
        // path.
        if (position >= 0 && position < filenames.length && !"".equals(filenames[position])) {
            path = "Photogallery_1600613151_d0b5eb14b4/gallery_8/"+filenames[position];
        }
        return path;
    }

    /**
     * Wrap the share intent for the given photo in a chooser.
     *
     * @param position Photo position in list.
     * @return Configured chooser intent.
     */
    private Intent createShareChooser(final int position) {
        // Null when sharing is off or when createShareIntent could not prepare the file.
        Intent chooser = null;
        if (shareEnabled) {
            final Intent share = createShareIntent(position);
            if (share != null) {
                chooser = Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Copy the given photo to internal storage and build a share intent for it.
     *
     * @param position Photo position in list.
     * @return Configured share-intent.
     */
    private Intent createShareIntent(final int position) {
        Intent result = null;
        if (shareEnabled) {
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            final String fileName = getPhotoAssetPath(position);
            if (fileName != "") {
                // Keeps the asset's extension so the receiving app can see the image type, with
                // the same dot precondition as saveImageToGallery.
                final String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Naming the copy after the current time in milliseconds gives each share a new
                // file instead of overwriting one another app may still be reading.
                final String fileTag = System.currentTimeMillis() + fileExt;
                final File cachedImage = new File(getFilesDir(), fileTag);
                try {
                    InputStream inputStream = getAssets().open(fileName);
                    try {
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];
                        final FileOutputStream fos = new FileOutputStream(cachedImage);
                        try {
                            int bytesRead;
                            // Copies in 1 KB chunks until read reports no more bytes.
                            while ((bytesRead = inputStream.read(buffer, 0, bufferSize)) > 0) {
                                fos.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    // The authority is the package name plus ".provider".
                    // FileProvider.getUriForFile throws IllegalArgumentException when no
                    // configured path covers the file, and the catch below turns that into a null
                    // result.
                    final Uri uri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            cachedImage
                    );
                    // Without this read grant the receiving app cannot open the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Set only after the copy and URI both succeed, so any exception above leaves
                    // the method returning null.
                    result = share;
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    private void requestStoragePermissionAndSetWallpaper() {
        // Stored in this field for the rationale dialog's listener; the direct request below
        // passes 2 itself, and both must match the check in onRequestPermissionsResult.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale dialog is shown only when the system reports the user previously
            // denied the permission. Otherwise the request goes straight to the system dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int which) {
                                // Only OK triggers the request; Cancel closes the dialog without
                                // doing anything.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1600613151_d0b5eb14b4_Content.this,
                                            new String [] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                            permissionRequestCode
                                    );
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2
                );
            }
        } else {
            // With the permission already granted, the wallpaper is set for the current page at
            // once, with no permission result callback involved.
            setWallpaper(pager.getCurrentItem());
        }
    }

    //</editor-fold>

    //</editor-fold>
}
