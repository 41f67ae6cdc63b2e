/*
 * Lets the user buy the premium subscription through the in-app billing helper and reports a
 * purchase that failed. The subscribe button calls startPurchase, which creates the IabHelper on
 * the first tap and launches the store's purchase flow. The helper stays until onDestroy disposes
 * of it. Its callback arrives in onIabPurchaseFinished, which shows the failure text only while
 * the fragment is attached.
 */
package com.obtevio.roadsmart.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.utils.billing.IabHelper;
import com.obtevio.roadsmart.utils.billing.IabResult;

/**
 * Offers the premium subscription and starts its purchase in the store. A completed purchase
 * comes back to MainActivity.onActivityResult under PURCHASE_REQUEST_CODE; a purchase that did
 * not go through is told here.
 */
public class SubscriptionsFragment extends BaseFragment implements IabHelper.OnIabPurchaseFinishedListener {

    /**
     * The request code MainActivity.onActivityResult reads the purchase under.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Product id of the subscription; it has to match the id the store knows the product by.
     */
    private static final String SKU_PREMIUM = "premium_subscription";

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    /**
     * Null until the first tap on the button, and null again after onDestroy.
     */
    private IabHelper mInAppBillingHelper;

    private TextView statusTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscriptions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusTextView = (TextView) view.findViewById(R.id.tv_subscription_status);
        view.findViewById(R.id.btn_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.subscriptions_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInAppBillingHelper != null) {
            mInAppBillingHelper.dispose();
            mInAppBillingHelper = null;
        }
    }

    private void startPurchase() {
        // Hides the message left by an earlier failed attempt before a new one starts.
        statusTextView.setVisibility(View.GONE);
        // Repeated taps reuse the same helper, so one fragment holds at most one helper until it
        // is disposed.
        if (mInAppBillingHelper == null) {
            mInAppBillingHelper = new IabHelper(getActivity(), BASE64_PUBLIC_KEY);
        }
        mInAppBillingHelper.launchSubscriptionPurchaseFlow(getActivity(), SKU_PREMIUM, PURCHASE_REQUEST_CODE, this);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result) {
        // A successful result shows nothing here. isAdded guards against a callback that arrives
        // after the fragment has left its activity, when getString would throw.
        if (result.isFailure() && isAdded()) {
            // The string resource takes the result's message as its format argument.
            statusTextView.setText(getString(R.string.purchase_not_completed, result.getMessage()));
            statusTextView.setVisibility(View.VISIBLE);
        }
    }
}
