/*
 * An ImageLoader callback bound to one view and the path it was asked to show; it sets the image
 * only while the view still waits for that path, so a recycled view never shows a stale one.
 */
package com.mivorio.dev660614.app712371;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has since been bound to another path.
 */
final class ImageTask implements ImageLoader.Callback {
    private final ImageView imageView;
    private final String path;

    ImageTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // The view's tag holds the path it waits for, as set by its binder.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag means the view waits for nothing, so a second delivery for the same
            // path is ignored.
            imageView.setTag(null);
        }
    }
}
