/*
 * Lazily created singleton for account and app-level server calls: system info, password reset and
 * change, linking a password, Facebook token, avatar or device, editing the profile, sending
 * feedback and fetching a banner. Each method builds a request model where needed, fires one
 * asynchronous Retrofit call and reports back only through the bus. It posts a specific success
 * event, an OnRoadSmartErrorEvent when ErrorHandler finds an error text, or whatever handleError
 * chooses on failure. Most calls carry the encrypted access token and a user guid. The system info
 * and forgotten password calls send neither.
 */
package com.obtevio.roadsmart.manager;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.callmodels.ChangePass;
import com.obtevio.roadsmart.callmodels.ChangeUser;
import com.obtevio.roadsmart.callmodels.Feedback;
import com.obtevio.roadsmart.callmodels.ForgotPassword;
import com.obtevio.roadsmart.callmodels.LinkAvatar;
import com.obtevio.roadsmart.callmodels.LinkDevice;
import com.obtevio.roadsmart.callmodels.LinkFacebook;
import com.obtevio.roadsmart.callmodels.LinkPass;
import com.obtevio.roadsmart.events.OnAvatarLinkedEvent;
import com.obtevio.roadsmart.events.OnBannerLoadedEvent;
import com.obtevio.roadsmart.events.OnDeviceLinkedEvent;
import com.obtevio.roadsmart.events.OnFacebookLinkedEvent;
import com.obtevio.roadsmart.events.OnFeedbackPostedEvent;
import com.obtevio.roadsmart.events.OnPasswordChangedEvent;
import com.obtevio.roadsmart.events.OnPasswordLinkedEvent;
import com.obtevio.roadsmart.events.OnPostPasswordForgotSuccessEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.events.OnSystemInformationLoadedEvent;
import com.obtevio.roadsmart.events.OnUserDataChangedEvent;
import com.obtevio.roadsmart.handler.ErrorHandler;
import com.obtevio.roadsmart.model.Banner;
import com.obtevio.roadsmart.model.Properties;
import com.obtevio.roadsmart.model.SystemInfo;
import com.obtevio.roadsmart.model.UrlAvatar;
import com.obtevio.roadsmart.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToolsManager extends BaseManager {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ToolsManager sInstance = null;

    protected ToolsManager() {
    }

    /**
     * Creates the instance on first use; each later call returns the same object.
     */
    public static ToolsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ToolsManager();
        }
        return sInstance;
    }

    /**
     * Sends only the build number as text plus the OS tag, with no token or user guid, and posts
     * the SystemInfo on success. For example, build 57 is sent as "57".
     */
    public void getSystemInformation(int buildNumber) {
        ApiClient.getRoadSmartAPIClient().getSystemInfo(String.valueOf(buildNumber), OS, new Callback<SystemInfo>() {

            @Override
            public void success(SystemInfo systemInfo, Response response) {
                // A null error text is the only path to the success event; any text is forwarded
                // unchanged in OnRoadSmartErrorEvent.
                String errorText = ErrorHandler.getErrorMessage(response);
                if (errorText == null) {
                    BusProvider.getInstance().post(new OnSystemInformationLoadedEvent(systemInfo));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // BaseManager.handleError picks a network, token-refresh or generic error event
                // from the failure.
                handleError(error);
            }
        });
    }

    /**
     * Sends the reset request with no auth, guid or OS arguments, and passes the server's reply
     * string on in OnPostPasswordForgotSuccessEvent.
     */
    public void postForgotPassword(ForgotPassword forgotPassword) {
        ApiClient.getRoadSmartAPIClient().forgotPassword(forgotPassword, new Callback<String>() {

            @Override
            public void success(String forgotDone, Response response) {
                String errorText = ErrorHandler.getErrorMessage(response);
                if (errorText == null) {
                    BusProvider.getInstance().post(new OnPostPasswordForgotSuccessEvent(forgotDone));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        });
    }

    /**
     * The body pairs the stored user guid with both passwords. The reply string is dropped and
     * only OnPasswordChangedEvent is posted.
     */
    public void changeUserPassword(String oldPassword, String newPassword) {
        ChangePass changePass = new ChangePass(getUserGuid(), oldPassword, newPassword);
        ApiClient.getRoadSmartAPIClient().changePassword(changePass, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String changeDone, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnPasswordChangedEvent());
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Attaches a password to the stored user guid; success posts OnPasswordLinkedEvent.
     */
    public void linkPassword(String password) {
        LinkPass linkPass = new LinkPass(getUserGuid(), password);
        // Both guid values come from getUserGuid, so with nothing stored its placeholder text is
        // sent in body and argument alike.
        ApiClient.getRoadSmartAPIClient().linkPassword(linkPass, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String linkDone, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnPasswordLinkedEvent());
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Sends the given Facebook access token in the body with the stored user guid. It is separate
     * from the app's own encrypted access token, which is passed alongside for auth.
     */
    public void linkFacebook(String accessToken) {
        LinkFacebook linkFB = new LinkFacebook(getUserGuid(), accessToken);
        ApiClient.getRoadSmartAPIClient().linkFacebook(linkFB, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String linkDone, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnFacebookLinkedEvent());
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Unlike the other calls, this uses the caller's userGuid both in the body and as the guid
     * argument, so the stored guid plays no part here. The returned UrlAvatar is posted.
     */
    public void linkAvatar(String userGuid, String url) {
        LinkAvatar linkAvatar = new LinkAvatar(userGuid, url);
        ApiClient.getRoadSmartAPIClient().linkAvatar(linkAvatar, getEncryptedAuth(), userGuid, OS,
                new Callback<UrlAvatar>() {

                    @Override
                    public void success(UrlAvatar urlAvatar, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnAvatarLinkedEvent(urlAvatar));
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Links the given token and locale to the stored user; success posts OnDeviceLinkedEvent and
     * the reply string is discarded.
     */
    public void linkDevice(String token, String locale) {
        // The body's platform field is the fixed "ANDROID", while the OS argument stays the shared
        // "MANDROID" tag.
        LinkDevice device = new LinkDevice(getUserGuid(), token, "ANDROID", locale);
        ApiClient.getRoadSmartAPIClient().linkDevice(device, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String linkDone, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnDeviceLinkedEvent());
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Updates email and nickname for the stored user and posts the Properties the server returns.
     */
    public void changeUserData(String email, String nickname) {
        ChangeUser changeUser = new ChangeUser(getUserGuid(), email, nickname);
        ApiClient.getRoadSmartAPIClient().changeUserData(changeUser, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<Properties>() {

                    @Override
                    public void success(Properties userProps, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnUserDataChangedEvent(userProps));
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Sends feedback with the given nickname and email; only OnFeedbackPostedEvent is posted on
     * success.
     */
    public void postFeedback(String nickname, String email, int appVersion) {
        // The third field joins a fixed prefix and the version number; for example, appVersion 312
        // gives "Problem / ANDROID / 312".
        Feedback feedback = new Feedback(nickname, email, "Problem / ANDROID / " + appVersion);
        ApiClient.getRoadSmartAPIClient().postFeedback(feedback, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String feedback, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnFeedbackPostedEvent());
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * The stored user guid is passed twice: once as a request argument next to the locale, and
     * once as the guid argument the authenticated calls send.
     */
    public void getBannering(String locale) {
        ApiClient.getRoadSmartAPIClient().getBanner(getUserGuid(), locale, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<Banner>() {

                    @Override
                    public void success(Banner banner, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            // The loaded Banner goes out in OnBannerLoadedEvent.
                            BusProvider.getInstance().post(new OnBannerLoadedEvent(banner));
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

}
