// Stand-in for Play services' interstitial ad: loads nothing, shows nothing and uses no network,
// so it is never loaded nor loading.
package app.vault;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAdHelper {

    public InterstitialAdHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is ever fetched. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
