// Stand-in for Play services' AdRequest: carries nothing, since no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {
}
