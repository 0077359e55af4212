// Stand-in interstitial for the ad network, which is not rebuilt: no ad ever loads or displays.
package com.mivorio.dev660614.app712371;

import android.app.Activity;

final class NoAdInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected void loadAd() {
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_AFTER_SHOW;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean hasAdLoaded() {
        return false;
    }

    @Override
    protected boolean tryDisplay() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
