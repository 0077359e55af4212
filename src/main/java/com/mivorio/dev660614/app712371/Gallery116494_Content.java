/*
 * Shows one gallery of images stored as app assets in a swipeable pager, with one fragment per
 * entry of the photo file array, and lets the user share the current image or set it as the
 * wallpaper. A wallpaper request goes through ensureStoragePermission, which either calls
 * setWallpaperForPage at once or waits for onRequestPermissionsResult with request code 2.
 * setWallpaperForPage copies the asset into the public Pictures directory through
 * exportImageToPictures, finds or inserts its MediaStore row, and passes that content URI to an
 * ATTACH_DATA chooser, falling back to WallpaperManager. Caption visibility is one activity-wide
 * flag, kept in the saved instance state and pushed to live pages through the adapter's weak
 * fragment map.
 */
package com.mivorio.dev660614.app712371;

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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery116494_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one gate; isAccessAllowed asks it with the
     * key "none".
     */
    private static MivorioActivity.AccessCheck adGate = new MivorioActivity.AccessCheck();

    int selectedPosition = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 in ensureStoragePermission and sent as the request code from the rationale dialog;
     * it has to match the case 2 in onRequestPermissionsResult, or a granted permission would go
     * to the superclass instead of setting the wallpaper.
     */
    private int storageRequestCode;
    /**
     * When true, onCreate moves the pager to the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Evaluated once, when the instance is constructed; it decides whether the wallpaper menu
     * items exist and whether setWallpaperForPage does anything.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Being false, the captions option item is removed in onCreateOptionsMenu, and captions start
     * hidden on a fresh launch with no saved state.
     */
    private boolean captionsEnabled = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared if that call fails or
     * once WallpaperSetReceiver has shown its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value: onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" key, and both default to true when a bundle lacks that key.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Created in onCreate and handed to every fragment that the adapter's getItem builds.
     */
    private ImageLoader imageLoader = null;

    /**
     * Save an image to the visible pictures directory
     *
     * @param index     The index of the photo to save
     * @param renameTmp Indicates if this file is being saved as a temporary image to be used as a wallpaper
     * @return The file URI for the image that was saved
     */
    private Uri exportImageToPictures(int index, boolean renameTmp) {
        Uri resultUri = null;
        Uri fileUri = null;
        String sourceFileName = null;
        String fileNameRoot = "image";
        String fileExt = ".jpg";
        String fullOutPath = null;
        String outPath = null;
        File outFile = null;

        // getPhotoPath gives "" for an index out of range or a blank array entry; then nothing is
        // copied and null is returned.
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            fileUri = Uri.parse(photoPath);
        } else {
            return null;
        }

        if (fileUri != null) {
            sourceFileName = fileUri.getLastPathSegment();
            int dotIndex = sourceFileName.lastIndexOf(".");
            fileExt = sourceFileName.substring(dotIndex);

            // If we're renaming it to put it up as a wallpaper
            // then we can just use a fixed name
            if (renameTmp) {
                // Every wallpaper export uses the root "wallpaper", so repeated exports land as
                // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on, as chosen by
                // uniqueFileName.
                fileNameRoot = "wallpaper";
                // If it has a filename grab the extension before renaming
                if (sourceFileName != null && !"".equals(sourceFileName)) {
                    dotIndex = sourceFileName.lastIndexOf(".");
                    fileExt = sourceFileName.substring(dotIndex);
                }
            } else {
                // Keep the name of the file in the case we're just saving out
                if (sourceFileName != null && !"".equals(sourceFileName)) {
                    fileNameRoot = sourceFileName;
                }
            }

            // Pick a directory to save it in
            File pictureDir;
            // API 8 and later ask the platform for the public Pictures directory; older releases
            // build the same Pictures subfolder under the external storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictureDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + "Ninja Wallpaper Art"
                );
            } else {
                pictureDir = new File(
                        Environment.getExternalStorageDirectory()
                                + File.separator + "Pictures"
                                + File.separator + "Ninja Wallpaper Art"
                );
            }
            if (!pictureDir.exists()) {
                // mkdirs also creates any missing parent directories.
                pictureDir.mkdirs();
            }
            fullOutPath = pictureDir.getAbsolutePath();
            if (fullOutPath != null) {
                outPath = uniqueFileName(fullOutPath, fileNameRoot, fileExt);
            }
            if (outPath != null) {
                resultUri = Uri.parse(outPath);
                if (resultUri != null) {
                    outFile = new File(resultUri.getPath());
                }
            }

            if (outFile != null) {
                try {
                    // openFd only works for assets stored uncompressed in the APK. For other
                    // assets it throws FileNotFoundException, which the IOException handler
                    // catches: no scan is sent, and a failure toast is shown.
                    AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(photoPath);
                    copyAssetToFile(descriptor, outFile);

                    // Update the media index to reflect the new file
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        // resultUri is set before the copy, so it comes back even when the copy threw;
        // setWallpaperForPage's MediaStore lookup and its exists() check are what see whether the
        // file is really there.
        return resultUri;
    }

    private static String uniqueFileName(String pictureFolder, String fileName, String fileExt) {
        String uniqueFileName = fileName + fileExt;
        File outFile = new File(pictureFolder, uniqueFileName);
        int uniquifier = 0;
        while (outFile.exists()) {
            uniquifier++;
            uniqueFileName = fileName + uniquifier + fileExt;
            outFile = new File(pictureFolder, uniqueFileName);
        }
        return "file://" + pictureFolder + File.separator + uniqueFileName;
    }

    /**
     * Notifies a page that it should be displaying captions
     *
     * @param position The index of the page to notify
     * @param isVisible A flag indicating the state of the captions
     * @param captionsChanged A flag indicating if the caption visibility has changed
     */
    private void updatePageState(int position, boolean isVisible, boolean captionsChanged) {
        // The guard is needed because onPageScrolled passes position + 1, which equals getCount
        // while the last page is dragged.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment the adapter already holds for that position, or
            // builds one through getItem, and in either case refreshes the weak entry in
            // pageFragments.
            PhotoViewerFragment nextFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (nextFragment != null) {
                nextFragment.updateCaptions(isVisible, captionsChanged);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams in finally; an IOException from the
     * copy or the close is logged and rethrown, so exportImageToPictures shows its failure toast
     * and skips the media scan.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int read;
            byte[] buffer = new byte[8192];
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
     * Returns null when sharing is off or the index has no file; otherwise it wraps ACTION_SEND in
     * a chooser. The stream URI is the app's content provider authority with the asset-relative
     * path appended, so the receiving app reads the image through that provider.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (!shareEnabled) {
            return null;
        }

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                final String providerUri = "content://com.mivorio.dev660614.app712371.provider.FileAssetProvider";
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(providerUri + "/" + imagePath));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * Builds the asset-relative path from the gallery folders and the array entry; an entry
     * "a.jpg" gives "Gallery116494/gallery_712371_660614_116494/a.jpg". Callers treat "" as no
     * image.
     */
    private String getPhotoPath(int index) {
        String[] photoUrls = getResources().getStringArray(R.array.Gallery116494_photo_files);
        if (index >= 0 && index < photoUrls.length && !photoUrls[index].equals("")) {
            return "Gallery116494" + "/gallery_712371_660614_116494" + "/" + photoUrls[index];
        } else {
            // Return default
            return "";
        }
    }

    /**
     * On API 9 and later, or when WallpaperCompat reports attach-data support, it exports the
     * image and hands it to a "set as" chooser; otherwise it writes the asset bytes straight to
     * WallpaperManager.
     */
    private void setWallpaperForPage(int page) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachData()) {
            if (!wallpaperEnabled) {
                return;
            }
            photoPath = this.getPhotoPath(page);
            if (photoPath == "") {
                return;
            }
            // wallpaperEnabled is always true at this point because of the early return, so the
            // export uses the fixed "wallpaper" name.
            final Uri imageUri = exportImageToPictures(page, wallpaperEnabled);
            Uri contentUri = null;
            InputStream ims;
            File imageFile;
            imageFile = new File(imageUri.getPath());
            String absFilePath = imageFile.getAbsolutePath();
            // Looks for an existing MediaStore image whose DATA column equals the exported file's
            // absolute path, so a file the media scanner has already indexed reuses its row
            // instead of getting a second one.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{absFilePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // An id of 42 gives the images collection URI with "/42" appended.
                contentUri = Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absFilePath);
                    // A new row is inserted only when the file exists on disk; with no row and no
                    // file, contentUri stays null and no chooser is shown.
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Leave contentUri as null
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            if (contentUri != null) {
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(contentUri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is chosen open the content URI.
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperCompat.hasFallbackPicker()) {
                        WallpaperCompat.openFallbackPicker(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    // The flag is raised before setStream so that the
                                    // wallpaper-changed broadcast which follows makes
                                    // WallpaperSetReceiver show the success toast.
                                    wallpaperPending = true;
                                    ims = this.getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(ims);
                                    ims.close();
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // No toast if it's not set
                        }
                    }
                }
            }
        } else {
            // This path skips the export and MediaStore entirely and sets the wallpaper from the
            // asset stream.
            photoPath = this.getPhotoPath(page);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream ims = this.getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(ims);
                    ims.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * If write access is already granted, it sets the wallpaper for the current page at once.
     * Otherwise it requests the permission with code 2, first showing an explanation dialog when
     * the platform asks for a rationale; only that dialog's OK button goes on to the request. The
     * outcome arrives in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        int statusPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storageRequestCode = 2;
        if (statusPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String details = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery116494_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);
                                break;
                        }
                    }
                };
                // show a dialog with a general explanation up front
                new AlertDialog.Builder(this).setMessage(details).setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                // ask for permission to write to the sdcard
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaperForPage(pager.getCurrentItem());
        }
    }

    @Override
    protected boolean isContentActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index == -1) return super.onContextItemSelected(item);

        Intent shareIntent;

        // Matches the group ids given in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without doing anything.
        switch (item.getGroupId()) {
            case 1: // Set Wallpaper
                if (wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;

            case 2:
                return true;

            case 3: // Share
                if (shareEnabled) {
                    shareIntent = createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setupActionBar();

        // Restore any state before setting up the interface
        captionsVisible = (bundle != null) ? bundle.getBoolean("CaptionState", true) : captionsEnabled;

        imageLoader = ImageLoader.create(this);

        // Listen for wallpaper updates
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime and removed in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Create an adapter that when requested, will return a fragment representing an object in
        // the collection.
        //
        // ViewPager and its adapters use support library fragments, so we must use
        // getSupportFragmentManager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up paging for the photos
        pager = findViewById(R.id.pager);

        // Specify some page margins
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())
        );

        // Set the page adapter
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            // Pick out the position that was passed in, assume if none the default is fine
            Bundle extras = getIntent().getExtras();
            int indexPosition = -1;
            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                // smoothScroll false jumps straight to the page; -1 means no position was passed.
                pager.setCurrentItem(indexPosition, false);
            }
        }
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerLocation.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Every item has id 0, so onContextItemSelected tells them apart only by group id.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Adjust menu for gallery
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than taken from the menu resource, and is forced to show
        // as an action.
        if (shareEnabled) {
            // Add the share button to the action bar
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // Toggle the captions display and notify all pages
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                // The current page is told that visibility changed; the other live pages get the
                // new value with the changed flag false.
                updatePageState(currentIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Pages whose fragment was destroyed or garbage-collected give a null
                    // reference and are skipped.
                    WeakReference<Fragment> fragmentReference = pagerAdapter.pageFragments.get(i);
                    if (fragmentReference != null) {
                        fragment = fragmentReference.get();
                    }
                    PhotoViewerFragment nextFragment = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && nextFragment != null) {
                        nextFragment.updateCaptions(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update the caption states of the pages dynamically as the pager
        // is dragged.
        updatePageState(position, captionsVisible, false);
        // position + 1 is the page sliding in while dragging; updatePageState ignores it beyond
        // the last page.
        updatePageState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // pendingState on the pager is reset before the newly selected page is given the current
        // caption state.
        pager.pendingState = null;
        updatePageState(position, captionsVisible, false);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery116494_activity_title);
    }

    @Override
    protected boolean isAccessAllowed() {
        return adGate.isAllowed(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getActivityTheme() {
        int headerTheme = super.getActivityTheme();
        // Unpinned header styles are swapped for their pinned counterparts; any other theme from
        // the superclass passes through unchanged.
        if (headerTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (headerTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return headerTheme;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Loads the banner into the same layout and location as onCreate does.
        AdHelper.loadBanner(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.BannerLocation.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is cancelled, counts as a denial and
                // nothing is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperForPage(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Uses the same key and the same default of true as onCreate, and is set before the
            // superclass restores the rest of the state.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }

        // Allow this to re-set some things if needed
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A {@link android.support.v4.app.FragmentStatePagerAdapter} that returns a fragment for the given page number.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to a weak reference to the fragment last instantiated there, so the
         * caption toggle can reach live pages without the map keeping destroyed fragments alive;
         * destroyItem clears the entries and instantiateItem replaces them.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            pageFragments = new HashMap<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentReference = pageFragments.get(position);
            if (fragmentReference != null) {
                fragmentReference.clear();
            }
        }

        @Override
        public int getCount() {
            // Reads the resource array on every call, so the page count is always the length of
            // the file array.
            return getResources().getStringArray(R.array.Gallery116494_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            // Grab the package resources
            Resources res = getResources();
            if (res != null) {
                // Pull the file names, titles and captions from the resources
                String[] fileUrls = res.getStringArray(R.array.Gallery116494_photo_files);
                String[] pageTitles = res.getStringArray(R.array.Gallery116494_photo_titles);
                String[] pageCaptions = res.getStringArray(R.array.Gallery116494_photo_captions);

                if (fileUrls != null && pageTitles != null && pageCaptions != null) {
                    return PhotoViewerFragment.newInstance(
                            "Gallery116494" + "/gallery_712371_660614_116494" + "/" + fileUrls[position],
                            pageTitles[position],
                            pageCaptions[position],
                            captionsVisible,
                            imageLoader);
                }
            }
            // Reached only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Lets the superclass find or create the fragment, then stores a new weak reference to
            // it after clearing any old one for that position.
            Object fragmentObj = super.instantiateItem(container, position);
            if (fragmentObj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObj;
                WeakReference<Fragment> fragmentReference = pageFragments.get(position);
                if (fragmentReference != null) {
                    fragmentReference.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragmentObj;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the direct WallpaperManager path sets the flag, so wallpaper changes made
            // through the chooser or by other apps show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
