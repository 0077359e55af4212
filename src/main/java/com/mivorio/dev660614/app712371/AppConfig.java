/*
 * Reads the integer display_mode resource through whichever context the caller passes.
 */
package com.mivorio.dev660614.app712371;

import android.content.Context;

final class AppConfig {

    private AppConfig() {
    }

    static int getDisplayMode(Context context) {
        return context.getResources().getInteger(R.integer.display_mode);
    }
}
