/*
 * Builds one photo page from its argument bundle: title and caption text, caption visibility, and
 * an image fetched through ImageLoader. The path is stored as the photo view's tag before loading.
 * A later ImageTask therefore fills the view only while it still waits for that path; a drawable
 * returned at once is set directly. Caption visibility is written back into the arguments whenever
 * it changes, so a recreated page starts in the latest state.
 */
package com.mivorio.dev660614.app712371;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One pager page: a photo with its title and caption. The caption shows while captions are
 * visible. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys, read back with the same names in onCreateView and updateCaptions.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * A plain field, not an argument, so it is null on a page that Android recreates.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView has run; before then updateCaptions only records the value.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        // The strings live in the arguments, so a page that Android recreates gets them back.
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Set after setArguments; only this field escapes the arguments, so it does not survive
        // recreation.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // captionView is already set here, so visibility applies at once; false marks it as no
        // user toggle.
        updateCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A recreated page has no loader handed to it.
        if (imageLoader == null) {
            // Built from the hosting activity, so the page must be attached when its view is
            // created.
            imageLoader = ImageLoader.create(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_ASSET_PATH);
        // The tag must be in place before load, since a callback may compare against it.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageTask(photo, path));
        // A non-null result is shown at once; otherwise the ImageTask is left to fill the view.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag matches ImageTask, so a late callback for this path finds no match
            // and leaves the view alone.
            photo.setTag(null);
        }
        // Registers the photo with this fragment, so a long press builds a context menu through
        // it.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * @param isVisible       Whether captions show
     * @param captionsChanged Whether the user has just toggled them
     */
    public void updateCaptions(boolean isVisible, boolean captionsChanged) {
        // Written before the null check, so the value is kept even before the view exists or after
        // it is gone.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, isVisible);
        if (captionView != null) {
            captionView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
