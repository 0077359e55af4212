/*
 * Loads bitmaps from the app's assets on a background thread and hands them back through a
 * callback on the thread that created the loader. A load call first tries the soft-reference cache
 * and, on a miss, queues a request and makes sure a worker thread is running. The worker drains
 * the queue, decodes each asset within a size bound, stores it in the cache and posts the result
 * through the handler. The request list's lock guards both the queue and the swap of the worker
 * thread, so a new thread is ready each time the loop ends.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

    /**
     * Image loading callback interface.
     */
    public interface Callback {

        /**
         * Image loaded.
         *
         * @param drawable Image
         */
        void onLoaded(BitmapDrawable drawable);
    }

    /**
     * Memory cache backed by soft references.
     */
    protected static final class MemoryCache implements Cache {
        /**
         * Values are soft references that the garbage collector may clear under memory pressure,
         * so a path can be present while its bitmap is already gone.
         */
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        /**
         * {@inheritDoc}
         */
        @Override
        public final synchronized Bitmap get(String path) {
            // Returns null when the soft reference has been cleared, which is why callers check
            // both contains and a non-null result.
            return map.get(path).get();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final synchronized void put(String path, Bitmap bitmap) {
            // Replaces any earlier entry for the same path.
            map.put(path, new SoftReference<Bitmap>(bitmap));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final synchronized boolean contains(String path) {
            return map.containsKey(path);
        }
    }

    /**
     * Loading task class.
     */
    final class LoadRequest {
        final String    path;
        final Callback  callback;

        public LoadRequest(String path, Callback callback) {
            this.path     = path;
            this.callback = callback;
        }
    }

    /**
     * Loading thread runnable.
     */
    final class LoaderRunnable implements Runnable {

        /**
         * {@inheritDoc}
         */
        @Override
        public final void run() {
            // Locking the runnable itself keeps two threads sharing this runnable from running the
            // loop at once.
            synchronized (this) {
                // Drains the queue and then lets the thread end. The empty check and the fresh
                // thread left for load share the queue's lock, so no request is left behind.
                while (true) {

                    final LoadRequest request;
                    synchronized (requests) {
                        if (requests.isEmpty()) {
                            // The replacement is left in the NEW state so the next load call
                            // starts it rather than creating another thread.
                            thread = new Thread(loaderRunnable);
                            return;
                        }
                        request = requests.remove(0);
                    }

                    if (request == null) {
                        return;
                    }

                    // A queued path can already be cached when it was requested twice before the
                    // first decode finished, e.g. two loads of one asset both queue, and the
                    // second finds the first's bitmap.
                    if (cache.contains(request.path) && (cache.get(request.path) != null)) {
                        handler.post(new Runnable() {

                            @Override
                            public final void run() {
                                if (request.callback != null) {

                                    // Read again on the handler's thread because the soft
                                    // reference may be cleared between the check and the post, in
                                    // which case no callback runs.
                                    final Bitmap cached = cache.get(request.path);
                                    if (cached != null) {
                                        request.callback.onLoaded(new BitmapDrawable(cached));
                                    }
                                }
                            }
                        });
                    } else {
                        // Once the context has been collected, requests on a cache miss are
                        // dropped without a callback.
                        final Context context = (contextRef != null) ? contextRef.get() : null;
                        if (context != null) {

                            try {

                                final InputStream stream = context.getResources().getAssets().open(request.path);

                                try {

                                    // The bound is set only once: if the longer display side is
                                    // e.g. 1920, the decode limit becomes 1920 by 1920, and a side
                                    // of 0 leaves the limit unset.
                                    if (!BitmapDecoder.hasMaxSize()) {
                                        final int size = DisplaySize.getLongerSide();
                                        if (size > 0) {
                                            BitmapDecoder.maxHeight = size;
                                            BitmapDecoder.maxWidth = size;
                                        }
                                    }

                                    final Bitmap bitmap = BitmapDecoder.decode(stream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                    if (bitmap != null) {
                                        // Stored before posting so later load calls for this path
                                        // are served straight from the cache.
                                        cache.put(request.path, bitmap);

                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        handler.post(new Runnable() {

                                            @Override
                                            public final void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Closed in finally so the asset stream is released even if
                                    // decoding throws.
                                    stream.close();
                                }
                            } catch (IOException ignoreException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Implementations may report a path as contained while get returns null.
     */
    protected interface Cache {
        Bitmap get(String path);

        /**
         * Add image to cache.
         *
         * @param path   Entrance path
         * @param bitmap Image
         */
        void put(String path, Bitmap bitmap);

        /**
         * Check if image is already in cache.
         *
         * @param path Entrance path
         * @return Check result
         */
        boolean contains(String path);
    }

    private static final String TAG               = "com.mivorio.dev660614.app712371.x";
    /**
     * Built without a looper argument, so it binds to the creating thread's looper, which must
     * exist, and every callback runs on that thread.
     */
    private final Handler       handler           = new Handler();
    private final LoaderRunnable loaderRunnable   = new LoaderRunnable();
    final Cache cache;
    /**
     * Queue in arrival order; its monitor also guards the thread field in load and in the worker
     * loop.
     */
    private final ArrayList<LoadRequest> requests = new ArrayList<LoadRequest>();
    /**
     * Held weakly so the loader does not keep the context alive.
     */
    private WeakReference<Context> contextRef     = null;

    private Thread thread;

    private ImageLoader(Cache cache, Context context) {
        // Created but not started; the first cache miss in load starts it.
        thread = new Thread(loaderRunnable);

        this.cache      = cache;
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Create new image loader.
     *
     * @param context Context
     * @return Created instance
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Load image.
     *
     * @param path     Entrance path
     * @param callback Callback
     * @return Cached image, or null if the image is loaded in the background
     */
    public final BitmapDrawable load(String path, Callback callback) {

        // A cache hit returns at once and never calls the callback.
        if (cache.contains(path)) {
            final Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        // Adding the request and checking the thread under the same lock as the worker's empty
        // check means a request added just before the worker exits still finds a runnable thread.
        synchronized (requests) {
            requests.add(new LoadRequest(path, callback));

            Thread.State state = thread.getState();
            // NEW covers the first call and the fresh thread left by a finished loop; a running
            // thread will reach the new request itself.
            if (state == Thread.State.NEW) {
                thread.start();
            } else if (state == Thread.State.TERMINATED) {
                thread = new Thread(loaderRunnable);
                thread.start();
            }
        }

        // Null means the result arrives later through the callback, or never if the asset cannot
        // be loaded.
        return null;
    }
}
