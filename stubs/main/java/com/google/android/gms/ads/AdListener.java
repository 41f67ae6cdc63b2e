// Stand-in for Google Mobile Ads' AdListener: the app overrides onAdLoaded; since the stand-in
// serves no ads, it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
