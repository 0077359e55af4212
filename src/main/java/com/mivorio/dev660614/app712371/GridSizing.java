/*
 * Reads two grid resources: a flag saying whether columns are fitted to the grid's width, and a
 * target width in whole pixels.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;

/**
 * Grid sizing read from resources, for ColumnGridLayoutManager.
 */
final class GridSizing {

    private GridSizing() {
    }

    /**
     * @return Whether the column count is fitted to the grid's width
     */
    static boolean isWidthBased(Context context) {
        return context.getResources().getBoolean(R.bool.grid_width_based);
    }

    /**
     * @return The width, in pixels, that the initial columns together should fill
     */
    static int getTargetWidth(Context context) {
        // getDimensionPixelSize rounds to the nearest pixel and gives at least 1 for any nonzero
        // size.
        return context.getResources().getDimensionPixelSize(R.dimen.grid_target_width);
    }
}
