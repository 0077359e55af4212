/*
 * Plain int codes, 0 to 3, ordered from before the ad shows to after it completes; the private
 * constructor keeps the class from being instantiated.
 */
package com.mivorio.dev660614.app712371;

/**
 * The points in an interstitial's life at which InterstitialHelperBase runs its pending action.
 */
final class AdState {
    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_CLOSE = 2;
    static final int RUN_ON_COMPLETE = 3;

    private AdState() {
    }
}
