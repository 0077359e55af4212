/*
 * Robolectric tests of the Gallery116494 grid screen, started fresh before each test. Static
 * helpers that other tests reuse wait for a loaded image, long-press into the context menu, and
 * check the share intent or the saved wallpaper copy. The wallpaper tests walk the storage
 * permission flow under request code 2: granted up front, refused, and refused then explained then
 * granted. One more covers the case where no chooser can start, so the wallpaper is set directly
 * and the changed broadcast brings a success toast.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Granted or withheld per test through the shadow application.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Base Uri of the app's asset provider; asset paths are appended straight after the final
     * slash.
     */
    static final String PROVIDER = "content://com.mivorio.dev660614.app712371.provider.FileAssetProvider/";
    /**
     * Asset folder of the gallery's photos, ending in a slash so file names can be appended.
     */
    static final String FOLDER = "Gallery116494/gallery_712371_660614_116494/";

    private Gallery116494 activity;
    private RecyclerView recycler;

    @Before
    public void openGallery() {
        // A full setup lays out the grid, so its children exist when each test starts.
        activity = Robolectric.buildActivity(Gallery116494.class).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Runs the main looper until the image loader has set the view's drawable. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds in all, stopping early once a drawable
        // is set.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            // Idling the main looper runs any callback the image loader has posted to it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        // A null tag shows the view no longer waits for a path, as ImageTask leaves it.
        assertNull(view.getTag());
    }

    /** Long-presses the view and answers the context menu that opens. */
    static ShadowAlertDialog longPress(android.view.View view) {
        assertTrue(view.performLongClick());
        // The opened context menu is read back as the latest alert dialog, whose shadow exposes
        // its title and items.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Checks the saved copy, its MediaStore row and the ATTACH_DATA chooser that offers it. */
    static void assertWallpaperOffered(Activity activity, String fileName) {
        // Repeated saves get numbered names, as the wallpaper test's wallpaper.jpg and then
        // wallpaper1.jpg show.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ninja Wallpaper Art/" + fileName);
        assertTrue(saved.exists());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Only the latest insert is checked, so earlier saves in the same test do not interfere.
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is a MediaStore image Uri, checked by prefix so any row id under that
        // table passes.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    static String title(ShadowAlertDialog menu, int position) {
        // Items of the menu's adapter are MenuItems, whose titles are compared with string
        // resources.
        return ((MenuItem) menu.getAdapter().getItem(position)).getTitle().toString();
    }

    static void assertSharesPhoto(Activity activity, int position) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected stream Uri is built from the photo_files entry at the same position, so
        // position 1 expects the second file.
        String file = activity.getResources().getStringArray(R.array.Gallery116494_photo_files)[position];
        assertEquals(Uri.parse(PROVIDER + FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridShowsASquareThumbnailPerEntry() throws InterruptedException {
        // One grid child per entry in photo_index_files, so every entry must be laid out at once
        // for the count to match.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery116494_photo_index_files).length,
                recycler.getChildCount());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Equal layout width and height make each thumbnail square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            awaitImage(thumbnail);
        }
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto() {
        // Position 2 is the third thumbnail; its position travels as the index_position extra.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery116494_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ShadowAlertDialog menu = longPress(recycler.getChildAt(1));
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        // Exactly two items, wallpaper at 0 and share at 1; the other tests click these positions
        // by number.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), title(menu, 0));
        assertEquals(activity.getString(R.string.photo_context_menu_share), title(menu, 1));
        menu.clickOnItem(1);
        assertSharesPhoto(activity, 1);
    }

    @Test
    public void wallpaperWithPermissionSavesAndOffersACopy() {
        // With the permission granted before the click, no request is made and the save happens
        // straight away.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        longPress(recycler.getChildAt(0)).clickOnItem(0);
        assertWallpaperOffered(activity, "wallpaper.jpg");
        // A second save of the same photo must not overwrite the first, so it lands as
        // wallpaper1.jpg.
        longPress(recycler.getChildAt(0)).clickOnItem(0);
        assertWallpaperOffered(activity, "wallpaper1.jpg");
    }

    @Test
    public void wallpaperWithoutPermissionAsksFirst() {
        longPress(recycler.getChildAt(0)).clickOnItem(0);
        // Without the permission the screen asks for it under request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears anything started so far, so the null check below sees only what follows the
        // refusal.
        shadowOf(activity).clearNextStartedActivities();
        // Delivers the refusal by hand; nothing may be started after it.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a refusal the rationale comes first; its OK asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPress(recycler.getChildAt(0)).clickOnItem(0);
        // The rationale is a support-library AlertDialog, read through ShadowDialog and cast to
        // that type.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets anything the button click posted run before the new request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();
        // The shadow grant comes first so the screen's own permission check agrees with the result
        // delivered next.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(activity, "wallpaper.jpg");
    }

    @Test
    public void withNoChooserTargetTheWallpaperIsSetDirectly() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Robolectric then starts only intents that some activity resolves, so the chooser path
        // cannot be taken here.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A broadcast before any wallpaper is set must raise no toast, so the later toast can be
        // tied to this screen's own set.
        assertNull(ShadowToast.getLatestToast());

        longPress(recycler.getChildAt(0)).clickOnItem(0);
        // The system wallpaper bitmap has been set through WallpaperManager itself.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the screen has set the wallpaper does the changed broadcast bring the success
        // toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
