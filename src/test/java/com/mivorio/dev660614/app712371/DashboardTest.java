/*
 * Robolectric tests that start MainActivity through its full lifecycle before each test, then
 * drive it as a user would. Each test reads the list, taps its only entry, chooses share from the
 * menu, or presses up on an inner screen. Each then checks the screen state or the Intent that
 * results.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity activity;
    private RecyclerView recycler;

    @Before
    public void startLauncher() {
        // setup runs create, start, postCreate, resume and visible, so the recycler has laid out
        // its children before any test reads them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void launcherListsEachSectionByItsLabel() {
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // Pins the layout's recycler to the DetachingRecyclerView subclass, not just to
        // RecyclerView.
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The launcher's class array must hold exactly one entry, labelled with the gallery's
        // activity title.
        assertEquals(1, recycler.getChildCount());
        assertEquals(activity.getString(R.string.Gallery116494_activity_title),
                ((TextView) recycler.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingAnEntryOpensItsSection() {
        recycler.getChildAt(0).performClick();
        // Read straight after the click, so the start through Navigator must already have happened
        // within performClick.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery116494.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheApp() {
        // Drives the activity's own menu handling for the share item, as a tap would.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT, which is unpacked and checked
        // for action, type and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains(activity.getPackageName()));
    }

    @Test
    public void upArrowFinishesAnInnerScreen() {
        // Built on its own so up acts on a screen that is not main, where MenuActions finishes it.
        Gallery116494 gallery = Robolectric.buildActivity(Gallery116494.class).setup().get();
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }
}
