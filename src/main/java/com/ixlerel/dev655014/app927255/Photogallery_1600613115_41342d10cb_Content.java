/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, one PhotoViewerFragment
 * per page, and lets the user toggle captions, share the current photo or set it as the wallpaper.
 * A string-array resource of asset file names drives everything: the pager adapter sizes itself
 * from it, and getPhotoAssetPath maps a pager position back to an asset path. Sharing copies the
 * asset into private storage and hands it out through a FileProvider. Setting a wallpaper first
 * checks storage permission, then either copies the asset to the public Pictures folder and offers
 * an attach-data chooser, or streams it straight to WallpaperManager. The captionsVisible flag is
 * shared by the menu, the page-change callbacks and saved state, and wallpaperPending links a
 * wallpaper attempt to the later system broadcast that confirms it.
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
 * Activity that hosts the photo pager and listens to its page changes, so each page that comes
 * into view gets the current caption visibility.
 */
public class Photogallery_1600613115_41342d10cb_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper instance serves every instance of this activity when isParentReachable
     * asks it.
     */
    private static final AndromoActivity.NavigationHelper
            navHelper = new AndromoActivity.NavigationHelper();

    int lastPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean applyIndexExtra = true;
    /**
     * Read once when the activity is constructed; when false, the wallpaper menu items are removed
     * and both wallpaper methods return at once.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates the share context item, the share options item and both share-intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions toggle is removed from the options menu.
     */
    private boolean captionsAvailable = !false;
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a wallpaper stream is written and cleared on failure or by the receiver, so
     * a success toast appears only for a change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts equal to captionsAvailable and is saved and restored under the "CaptionState" key;
     * getItem passes it to each new fragment.
     */
    private boolean captionsVisible = captionsAvailable;
    private ImageCache imageCache = null;
    /**
     * Request code used when the rationale dialog asks for storage permission; it is set to 2 to
     * match the case in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1600613115_41342d10cb_activity_title);

        // On recreation the saved caption flag replaces the default; a missing key yields true.
        if (savedInstanceState != null) {
            captionsVisible =
                    savedInstanceState.getBoolean("CaptionState", true);
        }

        // Shared cache handed to every fragment the adapter creates.
        imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperModificationFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperModificationFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 32 px, truncated by the int cast.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The adapter has to be attached before setCurrentItem below, otherwise the pager has no
        // pages to jump to.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (applyIndexExtra) {
            final Bundle intentExtras = getIntent().getExtras();
            int positionFromIntent = -1;
            if (intentExtras != null) {
                // -1 means no position was passed, and the pager then stays on page 0.
                positionFromIntent = intentExtras.getInt("index_position", -1);
            }
            if (positionFromIntent != -1) {
                viewPager.setCurrentItem(positionFromIntent, false);
            }
        }


        LinearLayout adContentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContentLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Reloads the content ad into the same layout that onCreate filled, after the base class has
     * done its own delayed handling.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContentLayout, com.ixlerel.dev655014.app927255.ads.AdConfig.CONTENT);
    }

    /**
     * Pushes the caption flag to the fragment at one position and ignores positions outside
     * 0..count-1, such as position + 1 while scrolling on the last page. instantiateItem returns
     * the fragment the adapter already holds for that position or builds a new one through
     * getItem. The last argument is passed through to the fragment and is true only when the user
     * toggles captions from the menu.
     */
    private void setFragmentCaptionState(int fragPosition,
                                         boolean captionsVisible,
                                         boolean toolbarVisibilityIsEffective) {

        if ((fragPosition >= 0) && (fragPosition < pagerAdapter.getCount())) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, fragPosition);
            if (frag != null) {
                frag.setCaptionVisible(captionsVisible, toolbarVisibilityIsEffective);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one used by setWallpaperWithPermission; the wallpaper is set for the
            // page that is current when the result arrives, not when the request was made.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), listener)
                .setNegativeButton(getString(android.R.string.cancel), listener)
                .create()
                .show();
    }

    /**
     * Entry point for setting a wallpaper: it proceeds at once when WRITE_EXTERNAL_STORAGE is
     * granted, otherwise it asks for the permission and lets onRequestPermissionsResult resume.
     * When the system says a rationale should be shown, the request is made only if the user
     * presses OK in the dialog; pressing cancel ends the flow with nothing done.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission
                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            final boolean shouldTrigger = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldTrigger) {
                final String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1600613115_41342d10cb_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions
                        (this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            // Returning here keeps the wallpaper from being set before the permission result
            // arrives.
            return;
        }
        setWallpaperFromAsset(viewPager.getCurrentItem());
    }

    /**
     * Items are told apart later by group id, 1 for wallpaper and 3 for share, and each is added
     * only when its feature flag is on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        final int pagerPosition = viewPager.getCurrentItem();

        // If the pager reports no current page, the base class handles the item.
        if (pagerPosition == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            // Group 2 is accepted and consumed without an action.
            case 2:
                break;
            case 1:
                if (wallpaperSupported) {
                    setWallpaperWithPermission();
                }
                break;
            case 3:
                if (shareEnabled) {
                    final Intent intent = createShareChooser(pagerPosition);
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Mirrors the restore in onCreate; the flag is read before the base call restores the views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes the caption flag after the base state so it survives rotation and process recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if (outState != null) {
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    // Page change callbacks from the pager.
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While a drag is under way, both the page at position and the one to its right can be partly
     * visible, so both get the current caption state; the bounds check in setFragmentCaptionState
     * drops the second one on the last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptionState(position, captionsVisible, false);
        setFragmentCaptionState(position + 1, captionsVisible, false);
    }

    /**
     * Reapplies the caption state to the page that has just become current.
     */
    @Override
    public void onPageSelected(int position) {

        viewPager.activeView = null;
        setFragmentCaptionState(position, captionsVisible, false);
    }

    /**
     * Copies an asset byte for byte into dest through buffered streams, reading 8 KiB at a time
     * until read returns -1. Any IOException is printed and rethrown, so prepareImageUri can
     * delete the partial file and report the failure; the finally block closes the input before
     * the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {

        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new BufferedInputStream(asset.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(dest));
            final byte[] buffer = new byte[8 * 1024];
            int read;

            while ((read = fis.read(buffer)) != -1) {

                fos.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Returns a content URI for an image file, reusing the MediaStore row whose DATA column equals
     * the file's absolute path; a row with id 42, for example, gives EXTERNAL_CONTENT_URI followed
     * by "/42". With no matching row it inserts one for the path, but only if the file exists;
     * otherwise it returns null, and setWallpaperViaIntent then ends the attempt. The finally
     * block closes the cursor on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }

            if (!file.exists()) {
                return null;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, so this screen's toolbar stays
     * pinned whatever the base class picked; any other style is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static String uniqueFileName(String path, String name, String extension) {
        String candidate = name + extension;
        File file = new File(path, candidate);
        int counter = 0;
        while (file.exists()) {
            counter++;
            candidate = name + counter + extension;
            file = new File(path, candidate);
        }

        path = "file://" + path + File.separator + candidate;
        return path;
    }

    /**
     * Copies the photo at the given position out of the assets into a public Pictures subfolder
     * and returns a file URI to the copy, or null when the position has no photo. The extension
     * comes from the asset's last path segment, so "p3.png" gives ".png"; for a wallpaper the name
     * becomes "wallpaper", giving wallpaper.png, then wallpaper1.png, and so on. After a
     * successful copy, a media-scanner broadcast asks the system to index the file. On an
     * IOException the partial file is deleted and a toast is shown, and the URI is still returned.
     */
    private Uri prepareImageUri(int positionToShareOrSetAsWallpaper, boolean forWallpaper) {
        final String assetPath = getPhotoAssetPath(positionToShareOrSetAsWallpaper);
        if (assetPath == "") {
            return null;
        }

        String path = null;

        Uri uri = null;
        File outputFile = null;

        String fileName = "";
        String extension = "";
        if ((assetPath != null) && (assetPath != "")) {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                fileName = uri.getLastPathSegment();
                extension = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if ((fileName != null) && (!fileName.equals(""))) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((fileName != null) && (!fileName.equals(""))) {
                    } else {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File dirTo;

                // FROYO (API 8) added getExternalStoragePublicDirectory; older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirTo = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
                } else {
                    dirTo = new File(Environment.getExternalStorageDirectory() + File.separator +  "Pictures" + File.separator + "Love & Sad Status");
                }

                // mkdirs also creates any missing parent folders; if the folder cannot be created,
                // the copy below fails with an IOException when it opens the output file.
                if (!dirTo.exists()) {
                    dirTo.mkdirs();
                }

                path = dirTo.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, fileName, extension);
                }

                if (path != null) {
                    // Parsing the file URI string and taking its path gives back the plain
                    // filesystem path for the output File.
                    uri = Uri.parse(path);
                    if (uri != null) {
                        outputFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (outputFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which the catch below handles.
                        AssetFileDescriptor asset = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(asset, outputFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Copies the asset into the app's private files directory under a name made from the current
     * time in milliseconds plus the asset's extension, such as 1234567890123.jpg. The file is
     * exposed through the FileProvider whose authority is the package name plus ".provider", and
     * the read-grant flag lets the receiving app open it. Any exception yields null, so no chooser
     * is shown.
     */
    private Intent buildShareIntent(int positionToShare) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            final String assetPath = getPhotoAssetPath(positionToShare);
            if (assetPath != "") {
                final String suffix = assetPath.substring(assetPath.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + suffix;
                File file = new File(getFilesDir(), fileName);
                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    try {
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            // Copies 1 KiB at a time and stops when read returns -1 at the end of
                            // the asset stream.
                            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", file);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return share;
                } catch (Exception ignored) {

                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null from
     * buildShareIntent is passed on, and callers then skip startActivity.
     */
    private Intent createShareChooser(int positionToShare) {
        if (shareEnabled) {
            final Intent share = buildShareIntent(positionToShare);
            if (share != null) {
                return Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Inflates the options menu, removes the caption and wallpaper items when those features are
     * off, then adds the share item in code and shows it as an always-visible toolbar action with
     * a share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.captions:
                // The current page gets toolbarVisibilityIsEffective set to true; the loop below
                // passes false for every other page.
                captionsVisible = !captionsVisible;
                int currentPosition = viewPager.getCurrentItem();
                setFragmentCaptionState(currentPosition, captionsVisible, true);

                // Only update fragments that are already alive.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    if (i != currentPosition) {
                        Fragment fragment = null;
                        // Reads the weak reference kept by instantiateItem; a missing, cleared or
                        // collected entry gives null, and that page is skipped.
                        WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                        if (fragRef != null) {
                            fragment = fragRef.get();
                        }
                        final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                        if (frag != null) {
                            frag.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                return true;

            case R.id.share:
                // Shares the page shown now; a null chooser, returned when sharing fails or is
                // off, is ignored.
                final int pagerPosition = viewPager.getCurrentItem();

                final Intent intent = createShareChooser(pagerPosition);
                if (intent != null) {
                    startActivity(intent);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the photo to public storage, looks up or adds its MediaStore row, and sends
     * ACTION_ATTACH_DATA through a chooser so the user picks the app that applies the wallpaper,
     * with read and write grants on the content URI. NEW_TASK lets the chosen app start in its own
     * task.
     */
    private void setWallpaperViaIntent(int positionToShareOrSetAsWallpaper) {
        if (!wallpaperSupported) {
            return;
        }

        final String assetPath = getPhotoAssetPath(positionToShareOrSetAsWallpaper);
        if (assetPath == "") {
            return;
        }

        // Passes wallpaperSupported, which is true here after the check above, so the copy is
        // named wallpaper with the asset's extension.
        Uri uri = prepareImageUri(positionToShareOrSetAsWallpaper, wallpaperSupported);

        Uri imageUri = findOrInsertMediaUri(this, new File(uri.getPath()));
        if (imageUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("mimeType", "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        getActivityTitleForAnalytics();
        try {
            startActivity(chooser);
            return;
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser, WallpaperHelper's picker is tried before the
            // direct stream below.
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.openWallpaperPicker(this);
                return;
            }
            // No app can take the image: set the wallpaper directly.
            try {
                try {
                    // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // is matched by WallpaperChangeReceiver and turned into a success toast.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(in);
                    } finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(
                            this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException npe) {
                // ignored
            }
        }
    }

    /**
     * Called once the storage permission check has passed; sets the wallpaper to the photo at the
     * given position, either through setWallpaperViaIntent or by streaming the asset to
     * WallpaperManager.
     */
    private void setWallpaperFromAsset(int positionToShareOrSetAsWallpaper) {
        if (!wallpaperSupported) {
            return;
        }

        // From GINGERBREAD on, or whenever WallpaperHelper.prefersChooser() says so, the wallpaper
        // is always set through the chooser; the direct stream path below runs only on older
        // releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.prefersChooser()) {

            setWallpaperViaIntent(positionToShareOrSetAsWallpaper);
            return;
        }


        final String assetPath = getPhotoAssetPath(positionToShareOrSetAsWallpaper);
        if (assetPath == "") {
            return;
        }

        try {
            InputStream in = getResources().getAssets().open(assetPath);
            // The flag is raised only after the asset has opened, and an IOException from either
            // step leaves it false through the catch below.
            wallpaperPending = true;
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                wallpaperManager.setStream(in);
            } finally {
                // The stream is closed even when setStream throws, before the catch below shows
                // the failure toast.
                in.close();
            }
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(
                    this,
                    R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a pager position to the asset path under the gallery folder; positions outside the
     * array, and blank entries, give an empty string, which every caller treats as having no
     * photo.
     */
    private String getPhotoAssetPath(int index) {
        final Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_files);
        if ((index >= 0) && (index < photoFiles.length) && (!"".equals(photoFiles[index]))) {
            return "Photogallery_1600613115_41342d10cb/gallery_1/" + photoFiles[index];
        } else {
            return "";
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600613115_41342d10cb_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo-files array and keeps weak
     * references to the fragments it hands out, keyed by position, so the activity can reach live
     * pages without holding them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Read from resources on every call, so the page count always equals the length of the
         * photo-files array.
         */
        @Override
        public int getCount() {
            final Resources resources = getResources();
            return resources.getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            final Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_files);

                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_titles);

                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1600613115_41342d10cb_photo_captions);

                // Titles and captions are indexed with the same position as files, so both arrays
                // need at least as many entries as the files array.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1600613115_41342d10cb/gallery_1/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible, imageCache);
                }
            }

            return null;
        }

        /**
         * Records each fragment it returns, first clearing any older reference for the same
         * position, so fragmentRefs only reaches the latest fragment for that position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object ret = super.instantiateItem(container, position);

            if (ret != null) {
                final PhotoViewerFragment frag = (PhotoViewerFragment) ret;

                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }

            return ret;
        }

        /**
         * Clears the reference but keeps the map entry, so later lookups find a reference whose
         * get returns null.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragRef = fragmentRefs.get(position);

            if (fragRef != null) {
                fragRef.clear();
            }
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; as an inner class it reads and resets the activity's
     * wallpaperPending flag, so the success toast appears once for each attempt started here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending == true) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
