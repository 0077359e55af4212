// Stand-in for the ad network, which is not rebuilt: it shows no ad. Banner places stay empty
// and the interstitial never displays, so its pending action runs at once.
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    private AdHelper() {
    }

    public static void setupContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onDashboardCreated() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.BannerLocation location) {
    }

    public static void resetInterstitial() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }
}
