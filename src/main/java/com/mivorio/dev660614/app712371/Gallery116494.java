/*
 * Shows the bundled image assets as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or to share it. onCreate sizes
 * the thumbnails from the display and passes that size to PhotoAdapter, whose view holders report
 * taps through onItemClick and build the menu whose group ids onContextItemSelected switches on.
 * Setting a wallpaper first needs storage write permission; when the permission is missing it is
 * requested, and onRequestPermissionsResult resumes with the position kept in pendingPosition.
 * setWallpaper either streams the asset straight to WallpaperManager or copies it to public
 * Pictures and offers a media-store URI through an ATTACH_DATA chooser. wallpaperInProgress is set
 * before a direct stream set and reset by the wallpaper-changed receiver, which shows the success
 * toast.
 */
package com.mivorio.dev660614.app712371;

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
import android.support.v7.app.AlertDialog;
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

/**
 * One adapter position indexes two string arrays: the index array that the adapter lists, and the
 * photo file array that getAssetPath reads for saving and sharing.
 */
public class Gallery116494 extends MivorioActivity
        implements
        ItemClickListener {
    // Setting static vars to false disables the corresponding option
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, and also read by PhotoViewHolder to decide which
     * context-menu entries exist.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    /**
     * Shared by every instance because it is static, and used only by applyLaunchOptions.
     */
    private static MivorioActivity.LaunchOptions optionsHelper = new MivorioActivity.LaunchOptions();
    /**
     * -1 means not yet loaded; onCreate fills it from AppConfig only in that case.
     */
    int displayMode = -1;
    /**
     * Set to 2 before a wallpaper permission request and passed as the request code from the
     * rationale dialog, so onRequestPermissionsResult sees the same code as the direct request.
     */
    int pendingAction;
    /**
     * Holds the adapter position across the asynchronous permission request, so the grant callback
     * knows which image to use.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * True only while a direct WallpaperManager stream set started here is pending, so the
     * wallpaper-changed receiver shows its toast for that set and then resets the flag.
     */
    private boolean wallpaperInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate before the adapter is
     * built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    protected RecyclerView recyclerView;
    /**
     * 1 selects a grid with columnCount columns; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    // Copies the asset at the given index into the public pictures folder and returns its file URI
    private Uri saveImageToPictures(int position, boolean forWallpaper) {
        // Returns null when the position's file name entry is blank; otherwise the name and
        // extension come from the asset's last path segment, and the file goes to a subfolder of
        // the public Pictures directory under a name that does not exist yet.
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            File file = null;
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot, so "sea.png" gives
                // ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // Wallpaper copies take the fixed base name "wallpaper" plus the asset's own
                // extension, so "sea.png" becomes wallpaper.png, or wallpaper1.png if that file
                // exists.
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // On API 8 and later the platform's public Pictures directory is used; on older
                // devices the same path is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ninja Wallpaper Art");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ninja Wallpaper Art");
                }
                if (!picturesDir.exists()) {
                    // The mkdirs result is ignored. If the folder is missing, the copy below
                    // throws, and the exception is logged and shown as a failure toast.
                    picturesDir.mkdirs();
                }
                String absolutePath = picturesDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // The asset is read through an AssetFileDescriptor and written byte for
                        // byte into the new file.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can find it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        return uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failed copy the destination URI is still returned below, so
                        // setWallpaper decides what to do by querying the media store and checking
                        // whether the file exists.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName.concat(extension);
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName.concat(String.valueOf(i)).concat(extension);
            file = new File(directory, fileName);
        }
        return "file://".concat(directory).concat(File.separator).concat(fileName);
    }

    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that saveImageToPictures can show its failure toast.
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last partial buffer to the file.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getAssetPath(int position) {
        // Reads the array on each call; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery116494_photo_files);
        if (!photoFiles[position].equals("")) {
            // The folder prefix is the same one PhotoAdapter uses to load thumbnails, so a
            // position names the same folder for display, saving and sharing.
            return "Gallery116494/gallery_712371_660614_116494/" + photoFiles[position];
        }
        return "";
    }

    @Override
    protected final boolean isMainActivity() {
        // Answers false to the base class's main-activity check.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the class-name array from resources unchanged.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery116494_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean applyLaunchOptions() {
        // Delegates to the shared static helper with the fixed argument "none" and returns its
        // result unchanged.
        return optionsHelper.apply(this, "none");
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, the banner is loaded again into contentAdLayout, as onCreate
        // does once at start.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 sets a wallpaper, 3 shares, and 2 is accepted without doing
        // anything. An id of -1 goes to the base class.
        int itemId = menuItem.getItemId();
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Recorded before any branch, because the permission result may arrive
                        // later in another callback.
                        this.pendingAction = 2;
                        this.pendingPosition = itemId;
                        // Saving the copy to public Pictures needs write access.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            setWallpaper(this.pendingPosition);
                            break;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery116494.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingAction);
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                            break;
                        } else {
                            // Without a rationale the request goes out at once with code 2, the
                            // one case onRequestPermissionsResult handles.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent;
                        // The shared stream is a content URI made from the app's provider
                        // authority followed by the asset path, so the receiving app reads it
                        // through that provider and no file is copied.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev660614.app712371.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Every handled group returns true here, even when nothing was started, such as a
            // blank asset name.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.displayMode == -1) {
            this.displayMode = AppConfig.getDisplayMode(this);
        }
        setupActionBar();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // On a 1080x1920 display, min(360, 640) = 360, 1080/360 = 3 columns, and the thumbnail
            // stays 360. On 1000x1920, 333 gives 3 columns with a remainder, so the count rises to
            // 4 and the thumbnail becomes 1000/4 = 250.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Integer division drops the remainder; comparing against the real quotient adds one
            // column when the width is not an exact multiple.
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // The size is recomputed from the final column count so the columns span the display
            // width.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing of 4.0 is added only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; when the first result is granted
        // the wallpaper flow resumes with the saved position, and a denial ends quietly with no
        // message.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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

    private void setWallpaper(int position) {
        // Below API 9, on devices without attach-data support, the asset is streamed straight to
        // WallpaperManager. In every other case the image is copied to Pictures and handed to a
        // "set as" chooser.
        if (wallpaperEnabled) {
            String assetPath;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                if (!WallpaperCompat.supportsAttachData()) {
                    assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            // Set before setStream so that the WALLPAPER_CHANGED broadcast from
                            // this set produces the success toast.
                            this.wallpaperInProgress = true;
                            WallpaperManager.getInstance(this).setStream(stream);
                            return;
                        } catch (IOException e) {
                            this.wallpaperInProgress = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    return;
                }
            }
            if (wallpaperEnabled) {
                assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true at this point, so the copy is saved under the base
                    // name "wallpaper".
                    Uri imageUri = saveImageToPictures(position, wallpaperEnabled);
                    File file = new File(imageUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing media-store row whose data path matches the copied
                    // file.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    // A matching row gives a content URI built from its id; if there is no row but
                    // the file exists a row is inserted; if the file is missing the URI becomes
                    // null and nothing further happens.
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (!file.exists()) {
                        imageUri = null;
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        // ATTACH_DATA through a chooser lets the user pick which installed app
                        // sets the image.
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app open the image URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(createChooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // With no app for ATTACH_DATA, the asset is streamed straight to
                            // WallpaperManager, unless WallpaperCompat reports a fallback picker,
                            // which is then opened.
                            if (!WallpaperCompat.hasFallbackPicker()) {
                                try {
                                    if (assetPath != "") {
                                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                            this.wallpaperInProgress = true;
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            return;
                                        } catch (IOException e2) {
                                            this.wallpaperInProgress = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException e2) {
                                    return;
                                }
                            }
                            WallpaperCompat.openFallbackPicker(this);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(final int position) {
        try {
            // The detail screen class is looked up by name at run time; if it cannot be found, the
            // tap is ignored.
            Class contentClass = Class.forName("com.mivorio.dev660614.app712371.Gallery116494_Content");

            Intent intent = new Intent(this, contentClass);
            // An existing content screen is brought back instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under "index_position".
            intent.putExtra("index_position", position);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * Lists the entries of the photo index array and loads each thumbnail through ImageLoader,
     * using the same asset folder prefix as getAssetPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        Resources resources;
        String[] photoNames;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int photoArrayRes = R.array.Gallery116494_photo_index_files;
        private ItemClickListener clickListener;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.create(context);
            this.resources = context.getResources();
            this.photoNames = this.resources.getStringArray(this.photoArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each holder gets the square thumbnail size and the activity as its click listener.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The path is stored as the view's tag before loading and cleared when a drawable
                // comes back at once, so only views still waiting on their ImageTask keep a tag.
                String path = "Gallery116494/gallery_712371_660614_116494/" + this.photoNames[position];
                ImageTask imageTask = new ImageTask(photoViewHolder.thumbnail, path);
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.load(path, imageTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The item count is the length of the index array, not of the photo file array.
            return this.photoNames.length;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int size, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two options is
                // enabled.
                if (Gallery116494.wallpaperEnabled || Gallery116494.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Gives each thumbnail a square of the size computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition may return -1 while the layout is changing, and that
                    // value is passed on as it is.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, and groups 1 and 3 match the cases that
                // onContextItemSelected switches on.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery116494.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery116494.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Receives WALLPAPER_CHANGED while the activity exists and reports success only for sets
     * started by a direct stream.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is reset after the toast, so later wallpaper changes from other sources
            // show nothing.
            if (Gallery116494.this.wallpaperInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery116494.this.wallpaperInProgress = false;
            }
        }
    }
}
