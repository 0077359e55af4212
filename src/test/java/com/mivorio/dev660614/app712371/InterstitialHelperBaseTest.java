/*
 * Checks, through a test subclass of InterstitialHelperBase, at which point the action given to
 * showInterstitial runs for each AdState, and how the static audio receiver waits for a paused
 * update. The subclass fixes the ad state and whether an ad displays, and it counts the runs. The
 * audio test sets the static fields that the receiver shares and reads them after each broadcast.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose ad state and display are set by the test. */
    private static final class Interstitial extends InterstitialHelperBase implements Runnable {
        final int adState;
        final boolean displays;
        boolean displayed;
        int runs;
        /**
         * Holds the value of displayed at the latest run; tryDisplay sets displayed, so this tells
         * whether the action ran after the display attempt.
         */
        boolean ranAfterDisplay;

        Interstitial(int adState, boolean displays) {
            this.adState = adState;
            this.displays = displays;
            // Called after both fields are assigned, since the helper calls the overrides during
            // showInterstitial.
            showInterstitial(this);
        }

        @Override
        public void run() {
            runs++;
            ranAfterDisplay = displayed;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getAdState() {
            return adState;
        }

        @Override
        protected boolean isReady() {
            return displays;
        }

        @Override
        protected boolean hasAdLoaded() {
            return displays;
        }

        @Override
        protected boolean tryDisplay() {
            displayed = displays;
            return displays;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return displays;
        }
    }

    @Test
    public void runsThePendingActionOnceAtThePointItsAdStateNames() {
        // RUN_BEFORE_SHOW runs during showInterstitial, before the display attempt.
        Interstitial beforeShow = new Interstitial(AdState.RUN_BEFORE_SHOW, true);
        assertEquals(1, beforeShow.runs);
        assertFalse(beforeShow.ranAfterDisplay);

        // RUN_AFTER_SHOW runs after the display, and dismissal does not run it again.
        Interstitial afterShow = new Interstitial(AdState.RUN_AFTER_SHOW, true);
        assertEquals(1, afterShow.runs);
        assertTrue(afterShow.ranAfterDisplay);
        afterShow.dismissAd();
        assertEquals(1, afterShow.runs);

        // RUN_ON_CLOSE ignores completion and runs on the first dismissal only.
        Interstitial onClose = new Interstitial(AdState.RUN_ON_CLOSE, true);
        onClose.onAdCompleted();
        assertEquals(0, onClose.runs);
        onClose.dismissAd();
        onClose.dismissAd();
        assertEquals(1, onClose.runs);

        // RUN_ON_COMPLETE does not run at show time; completion followed by dismissal still gives
        // a single run.
        Interstitial onComplete = new Interstitial(AdState.RUN_ON_COMPLETE, true);
        assertEquals(0, onComplete.runs);
        onComplete.onAdCompleted();
        onComplete.dismissAd();
        assertEquals(1, onComplete.runs);

        // Closing the ad before it completes still runs the action.
        Interstitial closedEarly = new Interstitial(AdState.RUN_ON_COMPLETE, true);
        closedEarly.dismissAd();
        assertEquals(1, closedEarly.runs);

        // With no ad displayed, even RUN_ON_CLOSE runs the action at once during showInterstitial.
        Interstitial noAd = new Interstitial(AdState.RUN_ON_CLOSE, false);
        assertEquals(1, noAd.runs);
    }

    @Test
    public void audioReceiverTakesTheFirstPausedUpdateItWaitsFor() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.currentAudioItem = kept;
        InterstitialHelperBase.waitingForPausedItem = true;

        // Neither a Playing update nor a Paused one with another action, handed straight to
        // onReceive, ends the wait, so the receiver itself checks the action.
        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        InterstitialHelperBase.audioReceiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.waitingForPausedItem);
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        // The state and the item share the extra name "", so this update's item extra is empty.
        Intent paused = new Intent("").putExtra("", "Paused");
        // The first Paused update ends the wait and stores the intent's item extra.
        manager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.waitingForPausedItem);
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudioItem);

        // With the wait over, later Paused updates keep the current item.
        InterstitialHelperBase.currentAudioItem = kept;
        manager.sendBroadcastSync(paused);
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.waitingForPausedItem = true;
        // Unregistering nulls audioReceiver, so this broadcast reaches no receiver and the wait
        // stays on.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        manager.sendBroadcastSync(paused);
        assertTrue(InterstitialHelperBase.waitingForPausedItem);
    }
}
