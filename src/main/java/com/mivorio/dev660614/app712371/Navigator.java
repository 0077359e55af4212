/*
 * Routes every screen start through the interstitial helper, wrapping startActivity in a Runnable
 * that the helper runs as its pending action.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.content.Intent;

final class Navigator {

    private Navigator() {
    }

    /**
     * Starts the screen as the interstitial's pending action, so it opens at the point the ad
     * state names; with no ad it opens at once.
     */
    static void start(final Activity activity, final Intent intent) {
        AdHelper.getInterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public void run() {
                // activity and intent are final so the anonymous Runnable can capture them.
                activity.startActivity(intent);
            }
        });
    }
}
