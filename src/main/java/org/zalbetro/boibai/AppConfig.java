package org.zalbetro.boibai;

/**
 * App-wide settings.
 */
public class AppConfig {
    /** Each screen shows a banner, and the result and story screens make an interstitial. */
    public static final boolean showAds = true;
}
