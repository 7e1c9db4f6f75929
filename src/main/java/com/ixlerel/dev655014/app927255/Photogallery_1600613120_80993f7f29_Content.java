/*
 * Shows a fixed set of photos from the app's assets in a swipeable pager, with one
 * PhotoViewerFragment per page, plus menus to toggle captions, share the current photo or set it
 * as wallpaper. The photo file names, titles and captions come from string-array resources, and
 * both getAssetPath and the adapter build asset paths under the same album folder. Sharing copies
 * the asset into internal storage and hands it out through a FileProvider URI. Setting a wallpaper
 * first passes a write-storage permission check, then either streams the asset to WallpaperManager
 * or copies it to a public Pictures folder, registers it in MediaStore and opens an attach-data
 * chooser. The captionsVisible flag is shared by the menu handler, the page-change callbacks and
 * the adapter, and is saved across recreation under "CaptionState".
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
import android.content.res.AssetManager;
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
 * Registers itself as the pager's page-change listener in onCreate, so scrolls and selections
 * arrive here and keep caption visibility in step across pages.
 */
public class Photogallery_1600613120_80993f7f29_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /*  Main activity settings  */

    final class WallpaperChangedReceiver extends BroadcastReceiver {
        /**
         * wallpaperPending is set to true only just before a direct setStream call, so only those
         * sets produce the toast. Clearing the flag here means a later wallpaper change with no
         * pending request stays silent.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Activity Properties
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    int layoutMode = -1;
    /**
     * One instance is kept so that onDestroy can unregister the same receiver that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    // Custom members
    Photogallery_1600613120_80993f7f29_Content.PhotoPagerAdapter adapter;
    /**
     * Cast from R.id.pager in onCreate. onPageSelected resets its activeView field.
     */
    PhotoViewPager pager;
    /**
     * Set to 2 in checkStoragePermission. onRequestPermissionsResult matches the literal case 2,
     * so the two values must agree.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager on the page given by the "index_position" intent extra.
     */
    private boolean restorePositionEnabled = true;
    /**
     * The wallpaper actions are offered only when DeviceCapabilities.isWallpaperUnsupported() returns false.
     * This flag gates the options item, the context entry and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates the share action and its chooser. The wallpaper actions are gated by wallpaperEnabled
     * instead.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions item is removed from the options menu. It also gives
     * captionsVisible its value on a fresh start.
     */
    private boolean captionsEnabled = true;
    /**
     * Reset to false when the direct stream set throws IOException, so a failed attempt is not
     * later reported as a success.
     */
    private boolean wallpaperPending = false;
    /**
     * This initializer only holds until onCreate, which sets the flag again from saved state or
     * from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Stays null until onCreate fills it. The adapter passes it to every fragment it creates, and
     * that happens only after onCreate.
     */
    private ImageCache imageCache = null;

    // Get the activity title for analytics
    @Override
    protected String getActivityTitleForAnalytics() {
        // Used as the title for analytics. It is also called, with its result unused, on the
        // wallpaper paths.
        return getString(R.string.Photogallery_1600613120_80993f7f29_activity_title);
    }

    // Get the activity type for analytics
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    // Get the class names of the parent activities
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // Return TRUE if the parent activity can be reached from the current activity
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        // The photo_main layout must contain the pager and contentAdLayout views, because onCreate
        // looks them up by id.
        setContentView(R.layout.photo_main);
    }

    // Get the overrides for the theme
    @Override
    protected int getDetailOverridesResId() {
        // Maps each of the two unpinned detail styles to its pinned counterpart, for example
        // DetailOverrides_UnpinnedNoImage to DetailOverrides_PinnedNoImage. Any other style passes
        // through unchanged.
        int overridesStyle = super.getDetailOverridesResId();
        // override the default overrides style for this activity
        if (overridesStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            overridesStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (overridesStyle == R.style.DetailOverrides_UnpinnedNoImage)
            overridesStyle = R.style.DetailOverrides_PinnedNoImage;
        return overridesStyle;
    }

    // Return TRUE if this is a detail activity
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    // Return TRUE if the toolbar is enabled
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }  // End Methods

    // Custom methods
    private static Uri insertMediaStoreImage(final Context ctx, final File imageFile) {
        // Finds an existing MediaStore image row whose DATA column equals the file's absolute path
        // and returns its content URI, for example EXTERNAL_CONTENT_URI with "/42" appended for
        // _ID 42. With no match, it inserts a new row only if the file exists. Otherwise it
        // returns null.
        final String imagePath = imageFile.getAbsolutePath();
        final String filter = MediaStore.Images.Media.DATA + "=? ";
        final String[] filterArgs = new String[]{imagePath};
        Uri result = null;
        final Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, filter, filterArgs, null);
        // A null cursor or an empty result skips straight to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            result = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Tries name plus extension first, then appends a counter before the extension until no file
     * has the name. For example, if wallpaper.jpg and wallpaper1.jpg exist, the result names
     * wallpaper2.jpg.
     */
    private static String uniqueFileName(final String path, final String name, final String extension) {
        int c = 0;
        String finalName = name + extension;
        File file = new File(path, finalName);
        while (file.exists()) {
            c++;
            finalName = name + c + extension;
            file = new File(path, finalName);
        }
        return "file://" + path + File.separator + finalName;
    }

    /**
     * Copies the asset at galleryIndex into a public Pictures subfolder under a name not yet
     * taken, asks the media scanner to index it, and returns its file URI. Returns null when the
     * index has no asset. An IOException during the copy is reported and the partial file removed,
     * so the returned URI then names no file.
     */
    private Uri buildWallpaperUri(final int galleryIndex, final boolean forWallpaper) {
        // getAssetPath returns an empty string for an index out of range or an empty array entry,
        // and that case returns null below.
        String assetPath = getAssetPath(galleryIndex);
        if (assetPath != null && !"".equals(assetPath)) {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                final String baseName;
                String extension;
                final String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.png" gives ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));
                // The wallpaper branch names the copy "wallpaper" plus the asset's extension. The
                // other branch keeps the whole file name as the base, so "sunset.png" would be
                // copied as "sunset.png.png".
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        baseName = fileName;
                    }
                }
                final File directory;
                // From FROYO on, the public Pictures directory comes from the dedicated API.
                // Earlier releases build the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love & Sad Status");
                else
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Love & Sad Status");
                // Creates the folder and any missing parent folders the first time a copy is made.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                String targetPath = null;
                if (path != null)
                    targetPath = uniqueFileName(path, baseName, extension);
                if (targetPath != null)
                    assetUri = Uri.parse(targetPath);
                else
                    assetUri = null;
                File file = null;
                if (assetUri != null)
                    file = new File(assetUri.getPath());
                if (file != null) {
                    try {
                        // openFd takes the asset path relative to the assets root. An asset that
                        // cannot be opened as a file descriptor throws an IOException and reaches
                        // the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new copy at its file URI so gallery
                        // apps can list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri));
                    } catch (final IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return assetUri;
            }
        }
        return null;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. A read or write IOException is
     * printed and rethrown, and the finally block closes both streams, also rethrowing any failure
     * to close them.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            // read returns -1 at the end of the asset, which ends the copy.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (final IOException e) {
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
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * If write permission is already granted, the wallpaper is applied at once to the current
     * page. Otherwise the permission is requested, after an explanation dialog when the system
     * says one should be shown, and the result comes back in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        final int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The OK and Cancel buttons share this listener, so only the positive
                        // button leads to the request and Cancel does nothing.
                        if (id == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1600613120_80993f7f29_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons get the same listener, so the listener has to check which button was pressed.
     */
    private void showPermissionDialog(final String message, final DialogInterface.OnClickListener onClick) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), onClick)
                .setNegativeButton(getString(android.R.string.cancel), onClick)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Case 2 matches permissionRequestCode. Other request codes go to the superclass.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, which may differ from
                    // the page shown when the request was made.
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Returns null when sharing is off, when the index has no asset, or when copying or building
     * the URI throws. Otherwise it copies the asset into getFilesDir under a name made of the
     * current millis plus the asset's extension, for example "<millis>.png".
     */
    private Intent createShareIntent(final int photoIndex) {
        Intent result = null;
        if (shareEnabled) {
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            final String assetPathVal = getAssetPath(photoIndex);
            if (assetPathVal != "") {
                final String extension = assetPathVal.substring(assetPathVal.lastIndexOf("."));
                final String fullFileName = System.currentTimeMillis() + extension;
                final File shareFile = new File(getFilesDir(), fullFileName);
                try {
                    final InputStream input = getAssets().open(assetPathVal);
                    try {
                        final byte[] buffer = new byte[1024];
                        final FileOutputStream fileOutputStream = new FileOutputStream(shareFile);
                        try {
                            while (true) {
                                final int length = input.read(buffer, 0, buffer.length);
                                // read returns -1 at the end of the stream, and the loop stops on
                                // any length of zero or less.
                                if (length <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, length);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        input.close();
                    }
                    // The authority must match a declared provider whose paths cover the files
                    // directory. Otherwise getUriForFile throws and the catch leaves the result
                    // null.
                    final Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                    // This grant lets the receiving app open the content URI without holding a
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    result = shareIntent;
                } catch (final Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. Any null from createShareIntent is
     * passed through, and callers then start nothing.
     */
    private Intent createShareChooser(final int photoIndex) {
        Intent result = null;
        if (shareEnabled) {
            final Intent assetIntent = createShareIntent(photoIndex);
            if (assetIntent != null) {
                result = Intent.createChooser(assetIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Joins the album folder and the file name at galleryIndex. With photos {"a.jpg", ""}, index 0
     * gives "Photogallery_1600613120_80993f7f29/gallery_2/a.jpg", while index 1 or 2 gives "".
     * PhotoPagerAdapter.getItem builds the same prefix on its own, so the two must stay in step.
     */
    private String getAssetPath(final int galleryIndex) {
        final Resources res = getResources();
        final String[] photos = res.getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_files);
        String galleryAlbum = "Photogallery_1600613120_80993f7f29/gallery_2";
        String result;
        if (galleryIndex >= 0 && galleryIndex < photos.length && !"".equals(photos[galleryIndex]))
            result = galleryAlbum + "/" + photos[galleryIndex];
        else
            result = "";
        return result;
    }

    private void applyWallpaper(final int wallpaperIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // On GINGERBREAD and later, or when the helper prefers a chooser, the copy-and-chooser
        // path runs. Only older releases stream the asset straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.prefersChooser()) {
            setWallpaperWithIntent(wallpaperIndex);
        } else {
            final String assetPath = getAssetPath(wallpaperIndex);
            if (assetPath != "" ) {
                try {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast
                    // the call triggers finds it set.
                    wallpaperPending = true;
                    final AssetManager amgr = getResources().getAssets();
                    final InputStream iStream = amgr.open(assetPath);
                    try {
                        WallpaperManager.getInstance(Photogallery_1600613120_80993f7f29_Content.this).setStream(iStream);
                    } finally {
                        iStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (final IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to a public file, resolves a MediaStore content URI for it and offers it
     * through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser, it opens the
     * helper's picker when one exists, or else sets the wallpaper from the asset stream directly.
     */
    private void setWallpaperWithIntent(final int wallpaperIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        final String assetPath = getAssetPath(wallpaperIndex);
        if (assetPath != "") {
            // wallpaperEnabled is always true past the early return, so the copy is named "wallpaper"
            // plus the asset's extension.
            final Uri fileUri = buildWallpaperUri(wallpaperIndex, wallpaperEnabled);
            final File imageFile = new File(fileUri.getPath());
            // The chooser needs a content URI rather than the file URI. If MediaStore neither
            // finds nor inserts a row, nothing is shown.
            final Uri contentUri = insertMediaStoreImage(this, imageFile);
            if (contentUri != null) {
                final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(contentUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen handler open the image through the
                // content URI.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent intent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    // If no activity can handle the chooser, the helper's wallpaper picker is
                    // tried first, and the direct stream set is the last resort.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                wallpaperPending = true;
                                final AssetManager amgr = getResources().getAssets();
                                final InputStream iStream = amgr.open(assetPath);
                                try {
                                    WallpaperManager.getInstance(Photogallery_1600613120_80993f7f29_Content.this).setStream(iStream);
                                } finally {
                                    iStream.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (final IOException e1) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (final NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * During a swipe the page at position and the one after it can both be visible, so both are
     * updated. updateFragment ignores position + 1 when it is past the last page.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(final int position) {
        // Resets the pager's activeView before the caption state of the newly selected page is
        // applied.
        pager.activeView = null;
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Positions outside 0 to getCount() - 1 are ignored. instantiateItem returns the existing
     * fragment for the page or creates one, and the adapter's override also records it in the
     * fragments map. simulatePress is passed through to the fragment unchanged.
     */
    private void updateFragment(final int pagePosition, final boolean showText, final boolean simulatePress) {
        if (pagePosition < 0 || pagePosition >= adapter.getCount()) {
            return;
        }
        final Fragment myFragment = (Fragment) adapter.instantiateItem(pager, pagePosition);
        if (myFragment != null) {
            ((PhotoViewerFragment) myFragment).setCaptionVisible(showText, simulatePress);
        }
    }  // End Custom Methods

    //  Activity Life-Cycle
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // captionsVisible and imageCache are set before the adapter is built, because each
        // fragment the adapter creates reads both.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1600613120_80993f7f29_activity_title);

        // A restored state defaults to captions shown. A fresh start uses captionsEnabled.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // Create the image cache
        imageCache = ImageCache.getInstance(this);

        // The receiver stays registered until onDestroy, so a direct wallpaper set can still
        // report success after the activity has left the foreground.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16 dp page margin is converted to pixels, so at a display density of 2.0 it becomes
        // 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // An "index_position" of -1, or no extras at all, leaves the pager on page 0.
        // setCurrentItem with false jumps without animating.
        if (restorePositionEnabled) {
            final Bundle extras = getIntent().getExtras();
            int startPosition = -1;
            if (extras != null) {
                startPosition = extras.getInt("index_position", -1);
            }
            if (startPosition != -1) {
                pager.setCurrentItem(startPosition, false);
            }
        }

        // load the content banner ad
        AdLoader.loadAd(this, (android.widget.LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }  // End onCreate

    /**
     * Group 1 is the wallpaper entry and group 3 the share entry, and onContextItemSelected
     * dispatches on these group ids. Each entry is added only when its feature is enabled.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group 1 is the wallpaper entry and group 3 the share entry; onContextItemSelected
        // dispatches on these group ids, so the two must stay in step.
        if (this.wallpaperEnabled)
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }  // End onCreateContextMenu

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int currentItem = this.pager.getCurrentItem();
        // The pager's current item is checked against -1 before the item is dispatched.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (!this.wallpaperEnabled) {
                        break;
                    }
                    checkStoragePermission();
                    return true;
                // No entry in group 2 is added by onCreateContextMenu. It and the disabled
                // branches fall through to return true.
                case 2:
                    break;
                case 3:
                    if (!this.shareEnabled) {
                        break;
                    }
                    // A null chooser, from a failed copy or an empty path, starts nothing, but the
                    // item still counts as handled.
                    final Intent shareItem = createShareChooser(currentItem);
                    if (shareItem != null) {
                        startActivity(shareItem);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }  // End onContextItemSelected

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Runs after onCreate and reads the same key with the same default, so both places give
        // the same captionsVisible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }  // End onRestoreInstanceState

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves captionsVisible under "CaptionState", the key that onCreate and
        // onRestoreInstanceState read back.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }  // End onSaveInstanceState

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // After inflating, the captions and wallpaper items are removed when their features are
        // turned off.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code with id R.id.share, which onOptionsItemSelected matches.
        // It always shows as an action with the share icon.
        if (shareEnabled) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }  // End onCreateOptionsMenu


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Flips the flag and applies it to the current page with simulatePress set to true. It
        // then walks the weak references to update the other live pages without it. Pages created
        // later get the flag from getItem.
        if (itemId == R.id.captions) {
            captionsVisible = !captionsVisible;
            final int currentItem = pager.getCurrentItem();
            updateFragment(currentItem, captionsVisible, true);
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = null;
                // A page that was never instantiated has no entry. A destroyed or collected page
                // has a cleared reference, and both cases are skipped by the null check.
                final WeakReference<Fragment> reference = adapter.fragments.get(i);
                if (reference != null) {
                    fragment = reference.get();
                }
                final PhotoViewerFragment myFragment = (PhotoViewerFragment) fragment;
                if (i != currentItem && myFragment != null) {
                    myFragment.setCaptionVisible(captionsVisible, false);
                }
            }
            return true;

        } else if (itemId == R.id.set_as_wallpaper) {
            checkStoragePermission();
            return true;

        } else if (itemId == R.id.share) {
            final Intent intentShare = createShareChooser(pager.getCurrentItem());
            if (intentShare != null) {
                startActivity(intentShare);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }  // End onOptionsItemSelected

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Loads the content banner into the same container that onCreate uses.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // load the content banner ad
        AdLoader.loadAd(this, (android.widget.LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onStop() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }  // End Activity Life-Cycle

    // Pager adapter for the gallery photos
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each page position to a weak reference to its fragment, so the map does not keep
         * alive fragments that the state adapter has released.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count is read from the resources on every call. The titles and captions arrays
            // must be at least as long, because getItem indexes all three arrays by the same
            // position.
            String[] photos = getResources().getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_files);
            return photos.length;
        }

        @Override
        public final Fragment getItem(final int position) {
            Fragment result = null;
            final Resources r = getResources();
            if (r != null) {
                final String[] photos = r.getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_files);
                final String[] titles = r.getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_titles);
                final String[] captions = r.getStringArray(R.array.Photogallery_1600613120_80993f7f29_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // Builds the same path as getAssetPath, but without that method's check for an
                    // empty entry.
                    String imagePath = "Photogallery_1600613120_80993f7f29/gallery_2/" + photos[position];
                    // Each new fragment starts with the caption visibility current at creation
                    // time.
                    result = PhotoViewerFragment.newInstance(imagePath, titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return result;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Getting the Fragment that was created by ViewPager or restored by the FragmentManager
            final Object fragment = super.instantiateItem(container, position);
            // A null from the superclass is passed on and nothing is recorded in the map.
            if (fragment == null) return null;
            final PhotoViewerFragment existingFragment = (PhotoViewerFragment) fragment;

            // Check if we already have a WeakReference of that Fragment
            final WeakReference<Fragment> referenceFragment = this.fragments.get(position);

            // If there is already a WeakReference, we want to clean this reference
            if (referenceFragment != null) {
                // Clears the old reference for this position before it is replaced with one to the
                // fragment just returned.
                referenceFragment.clear();
            }

            // Create a new WeakReference for the just created Fragment
            final WeakReference<Fragment> newReferenceFragment = new WeakReference<Fragment>(existingFragment);

            // Add this WeakReference to our Map
            this.fragments.put(position, newReferenceFragment);

            return existingFragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {

            // Call the superclass
            super.destroyItem(container, position, object);

            // Clear the fragment's WeakReference
            final WeakReference<Fragment> referenceFragment = this.fragments.get(position);
            // The map entry is kept but its reference is cleared, so the caption loop in
            // onOptionsItemSelected gets null from it and skips the page.
            if (referenceFragment != null) {
                referenceFragment.clear();
            }
        }

    } // End PhotoPagerAdapter

}
