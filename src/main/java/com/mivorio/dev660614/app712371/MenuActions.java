/*
 * A single handler for options menu items shared by every screen through
 * MivorioActivity.onOptionsItemSelected; only the home item is handled.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items that every screen handles the same way.
 */
final class MenuActions {

    private MenuActions() {
    }

    /**
     * The up arrow finishes the screen.
     *
     * @return Whether the item was handled
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Any other item returns false so the caller falls through to the framework's handling.
        return false;
    }
}
