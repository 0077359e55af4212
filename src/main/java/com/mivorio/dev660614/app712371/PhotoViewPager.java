/*
 * A ViewPager with one extra field for saved state held back until restore; both constructors pass
 * straight through, so it can be built in code or inflated from XML.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    /**
     * Saved pager state still waiting to be restored; the screen drops it once a page is selected.
     */
    Parcelable pendingState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
