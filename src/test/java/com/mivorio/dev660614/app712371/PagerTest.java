/*
 * Exercises the photo pager screen Gallery116494_Content: where it opens, how captions follow page
 * changes and recreation, its theme, and its share and wallpaper actions from the options and
 * long-press menus. Tests reach a page's views through the fragment that the pager adapter gives
 * for its position, and they share common checks with GalleryTest.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Puts the tapped position in the index_position extra and runs full setup, so the activity is
     * resumed before use.
     */
    private static ActivityController<Gallery116494_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery116494_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery116494_Content.class, intent).setup();
    }

    private static View page(Gallery116494_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    /**
     * Only exactly VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private static boolean captionShows(Gallery116494_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitle() throws InterruptedException {
        Gallery116494_Content activity = open(2).get();
        // The extra's position becomes the current item, and that page's title is entry 2 of the
        // photo titles array.
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery116494_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        GalleryTest.awaitImage((ImageView) page.findViewById(R.id.photo));
    }

    @Test
    public void aPageChangeUpdatesThePagesCaptions() {
        Gallery116494_Content activity = open(0).get();
        assertEquals(false, captionShows(activity, 0));
        ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1)).updateCaptions(true, false);
        activity.pager.pendingState = new Bundle();
        activity.pager.setCurrentItem(1);
        // After the move, page 1's caption is hidden like page 0's, and the pager has cleared
        // pendingState.
        assertEquals(false, captionShows(activity, 1));
        assertNull(activity.pager.pendingState);
    }

    @Test
    public void captionStateSurvivesRecreation() throws InterruptedException {
        ActivityController<Gallery116494_Content> controller = open(1);
        assertEquals(false, captionShows(controller.get(), 1));
        // Without the saved state the screen would restore captions as shown.
        controller.recreate();
        assertEquals(false, captionShows(controller.get(), 1));
        GalleryTest.awaitImage((ImageView) page(controller.get(), 1).findViewById(R.id.photo));
    }

    @Test
    public void runsWithThePinnedTheme() {
        Gallery116494_Content activity = open(0).get();
        // Robolectric's shadow reports the theme resource the activity was given, which must be
        // DetailOverrides_PinnedNoImage.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(activity).callGetThemeResId());
    }

    @Test
    public void optionsMenuSharesAndSetsTheCurrentPhoto() {
        Gallery116494_Content activity = open(1).get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        shadowOf(activity).clickMenuItem(R.id.share);
        GalleryTest.assertSharesPhoto(activity, 1);

        // Granted first because without it the wallpaper entry asks for the permission instead.
        shadowOf(activity.getApplication()).grantPermissions(GalleryTest.WRITE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        GalleryTest.assertWallpaperOffered(activity, "wallpaper.jpg");
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery116494_Content activity = open(2).get();
        // Wallpaper is entry 0 and share is entry 1; clicking 1 shares photo 2, the page shown.
        ShadowAlertDialog menu = GalleryTest.longPress(page(activity, 2).findViewById(R.id.photo));
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), GalleryTest.title(menu, 0));
        assertEquals(activity.getString(R.string.photo_context_menu_share), GalleryTest.title(menu, 1));
        menu.clickOnItem(1);
        GalleryTest.assertSharesPhoto(activity, 2);
    }

    @Test
    public void wallpaperWithoutPermissionAsksFirst() {
        Gallery116494_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission the click requests it with code 2, the code that the results
        // below carry.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empties the started-activity queue so the checks below see only what the results start.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{GalleryTest.WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The grant is recorded on the application before the granted result arrives.
        shadowOf(activity.getApplication()).grantPermissions(GalleryTest.WRITE);
        activity.onRequestPermissionsResult(2, new String[]{GalleryTest.WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GalleryTest.assertWallpaperOffered(activity, "wallpaper.jpg");
    }

    @Test
    public void wallpaperEntriesAreHiddenWhereTheDeviceForbidsThem() {
        // Wallpapers are forbidden before the activity is built; both menus then omit wallpaper,
        // leaving share as the only context entry.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery116494_Content activity = open(0).get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        ShadowAlertDialog contextMenu = GalleryTest.longPress(page(activity, 0).findViewById(R.id.photo));
        assertEquals(1, contextMenu.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_share), GalleryTest.title(contextMenu, 0));
    }

    @Test
    public void withNoChooserTargetTheWallpaperPickerOpens() {
        Gallery116494_Content activity = open(0).get();
        // A picker activity is registered for ACTION_SET_WALLPAPER in the default category, so
        // that intent resolves.
        ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Picker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With checkActivities on, Robolectric throws when startActivity finds no matching
        // activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getApplication()).grantPermissions(GalleryTest.WRITE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The started intent is ACTION_SET_WALLPAPER itself rather than a chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
