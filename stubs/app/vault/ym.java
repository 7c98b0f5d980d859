// Stand-in for Play services' interstitial ad under its renamed name: InterstitialAdHelper.
package app.vault;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ym extends InterstitialAdHelper {

    public ym(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public boolean a() {
        return isLoaded();
    }

    public boolean b() {
        return isLoading();
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    public void c() {
        show();
    }
}
