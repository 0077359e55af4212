/*
 * A RecyclerView that drops its adapter whenever it is detached from the window, so the detached
 * view no longer references that adapter.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Swaps the adapter to null when detached to prevent potential memory leaks
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs after the base detach, and true removes and recycles the current child views
        // instead of keeping them.
        swapAdapter(null, true);
    }
}
