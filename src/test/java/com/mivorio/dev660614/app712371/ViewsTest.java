/*
 * Checks the app's view helpers on plain Robolectric activities: how ColumnGridLayoutManager picks
 * its span count from the width, that DetachingRecyclerView drops its adapter when removed, and
 * that ImageLoader delivers on the main thread, caches, and accepts a load requested from inside
 * its own callback.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * A bare Activity through full setup, giving a real window and context for the views under
     * test.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnGridFitsColumnsToTheWidth() {
        Activity activity = host();
        // 300dp is 900 pixels here; the window is 1080 pixels wide.
        assertEquals(900, GridSizing.getTargetWidth(activity));
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        assertEquals(3, manager.calculateSpanCount(3));

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(manager);
        activity.setContentView(recycler);
        // Attached before its first layout: no width yet, so the count waits.
        assertEquals(3, manager.getSpanCount());
        // Idling the main looper runs the pending layout, after which the manager recomputes its
        // count from the 1080-pixel width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1080, recycler.getWidth());
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Activity activity = host();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setAdapter(new MivorioRecyclerActivity.EntryAdapter(activity, new String[]{"Gallery116494"}));
        frame.addView(recycler);
        assertNotNull(recycler.getAdapter());
        // Removing the view from its attached parent is what clears the adapter.
        frame.removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void imageLoaderCallsBackOnTheMainThreadThenAnswersFromItsCache() throws InterruptedException {
        ImageLoader loader = ImageLoader.create(host());
        final String path = GalleryTest.FOLDER + "thumb_1.jpg";
        final Thread[] callbackThread = new Thread[1];
        final BitmapDrawable[] loaded = new BitmapDrawable[1];
        // A first load of an uncached path returns null and delivers the drawable later through
        // the callback.
        assertNull(loader.load(path, new ImageLoader.Callback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                callbackThread[0] = Thread.currentThread();
                loaded[0] = drawable;
            }
        }));
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
        // time so the callback posted from the loader's thread can run.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), callbackThread[0]);
        assertEquals(120, loaded[0].getBitmap().getWidth());
        // With the bitmap cached, a second load answers at once with the same bitmap, so null is
        // passed as the callback.
        assertSame(loaded[0].getBitmap(), loader.load(path, null).getBitmap());
    }

    @Test
    public void imageLoaderTakesALoadMadeAsItsThreadFinishes() {
        Activity activity = host();
        // Repeated with a fresh loader each round, since the race between a new load and the
        // loader's thread finishing depends on timing.
        for (int round = 0; round < 100; round++) {
            final ImageLoader loader = ImageLoader.create(activity);
            final BitmapDrawable[] second = new BitmapDrawable[1];
            loader.load(GalleryTest.FOLDER + "thumb_1.jpg", new ImageLoader.Callback() {
                @Override
                public void onLoaded(BitmapDrawable drawable) {
                    // Its thread has just posted this and is draining an empty queue.
                    loader.load(GalleryTest.FOLDER + "thumb_2.jpg", new ImageLoader.Callback() {
                        @Override
                        public void onLoaded(BitmapDrawable drawable) {
                            second[0] = drawable;
                        }
                    });
                }
            });
            // Each round idles the main looper until the second load arrives or two seconds pass;
            // the message names the failing round.
            long deadline = System.currentTimeMillis() + 2000;
            while (second[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("round " + round, second[0]);
        }
    }
}
