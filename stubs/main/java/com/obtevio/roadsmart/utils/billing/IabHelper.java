// Stand-in for the in-app billing sample's IabHelper: there is no Play Store billing service here,
// so nothing can be bought. A purchase flow answers at once with a failure (billing unavailable)
// and buys nothing; dispose() has no service connection to release.
package com.obtevio.roadsmart.utils.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public void dispose() {
    }
}
