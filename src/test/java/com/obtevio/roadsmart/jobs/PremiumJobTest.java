/*
 * Checks the premium path from the upgrade menu through the upgrade screen to the subscriptions
 * page, and what MainActivity does with a store purchase result. Purchase results are fed straight
 * into onActivityResult under PURCHASE_REQUEST. The backend treats a purchase as paid only when
 * its token is in server().paidReceipts. Premium status is read from UserPreferences after each
 * step.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.app.UpgradeNowActivity;
import com.obtevio.roadsmart.fragments.SubscriptionsFragment;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    /** The request code MainActivity reads a store purchase under. */
    private static final int PURCHASE_REQUEST = 10001;

    @Test
    public void upgradeLeadsToSubscriptionsWhereTheUnpaidStoreAnswerIsTold() {
        signUp("Pia", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        settle();

        shadowOf(main).clickMenuItem(R.id.upgrade_to_premium);
        // The upgrade screen is started for a result. Its finish is passed back to main through
        // receiveResult with the same intent, and this is what makes main switch to the
        // subscriptions page.
        ShadowActivity.IntentForResult upgrade = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UpgradeNowActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        UpgradeNowActivity offer = openScreen(UpgradeNowActivity.class, upgrade.intent);
        offer.findViewById(R.id.btn_upgrade).performClick();
        assertTrue(offer.isFinishing());
        shadowOf(main).receiveResult(upgrade.intent, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        settle();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SubscriptionsFragment);
        TextView status = shown.getView().findViewById(R.id.tv_subscription_status);
        // Subscribing fails with the billing message formatted into purchase_not_completed, the
        // status line becomes visible and premium stays off.
        shown.getView().findViewById(R.id.btn_subscribe).performClick();
        settle();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(main.getString(R.string.purchase_not_completed, "Billing service unavailable on device."),
                status.getText().toString());
        assertFalse(UserPreferences.isPremium());
    }

    @Test
    public void aPaidPurchaseMakesTheUserPremiumAndAnUnpaidOneIsRefused() {
        signUp("Quin", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        TextView name = main.findViewById(R.id.tv_user_name_value);
        // Waiting for the user name ensures the signed-in profile has loaded before any purchase
        // result is fed in.
        waitFor("the user", () -> "Quin".equals(name.getText().toString()));

        // "never-paid" was never added to the paid receipts, so the backend refuses it and the
        // toast gives the reason.
        shadowOf(main).callOnActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, purchase("never-paid"));
        waitFor("the backend's refusal", () -> "The purchase could not be verified: it has not been paid."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPreferences.isPremium());

        // The random suffix makes the token unique. It is added to the paid receipts before the
        // result is delivered, so this purchase verifies.
        String token = "paid-" + UUID.randomUUID();
        server().paidReceipts.add(token);
        shadowOf(main).callOnActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, purchase(token));
        // The thanks dialog is read right after the result is delivered, while the premium flag is
        // only awaited.
        TextView thanks = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.premium_thanks), thanks.getText().toString());
        waitFor("premium", UserPreferences::isPremium);
    }

    /** A store purchase result as the billing service hands it back. */
    private static Intent purchase(String token) {
        // Both fields go into one JSON string under the INAPP_PURCHASE_DATA extra. The token is
        // spliced in unescaped, so it must not contain quotes or backslashes.
        return new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"premium_subscription\",\"purchaseToken\":\"" + token + "\"}");
    }
}
