// Stand-in for Google Mobile Ads' AdView: a banner view that serves no ads. It takes its size and
// unit id, takes no room (its size is zero) and shows nothing, whatever is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
