// Stand-in for Play services' banner AdView: an empty FrameLayout that loads nothing, shows
// nothing and uses no network, so its listener never hears of a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever fetched. */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** No ad loads, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }
}
