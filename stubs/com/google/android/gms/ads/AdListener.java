// Stand-in for Play services' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad has loaded; the ad stand-ins never load one. */
    public void onAdLoaded() {
    }
}
