package com.mivorio.dev660614.app712371;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that tries to fit the number of columns specified in the constructor.
 * May fit *more* where 'more' is defined as no more than 8 additional columns on top of the number specified
 * in the constructor.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts empty so calculateSpanCount returns the count it is given until a RecyclerView is
     * attached. It is weak so this manager does not keep the view reachable.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    /**
     * Mirrors the last value passed to setSpanCount and is the base for every recalculation.
     */
    protected int spanCount;

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context   Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * tries to fit the number of columns specified in the constructor.
     * May fit *more* where 'more' is defined as no more than 8 additional columns on top of the number specified
     * in the constructor.
     */
    protected final int calculateSpanCount(int currentSpanCount) {

        final RecyclerView recyclerView = recyclerViewRef.get();

        if(recyclerView == null){
            return currentSpanCount;
        }

        // Width is 0 before the first layout pass. The listener recalculates once a width exists,
        // and the current count stays in place until then.
        if(recyclerView.getWidth() == 0){
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSpanUpdater(recyclerView));
            return currentSpanCount;
        }

        final Context context = recyclerView.getContext();
        if(GridSizing.isWidthBased(context)) {
            final int recyclerWidth = recyclerView.getWidth();

            // currentSpanCount must be above 0 or this divides by zero. Example: a target width of
            // 900 with 3 spans gives an ideal column width of 300.
            final int idealColumnWidth = GridSizing.getTargetWidth(context) / currentSpanCount;

            int bestSpanCount = currentSpanCount;
            int bestDelta = Integer.MAX_VALUE;

            int lastDelta = Integer.MAX_VALUE;

            // Tries currentSpanCount through currentSpanCount + 8, so the result is never smaller
            // than the input. Example: width 1080, ideal 300: 3 gives 360 (delta 60), 4 gives 270
            // (delta 30), 5 gives 216 (delta 84), which is worse than the previous step, so the
            // loop stops and 4 is returned.
            for(int offset = 0; offset < 9; offset++){
                final int testSpanCount = currentSpanCount + offset;
                final int testWidth =  recyclerWidth / testSpanCount;
                final int delta = Math.abs(testWidth - idealColumnWidth);
                // The comparison is strict, so on a tie the smaller count is kept.
                if(delta < bestDelta){
                    bestDelta = delta;
                    bestSpanCount = testSpanCount;
                }else if(delta > lastDelta){
                    // Once our delta starts increasing, then that's as good as we're going to get...
                    break;
                }
                lastDelta = delta;
            }

            return bestSpanCount;

        } else {
            return currentSpanCount;
        }
    }

    /**
     * This method will be called when this LayoutManager is attached to a RecyclerView.
     * <p/>
     * <p>Subclass implementations should always call through to the superclass implementation</p>
     *
     * @param view The RecyclerView this LayoutManager is bound to
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Must be set before calculateSpanCount, which reads this reference.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Through setSpanCount the result becomes the new base for later recalculations.
        setSpanCount(calculateSpanCount(spanCount));
    }

    /**
     * This method will be called when this LayoutManager is detached from a RecyclerView.
     * <p/>
     * <p>Subclass implementations should always call through to the superclass implementation</p>
     *
     * @param view     The RecyclerView this LayoutManager is bound to
     * @param recycler The recycler to use if you prefer to recycle your children instead of
     *                 keeping them around.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so later recalculations leave the count unchanged.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step with the count GridLayoutManager actually uses.
        this.spanCount = spanCount;
    }

    /**
     * Recalculates the span count based do we now have a width
     */
    protected final class GlobalLayoutSpanUpdater implements
            ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutSpanUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final RecyclerView recyclerView = this.recyclerView;
            // Removing itself first makes this run only once per registration.
            // removeGlobalOnLayoutListener is the older name of the same call.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
            // Uses the view's current layout manager, not necessarily this instance; the cast
            // fails if it is not a GridLayoutManager.
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
