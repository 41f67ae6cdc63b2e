/*
 * Runs account operations against the RoadSmart API: Facebook and email login, registration, token
 * refresh, user data, store subscriptions, push settings and gifting. Each method builds a request
 * body or reads the user guid, starts an asynchronous Retrofit call and returns immediately, so
 * the outcome reaches callers only as an event on the bus. A successful response is first checked
 * with ErrorHandler, and a server error message there becomes an OnRoadSmartErrorEvent. Failed
 * calls go to the inherited handleError. Login, registration and token refresh send only their
 * body; the other calls also pass the encrypted auth value, the user guid and the OS label.
 */
package com.obtevio.roadsmart.manager;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.callmodels.EmailLogin;
import com.obtevio.roadsmart.callmodels.FbLogin;
import com.obtevio.roadsmart.callmodels.RefreshAccessToken;
import com.obtevio.roadsmart.callmodels.RegisterUser;
import com.obtevio.roadsmart.callmodels.SendPushConfig;
import com.obtevio.roadsmart.callmodels.Subscription;
import com.obtevio.roadsmart.callmodels.Userguid;
import com.obtevio.roadsmart.events.OnAccessTokenRefreshedEvent;
import com.obtevio.roadsmart.events.OnEmailLoginSuccessEvent;
import com.obtevio.roadsmart.events.OnFacebookLoginSuccessEvent;
import com.obtevio.roadsmart.events.OnPushConfigLoadedEvent;
import com.obtevio.roadsmart.events.OnPushConfigUpdatedEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.events.OnSubscriptionAddedEvent;
import com.obtevio.roadsmart.events.OnUserDataLoadedEvent;
import com.obtevio.roadsmart.events.OnUserGiftedSuccessEvent;
import com.obtevio.roadsmart.events.OnUserRegisteredEvent;
import com.obtevio.roadsmart.handler.ErrorHandler;
import com.obtevio.roadsmart.model.ExpirationDate;
import com.obtevio.roadsmart.model.Gift;
import com.obtevio.roadsmart.model.LoginModel;
import com.obtevio.roadsmart.model.OAuthTokens;
import com.obtevio.roadsmart.model.PushConfig;
import com.obtevio.roadsmart.model.User;
import com.obtevio.roadsmart.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserManager extends BaseManager {

    /**
     * Holds the single shared instance; it stays null until the first getInstance call creates it.
     */
    private static UserManager sInstance = null;

    /**
     * Platform label sent with the calls in this class. Declaring it here means these requests
     * carry "MANDROID" rather than any OS value inherited from BaseManager.
     */
    private static final String OS = "MANDROID";

    protected UserManager() {}

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }

        return sInstance;
    }

    /**
     * Wraps the Facebook user in an FbLogin together with the OS label and a separate "ANDROID"
     * value. The returned LoginModel is posted in OnFacebookLoginSuccessEvent.
     */
    public void loginWithFacebook(User user) {
        FbLogin fbLogin = new FbLogin(user, OS, "ANDROID");

        Callback<LoginModel> callback = new Callback<LoginModel>() {
            @Override
            public void success(LoginModel loginModel, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnFacebookLoginSuccessEvent(loginModel));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };
        ApiClient.getRoadSmartAPIClient().loginWithFacebook(fbLogin, callback);
    }

    /**
     * Sends the caller's EmailLogin as given, with no auth headers; an error-free response posts
     * OnEmailLoginSuccessEvent carrying the LoginModel.
     */
    public void loginWithEmail(final EmailLogin emailLogin) {

        Callback<LoginModel> callback = new Callback<LoginModel>() {
            @Override
            public void success(LoginModel loginModel, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnEmailLoginSuccessEvent(loginModel));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };
        ApiClient.getRoadSmartAPIClient().loginEmail(emailLogin, callback);
    }

    /**
     * The user guid appears twice in this request: wrapped in a Userguid body, and again as a
     * separate argument next to the auth value. Both copies come from getUserGuid at the time of
     * the call.
     */
    public void getUserData() {
        Userguid guid = new Userguid(getUserGuid());

        Callback<User> callback = new Callback<User>() {

            @Override
            public void success(User user, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnUserDataLoadedEvent(user));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        };
        ApiClient.getRoadSmartAPIClient().retrievingUserData(guid, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Registration returns a LoginModel just as the login calls do, but it is posted as
     * OnUserRegisteredEvent, so listeners can tell registration apart from a login.
     */
    public void registerUser(RegisterUser user) {

        Callback<LoginModel> callback = new Callback<LoginModel>() {
            @Override
            public void success(LoginModel loginModel, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnUserRegisteredEvent(loginModel));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        };
        ApiClient.getRoadSmartAPIClient().registerNewUser(user, callback);
    }

    /**
     * Exchanges the given refresh data for new OAuthTokens. This method only posts the tokens in
     * OnAccessTokenRefreshedEvent and stores nothing itself, so keeping them is up to the
     * subscriber.
     */
    public void refreshAccessToken(RefreshAccessToken refreshAccessToken) {

        Callback<OAuthTokens> callback = new Callback<OAuthTokens>() {
            @Override
            public void success(OAuthTokens oAuthTokens, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnAccessTokenRefreshedEvent(oAuthTokens));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };
        ApiClient.getRoadSmartAPIClient().refreshAccessToken(refreshAccessToken, callback);
    }

    /**
     * purchaseToken is final because the callback captures it and hands it back in
     * OnSubscriptionAddedEvent alongside the expiration date. Listeners can then match the result
     * to the purchase that produced it.
     */
    public void addSubscription(final String purchaseToken) {

        // The store name is fixed to "GOOGLE_PLAY"; the user guid and this class's OS label
        // complete the body.
        Subscription subscription = new Subscription(getUserGuid(),
                purchaseToken, "GOOGLE_PLAY", OS);

        Callback<ExpirationDate> callback = new Callback<ExpirationDate>() {
            @Override
            public void success(ExpirationDate expirationDate, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnSubscriptionAddedEvent(expirationDate, purchaseToken));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError roadSmartErrorCodeError) {

                handleError(roadSmartErrorCodeError);
            }
        };
        ApiClient.getRoadSmartAPIClient().addSubscription(subscription, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Reads the guid once and passes the same value as both the target user and the caller
     * identity argument.
     */
    public void getPushConfig() {

        String userGuid = getUserGuid();

        Callback<PushConfig> callback = new Callback<PushConfig>() {
            @Override
            public void success(PushConfig config, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnPushConfigLoadedEvent(config));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };

        ApiClient.getRoadSmartAPIClient().getPushConfiguration(userGuid, getEncryptedAuth(), userGuid, OS, callback);
    }

    /**
     * Wraps the new settings together with the user guid. On success the server's string reply is
     * discarded, and OnPushConfigUpdatedEvent carries no data.
     */
    public void setPushConfig(PushConfig config) {

        SendPushConfig pushConfig = new SendPushConfig(getUserGuid(), config);

        Callback<String> callback = new Callback<String>() {
            @Override
            public void success(String s, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnPushConfigUpdatedEvent());
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };

        ApiClient.getRoadSmartAPIClient().setPushConfiguration(pushConfig, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Follows the same single-guid pattern as getPushConfig; a successful reply posts the returned
     * Gift in OnUserGiftedSuccessEvent.
     */
    public void giftUser() {

        String userGuid = getUserGuid();

        Callback<Gift> callback = new Callback<Gift>() {
            @Override
            public void success(Gift gift, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnUserGiftedSuccessEvent(gift));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }
        };

        ApiClient.getRoadSmartAPIClient().giftingOurUsers(userGuid, getEncryptedAuth(), userGuid, OS, callback);
    }
}
