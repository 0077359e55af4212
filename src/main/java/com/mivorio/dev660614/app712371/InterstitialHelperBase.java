/*
 * Base class for interstitial ad helpers. showInterstitial stores a Runnable and runs it at most
 * once, at the point the subclass's getAdState picks: before showing, right after showing, on
 * close or on completion, and at once whenever no ad is displayed. Every run is followed by
 * AdHelper.resetInterstitial. Static fields hold shared audio state fed by AudioServiceReceiver.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudioItem;
    static boolean waitingForPausedItem;
    static AudioServiceReceiver audioReceiver;

    private Runnable pendingAction;

    /**
     * A RUN_ON_COMPLETE action also runs on dismissal, so it runs on whichever of dismissAd or
     * onAdCompleted comes first; the later call finds it null.
     */
    protected final void dismissAd() {
        if (getAdState() == AdState.RUN_ON_CLOSE || getAdState() == AdState.RUN_ON_COMPLETE) {
            runPendingAction();
        }
        AdHelper.resetInterstitial();
    }

    protected final void onAdCompleted() {
        if (getAdState() == AdState.RUN_ON_COMPLETE) {
            runPendingAction();
        }
        AdHelper.resetInterstitial();
    }

    protected abstract void loadAd();
    protected abstract int getAdState();
    protected abstract boolean isReady();
    protected abstract boolean hasAdLoaded();
    protected abstract boolean tryDisplay();
    protected abstract boolean showAd(Activity activity);

    public final boolean showInterstitial(Runnable runnable) {
        // Set up any passed in action
        pendingAction = runnable;

        if (getAdState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdHelper.resetInterstitial();
        }

        // If tryDisplay fails, the action runs immediately, so the caller's work never waits on an
        // ad that is not shown.
        boolean adShown = tryDisplay();
        if (!adShown || getAdState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.resetInterstitial();
        }
        return adShown;
    }

    boolean canShow = true;

    protected void onDismissed() {
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so later state callbacks cannot run it a second time.
            pendingAction = null;
        }
    }

    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // localBroadcastManager must be set whenever audioReceiver is, or this call throws
                // NullPointerException.
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            // Cleared even when unregistering failed, so later calls do nothing.
            audioReceiver = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            String state = intent.getStringExtra("");
            // valueOf throws when the state extra is missing or names no State constant; only
            // Paused changes anything.
            switch (PlaybackState.State.valueOf(state)) {
                case Preparing:
                case Playing:
                case Stopped:
                    // Do nothing for these states
                    break;
                case Paused:
                    if (waitingForPausedItem) {
                        // The item is taken only while waitingForPausedItem is set, and that flag
                        // is then cleared, so one request captures one paused item.
                        currentAudioItem = intent.getParcelableExtra("");
                        waitingForPausedItem = false;
                    }
                    break;
            }
        }
    }
}
