// Stand-in for Google Mobile Ads' AdView: a banner view that serves no ads. It keeps its size and
// unit id, takes no room (its size is zero) and shows nothing, whatever is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** No ad is served, so the banner stays empty. */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
