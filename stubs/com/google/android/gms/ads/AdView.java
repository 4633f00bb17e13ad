/*
 * Stand-in for the ad SDK's banner view (the ad SDK is not rebuilt here): a plain, empty view. No
 * ad network is reached, so loading shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
