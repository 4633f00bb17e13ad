package ads.admob.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates the screens' ads: one request, shared by the banner and the interstitial of a screen.
 */
public class AdsHelper {
    public static AdRequest createAdRequest(Activity activity) {
        return new AdRequest();
    }

    /**
     * Puts a banner with the given unit id into the container and loads it.
     */
    public static AdView createBannerAd(Activity activity, int containerId, int unitIdRes, AdRequest request) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(unitIdRes));
        ((ViewGroup) activity.findViewById(containerId)).addView(adView);
        adView.loadAd(request);
        return adView;
    }

    /**
     * Loads an interstitial with the given unit id; the screen shows it once it is loaded.
     */
    public static InterstitialAd createInterstitialAd(Activity activity, int unitIdRes, AdRequest request) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(unitIdRes));
        interstitialAd.loadAd(request);
        return interstitialAd;
    }
}
