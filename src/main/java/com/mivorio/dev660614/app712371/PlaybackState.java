/*
 * Declares a package-private enum of four playback states in a final holder.
 */
package com.mivorio.dev660614.app712371;

public final class PlaybackState {

    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
