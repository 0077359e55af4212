// Stand-in for the ad network's configuration, which is not rebuilt: only the banner location
// that the screens name.
package com.mivorio.dev660614.app712371;

public final class AdConfig {

    private AdConfig() {
    }

    public enum BannerLocation {
        CONTENT
    }
}
