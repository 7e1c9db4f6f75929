/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment per page, built from
 * three parallel string arrays of file names, titles and captions, and lets the user share the
 * current photo, set it as wallpaper, or toggle captions. The captionState flag is shared by the
 * options menu, the page-change callbacks, new fragments and the saved instance state.
 * PhotoPagerAdapter keeps weak references to the fragments it has created, so a caption toggle can
 * reach pages that already exist. Setting a wallpaper runs from a storage permission check to
 * either a direct WallpaperManager stream or an export to the public Pictures folder followed by a
 * "set as" chooser on its MediaStore Uri. The wallpaperPending flag lets WallpaperSetReceiver,
 * which is registered in onCreate and unregistered in onDestroy, confirm only the changes this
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
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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

public class Photogallery_1600613160_d489ebe04c_Content extends AndromoActivity
    implements ViewPager.OnPageChangeListener {

  /**
   * Static, so every instance of this activity shares one helper; it is only consulted by
   * isParentReachable.
   */
  private static AndromoActivity.NavigationHelper navigationHelper =
      new AndromoActivity.NavigationHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int selectedIndex = -1;
  /**
   * While true, onCreate opens the pager at the "index_position" intent extra.
   */
  private boolean restoreIndex = true;
  /**
   * Decided once per instance from DeviceCapabilities; it gates both menus, applyWallpaper and
   * openSetAsWallpaperChooser.
   */
  private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  private boolean captionsEnabledByDefault = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before this activity changes the wallpaper and cleared on failure or by the receiver,
   * so WALLPAPER_CHANGED broadcasts caused elsewhere show no toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Only an initial value; onCreate and onRestoreInstanceState overwrite it from the saved bundle.
   */
  private boolean captionState = captionsEnabledByDefault;

  private Uri exportPhotoToPictures(int position, boolean asWallpaper) {
    String photoPath = getPhotoPath(position);
    if (photoPath == "") {
      return null;
    }
    Uri resourceAsset = Uri.parse(photoPath);
    if (resourceAsset == null) {
      return null;
    }

    File exportFile = null;
    // Extract the extension from the file and append it to the new image name
    String lastPathSegment = resourceAsset.getLastPathSegment();
    // The extension keeps its dot, so "beach.png" gives ".png".
    String fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
    // Wallpaper exports swap the base name for "wallpaper" and keep the extension, so repeated
    // exports become wallpaper.png, wallpaper1.png and so on.
    if (asWallpaper) {
      if (lastPathSegment != null && !"".equals(lastPathSegment)) {
        fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        lastPathSegment = "wallpaper";
      } else {
        fileExtension = ".jpg";
        lastPathSegment = "wallpaper";
      }
    } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
      fileExtension = ".jpg";
      lastPathSegment = "image";
    }

    File pictures;
    // From Froyo the platform's public Pictures directory is used; older builds rebuild the same
    // layout by hand under the external storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      pictures =
          new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Love & Sad Status");
    } else // Below Froyo there is no ready method to retrieve DIRECTORY_PICTURES
    {
      pictures =
          new File(
              Environment.getExternalStorageDirectory()
                  + File.separator
                  + "Pictures"
                  + File.separator
                  + "Love & Sad Status");
    }

    // Creates the folder and any missing parents on the first export.
    if (!pictures.exists()) {
      pictures.mkdirs();
    }
    Uri imageUri = null;
    String externalDirectoryPath = pictures.getAbsolutePath();
    if (externalDirectoryPath != null) {
      String pictureFile = uniqueFileUri(externalDirectoryPath, lastPathSegment, fileExtension);
      imageUri = Uri.parse(pictureFile);
      if (imageUri != null) {
        exportFile = new File(imageUri.getPath());
      }
    }
    if (exportFile != null) {
      try {
        // AssetManager.openFd only works on assets stored uncompressed in the package; otherwise
        // it throws, which lands in the catch below.
        AssetFileDescriptor source = this.getResources().getAssets().openFd(photoPath);
        copyAssetToFile(source, exportFile);

        // The scan indexes the new image so gallery apps show it and getMediaStoreUri can later
        // find its row.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
      } catch (IOException e) {
        e.printStackTrace();
        exportFile.delete();
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
    return imageUri;
  }

  /**
   * Resolves a file to a content Uri by querying for the image row whose DATA column equals its
   * absolute path, giving ".../images/media/<id>". If no row exists yet, for example before the
   * scanner has run, but the file exists, it inserts a row holding only DATA and returns the
   * inserted Uri; for a missing file it returns null. The cursor is closed in finally on every
   * path.
   */
  private static Uri getMediaStoreUri(Context context, File file) {

    String path = file.getAbsolutePath();
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor =
        resolver.query(
            Images.Media.EXTERNAL_CONTENT_URI,
            new String[] {Images.Media._ID},
            Images.Media.DATA + "=? ",
            new String[] {path},
            null);
    try {
      if (cursor != null && cursor.moveToFirst()) {
        int _id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
        return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
      } else {
        if (file.exists()) {
          ContentValues values = new ContentValues();
          values.put(Images.Media.DATA, path);
          return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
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

  /**
   * Streams the asset into outFile through an 8 KB buffer until read returns -1. Failures are
   * logged and rethrown so the caller can delete the partial file; both streams are closed in
   * finally, input first, and an error while closing is rethrown as well.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
    InputStream is = null;
    OutputStream out = null;
    try {
      final byte[] buffer = new byte[8192];

      is = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outFile));

      int read;
      while ((read = is.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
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

  private static String uniqueFileUri(String folder, String suggestedName, String ext) {

    String fileUri = suggestedName + ext;
    File file = new File(folder, fileUri);
    int i = 0;
    while (file.exists()) {
      i++;
      fileUri = suggestedName + i + ext;
      file = new File(folder, fileUri);
    }
    return "file://" + folder + File.separator + fileUri;
  }

  /**
   * Stores request code 2, which the rationale dialog reuses and onRequestPermissionsResult
   * matches. Without write permission it asks for it, first through a rationale dialog when the
   * system says one should be shown; with permission already granted it applies the wallpaper for
   * the current page at once.
   */
  private void requestWallpaperPermission() {
    this.permissionRequestCode = 2;
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionRationale(getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Both dialog buttons share this listener, so only the positive button leads to
                // the request; cancel just dismisses.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(Photogallery_1600613160_d489ebe04c_Content.this,
                      new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                      permissionRequestCode);
                }
              }
            });
      } else {
        android.support.v4.app.ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      }
    } else {
      applyWallpaper(viewPager.getCurrentItem());
    }
  }

  private int permissionRequestCode;
  private ImageCache imageCache = null;

  /**
   * Only one permission is requested under code 2, so checking the first result is enough; a
   * denial does nothing, and other codes go to the base activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    switch (requestCode) {
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(viewPager.getCurrentItem());
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  @Override
  protected void setContentView() {
    // The layout must contain the R.id.pager and R.id.contentAdLayout views that onCreate looks
    // up.
    setContentView(R.layout.photo_main);
  }

  /**
   * Turns the two unpinned detail styles into their pinned counterparts; any other style id passes
   * through unchanged.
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

  /**
   * captionState is restored before the adapter exists because getItem passes it into each new
   * fragment.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    this.setToolbarTitle(R.string.Photogallery_1600613160_d489ebe04c_activity_title);

    if (savedInstanceState != null) {
      // A bundle without the key falls back to captions shown.
      captionState = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionState = captionsEnabledByDefault;
    }

    // Get an instance to the image cache store
    imageCache = ImageCache.getInstance(this);

    // The receiver to receive broadcasts when the wallpaper changed
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(wallpaperReceiver, filter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);

    // Converts a 16dp page gap to pixels, for example 32 px on a screen with density 2.0.
    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        16, getResources().getDisplayMetrics());
    viewPager.setPageMargin(px);

    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    // Start the activity from a specific position...
    if (restoreIndex) {
      Bundle bundle = getIntent().getExtras();
      int photoIndex = -1;
      if (bundle != null) {
        photoIndex = bundle.getInt("index_position", -1);
      }
      if (photoIndex != -1) {
        // Jumps without animation; ViewPager clamps an index beyond the last page to the last
        // page.
        viewPager.setCurrentItem(photoIndex, false /* smooth scroll */);
      }
    }

    LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // onDelayedAdLoad repeats this load into the same layout.
    AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
  }

  /**
   * Serves one PhotoViewerFragment per entry of the photo files array; the titles and captions
   * arrays are read at the same index, so each must be at least as long as the files array.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    // Maps an index in this adapter to its fragment.
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    @Override
    public int getCount() {
      // Reads the array from resources on every call instead of caching it.
      String[] photoFileArray =
          getResources()
              .getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_files);

      return photoFileArray.length;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment f = null;
      Resources r = getResources();
      if (r != null) {
        String[] photoFilesArray =
            r.getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_files);
        String[] photoTitlesArray =
            r.getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_titles);
        String[] photoCaptionsArray =
            r.getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_captions);
        // If any array is missing, no fragment is built and null is returned.
        if (photoFilesArray != null && photoTitlesArray != null && photoCaptionsArray != null) {
          // Same asset folder prefix that getPhotoPath uses, so sharing and wallpaper act on the
          // photo this page shows.
          String photoPath = "Photogallery_1600613160_d489ebe04c/gallery_9/"
              + photoFilesArray[position];

          // Caption visibility starts from captionState at creation time, and all pages share the
          // one ImageCache instance.
          f =
              PhotoViewerFragment.newInstance(photoPath,
                  photoTitlesArray[position],
                  photoCaptionsArray[position],
                  captionState, imageCache);
        }
      }

      return f;
    }

    /**
     * Clears the weak reference but leaves its key in the map, so the caption loop later reads
     * null for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fref = fragmentRefs.get(position);
      if (fref != null) {
        fref.clear();
      }
    }

    // on each Fragment instantiation we are saving the reference of that
    // Fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // FragmentStatePagerAdapter hands back the fragment it already holds for the position when
      // there is one, otherwise it creates one through getItem.
      Object obj = super.instantiateItem(container, position);
      if (obj != null) {
        // Relies on getItem having returned a PhotoViewerFragment.
        PhotoViewerFragment f = (PhotoViewerFragment) obj;
        WeakReference<Fragment> fref = fragmentRefs.get(position);
        if (fref != null) {
          fref.clear();
        }
        // Replaces any older reference so the map always points at the newest fragment for the
        // position.
        fragmentRefs.put(position, new WeakReference<>(f));
      }
      return obj;
    }
  } // END of PhotoPagerAdapter

  /**
   * The group ids 1 and 3 given here are what onContextItemSelected switches on.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenu.ContextMenuInfo menuInfo) {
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
   * Starts from the inflated menu, drops the captions and wallpaper items when those features are
   * off, then adds the share item with id R.id.share so onOptionsItemSelected can match it.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsEnabledByDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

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
  }

  /**
   * Dispatches on the group id set in onCreateContextMenu; group 2 is consumed without action, and
   * unknown groups go to the base class.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = viewPager.getCurrentItem();
    if (index == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          requestWallpaperPermission();
        }
        break;

      case 2:
        break;

      case 3:
        if (shareEnabled) {
          Intent shareChooser = createShareChooser(index);
          if (shareChooser != null) {
            startActivity(shareChooser);
          }
        }
        break;

      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }

  /**
   * Copies the asset into the app's private files directory under a name made from the current
   * time in milliseconds plus the asset's extension, then exposes it through a FileProvider. Any
   * failure, including getUriForFile rejecting the file, returns null so the caller starts no
   * share.
   */
  private Intent buildShareIntent(int index) {
    if (!shareEnabled) {
      return null;
    }
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/*");

    String photoPath = getPhotoPath(index);
    if (photoPath == "") {
      return null;
    }
    String ext = photoPath.substring(photoPath.lastIndexOf("."));
    String photoFileName = System.currentTimeMillis() + ext;
    File photoFile = new File(getFilesDir(), photoFileName);
    try {
      InputStream is = getAssets().open(photoPath);
      try {
        byte[] buffer = new byte[1024];
        OutputStream os = new FileOutputStream(photoFile);
        try {
          int len;
          // Copies in 1 KB chunks until read reports no more bytes.
          while ((len = is.read(buffer, 0, buffer.length)) > 0) {
            os.write(buffer, 0, len);
          }
        } finally {
          os.close();
        }
      } finally {
        is.close();
      }

      Uri photoUri =
          FileProvider.getUriForFile(getApplicationContext(),
              getPackageName() + ".provider", photoFile);
      // Lets the app chosen to receive the share read the content Uri.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.putExtra(Intent.EXTRA_STREAM, photoUri);
    } catch (Exception e) {
      return null;
    }

    return intent;
  }

  /**
   * Wraps the share intent in a titled chooser; a null from buildShareIntent passes through, and
   * both callers check it.
   */
  private Intent createShareChooser(int index) {
    if (!shareEnabled) {
      return null;
    }
    Intent shareIntent = buildShareIntent(index);
    if (shareIntent == null) {
      return null;
    }

    return Intent.createChooser(shareIntent, getString(R.string.share_using));
  }

  /**
   * Builds the asset path for a page; an index out of range or an empty file entry yields "",
   * which callers treat as no photo.
   */
  private String getPhotoPath(int index) {
    String[] photoFilesArray =
        getResources().getStringArray(R.array.Photogallery_1600613160_d489ebe04c_photo_files);

    if ((index >= 0 && index < photoFilesArray.length) && !"".equals(photoFilesArray[index])) {
      return "Photogallery_1600613160_d489ebe04c/gallery_9/"
          + photoFilesArray[index];
    }

    return "";
  }

  /**
   * Below Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight
   * into WallpaperManager; every other case goes through openSetAsWallpaperChooser.
   */
  private void applyWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
      // Below Gingerbread the wallpaper is set directly
      String photoPath = getPhotoPath(position);

      if (photoPath == "") {
        return;
      }
      try {
        // Raised before setStream so the WALLPAPER_CHANGED broadcast this call triggers is
        // recognized by the receiver.
        this.wallpaperPending = true;
        InputStream wallpaper = this.getResources().getAssets().open(photoPath);
        try {
          WallpaperManager.getInstance(this).setStream(wallpaper);
        } finally {
          wallpaper.close();
        }
        getActivityTitleForAnalytics();

      } catch (IOException e) {
        // Cleared on failure so a later unrelated wallpaper change shows no success toast.
        this.wallpaperPending = false;
        Toast.makeText(this,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
      }
    } else {
      openSetAsWallpaperChooser(position);
    }
  }

  // Confirms a wallpaper change that this activity requested
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Toasts only for a change this activity started, then clears the flag so each request is
      // confirmed once.
      if (Photogallery_1600613160_d489ebe04c_Content.this.wallpaperPending) {
        Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
        Photogallery_1600613160_d489ebe04c_Content.this.wallpaperPending = false;
      }
    }
  }

  /**
   * Exports the photo, looks up its MediaStore Uri and offers an ACTION_ATTACH_DATA chooser so
   * another app can set it as wallpaper. If no app can handle it, WallpaperHelper's picker is used
   * when available, otherwise the asset is streamed directly. A null MediaStore Uri ends the
   * method with no action.
   */
  private void openSetAsWallpaperChooser(int index) {
    if (!wallpaperEnabled) {
      return;
    }

    String photoPath = getPhotoPath(index);
    if (photoPath == "") {
      return;
    }
    // Export the photo to the local gallery
    Uri exportedPhotoUri = exportPhotoToPictures(index, wallpaperEnabled);
    File imageFile = new File(exportedPhotoUri.getPath());
    Uri uri = getMediaStoreUri(this, imageFile);
    if (uri != null) {
      Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
      setAs.setDataAndType(uri, "image/*");
      // The "mimeType" extra repeats the type for receivers that read it from the extras.
      setAs.putExtra("mimeType", "image/*");
      // The grants let the chosen app open the MediaStore Uri.
      setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Intent chooserIntent = Intent.createChooser(setAs,
          getString(R.string.set_as_chooser_title));
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.getActivityTitleForAnalytics();
      try {
        startActivity(chooserIntent);
      } catch (ActivityNotFoundException exception) {
        if (WallpaperHelper.hasFallback()) {
          WallpaperHelper.openWallpaperPicker(this);
        } else {
          // No chooser available: set the wallpaper directly
          try {
            // Same direct sequence as applyWallpaper, including the wallpaperPending handling.
            try {
              this.wallpaperPending = true;
              InputStream wallpaper = this.getResources().getAssets().open(photoPath);
              try {
                WallpaperManager.getInstance(this).setStream(wallpaper);
              } finally {
                wallpaper.close();
              }
              getActivityTitleForAnalytics();
            } catch (IOException e) {
              this.wallpaperPending = false;
              Toast.makeText(this,
                              R.string.failed_to_set_wallpaper,
                              Toast.LENGTH_LONG).show();
            }
          } catch (NullPointerException e) {
          }
        }
      }
    }
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
  }

  /**
   * Both the page being left and the next page can be on screen mid-swipe, so each is given the
   * current caption state; this fires many times per swipe.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    applyCaptionStateAt(position, captionState, false);
    applyCaptionStateAt(position + 1, captionState, false);
  }

  @Override
  public void onPageSelected(int position) {
    viewPager.activeView = null;
    applyCaptionStateAt(position, captionState, false);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Ignores positions outside the adapter, for example position+1 on the last page, then sets
   * caption visibility on the fragment the adapter holds for that position.
   */
  private void applyCaptionStateAt(int position, boolean visible, boolean animate) {
    if (position < 0 || position >= pagerAdapter.getCount()) {
      return;
    }
    PhotoViewerFragment fragment =
        (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

    if (fragment != null) {
      fragment.setCaptionVisible(visible, animate);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

    if (outState != null) {
      // Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read.
      outState.putBoolean("CaptionState", captionState);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {

    if (savedInstanceState != null) {
      // Read before super so captionState is already current when the base class restores state.
      captionState = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.set_as_wallpaper:
        requestWallpaperPermission();
        return true;

      case R.id.share:
        Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;

      // Flips captionState, animates the change on the visible page, then updates every other
      // fragment still reachable through the adapter's weak references without animation; pages
      // created later pick up the new state in getItem or the page callbacks.
      case R.id.captions:
        this.captionState = !captionState;
        int currentItemIndex = this.viewPager.getCurrentItem();
        applyCaptionStateAt(currentItemIndex, this.captionState, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment cached = null;
          WeakReference<Fragment> fref = pagerAdapter.fragmentRefs.get(i);
          if (fref != null) {
            cached = fref.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
          // The current page was already updated above with animation.
          if (i == currentItemIndex) {
            continue;
          }
          if (fragment != null) {
            fragment.setCaptionVisible(this.captionState, false);
          }
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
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
    // The parent screen counts as reachable only when the helper confirms it for this activity and
    // the "material" argument.
    return navigationHelper.isReachable(this, "material");
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    // Lists the activity classes that may act as this screen's parent.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    // The same title string that onCreate puts in the toolbar.
    return getString(R.string.Photogallery_1600613160_d489ebe04c_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  /**
   * Both buttons get the same listener, which tells them apart by the button code it receives.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

    AlertDialog alertDialog =
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), listener).setNegativeButton(getString(android.R.string.cancel), listener).create();
    alertDialog.show();
  }

  /**
   * These lifecycle overrides only delegate to the base activity.
   */
  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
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

    // Balances the registration in onCreate; unregistering a receiver that was never registered
    // throws IllegalArgumentException.
    this.unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
