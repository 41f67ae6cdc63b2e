/*
 * Declares the Retrofit endpoints the app calls. Each endpoint is an asynchronous method that
 * returns nothing and delivers the decoded response, or the failure, to the Callback passed last.
 * Annotations fix the HTTP verb and path: @Body objects become the request body, @Path values fill
 * the braces in the path, and @Query values become query parameters. Login, registration, token
 * refresh and forgot-password send no headers. Most other calls need an Authorization value plus
 * user and app guids.
 */
package com.obtevio.roadsmart.network;

import com.obtevio.roadsmart.callmodels.ApproveDenyCheck;
import com.obtevio.roadsmart.callmodels.ChangePass;
import com.obtevio.roadsmart.callmodels.ChangeUser;
import com.obtevio.roadsmart.callmodels.EmailLogin;
import com.obtevio.roadsmart.callmodels.FbLogin;
import com.obtevio.roadsmart.callmodels.Feedback;
import com.obtevio.roadsmart.callmodels.ForgotPassword;
import com.obtevio.roadsmart.callmodels.LinkAvatar;
import com.obtevio.roadsmart.callmodels.LinkDevice;
import com.obtevio.roadsmart.callmodels.LinkFacebook;
import com.obtevio.roadsmart.callmodels.LinkPass;
import com.obtevio.roadsmart.callmodels.ProbeSamples;
import com.obtevio.roadsmart.callmodels.RefreshAccessToken;
import com.obtevio.roadsmart.callmodels.RegisterUser;
import com.obtevio.roadsmart.callmodels.RetrieveCheck;
import com.obtevio.roadsmart.callmodels.SendCheck;
import com.obtevio.roadsmart.callmodels.SendComment;
import com.obtevio.roadsmart.callmodels.SendPushConfig;
import com.obtevio.roadsmart.callmodels.Subscription;
import com.obtevio.roadsmart.callmodels.Userguid;
import com.obtevio.roadsmart.model.Banner;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.CheckList;
import com.obtevio.roadsmart.model.CheckReturn;
import com.obtevio.roadsmart.model.CommentList;
import com.obtevio.roadsmart.model.ExpirationDate;
import com.obtevio.roadsmart.model.Gift;
import com.obtevio.roadsmart.model.Jams;
import com.obtevio.roadsmart.model.LoginModel;
import com.obtevio.roadsmart.model.MobirouteTraveltimeRequest;
import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;
import com.obtevio.roadsmart.model.OAuthTokens;
import com.obtevio.roadsmart.model.Properties;
import com.obtevio.roadsmart.model.PushConfig;
import com.obtevio.roadsmart.model.Summary;
import com.obtevio.roadsmart.model.SystemInfo;
import com.obtevio.roadsmart.model.TravelTimeList;
import com.obtevio.roadsmart.model.UrlAvatar;
import com.obtevio.roadsmart.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RoadSmartApi {

    /**
     * Email login sends no headers and answers with a LoginModel, the same response type as the
     * Facebook login and registration calls below.
     */
    @POST("/users/authorize/user")
    public void loginEmail(@Body EmailLogin emailLogin, Callback<LoginModel> callback);

    @POST("/users/authorize/facebook")
    public void loginWithFacebook(@Body FbLogin fbLogin, Callback<LoginModel> callback);

    /**
     * Registration returns the same LoginModel as the two login calls, so a caller can handle all
     * three responses alike.
     */
    @POST("/users/authorize/newuser")
    public void registerNewUser(@Body RegisterUser registerUser, Callback<LoginModel> callback);

    /**
     * Exchanges a RefreshAccessToken body for new OAuthTokens and needs no Authorization header,
     * so it does not depend on a still-valid access token.
     */
    @POST("/users/refresh/token")
    public void refreshAccessToken(@Body RefreshAccessToken refreshAccessToken, Callback<OAuthTokens> callback);

    /**
     * Authenticated calls take three headers in this order: Authorization, the user guid as
     * Roadsmart-user, and the app guid as Roadsmart-app. Retrofit URL-encodes path values, so a
     * slash in country becomes %2F rather than a new segment.
     */
    @GET("/traffic/jams/{country}")
    public void getTrafficJams(@Path("country") String country, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Jams> callback);

    /**
     * Uses the same country path segment and header set as getTrafficJams; only the response type
     * differs.
     */
    @GET("/traffic/summary/{country}")
    public void getTrafficSummary(@Path("country") String country, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Summary> callback);

    @GET("/traffic/times/standard/{country}")
    public void getStandardTravelTimes(@Path("country") String country, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<TravelTimeList> callback);

    /**
     * The user guid in the path and the guid in the Roadsmart-user header are independent
     * parameters, so a caller must supply both.
     */
    @GET("/users/config/{userguid}/push")
    public void getPushConfiguration(@Path("userguid") String userguid, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<PushConfig> callback);

    /**
     * Writing push settings has no guid in the path, unlike the read above; whatever identifies
     * the target travels in the SendPushConfig body and the headers.
     */
    @POST("/users/config/push")
    public void setPushConfiguration(@Body SendPushConfig sendPushConfig, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    /**
     * Fetching checks uses POST, which lets the RetrieveCheck criteria travel as a body instead of
     * query parameters.
     */
    @POST("/checks/fetch")
    public void retrieveChecks( @Body RetrieveCheck retrieveCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<CheckList> callback);

    @POST("/checks/add")
    public void addingNewCheck(@Body SendCheck sendCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<CheckReturn> callback);

    /**
     * Approve and deny share the ApproveDenyCheck body and differ only in path. Both use
     * Callback<Object>, so the response is not bound to a model class.
     */
    @POST("/checks/approve")
    public void approveCheck(@Body ApproveDenyCheck approveDenyCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Object> callback);

    @POST("/checks/deny")
    public void denyCheck( @Body ApproveDenyCheck approveDenyCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Object> callback);

    /**
     * Needs no login: the version fills the path and the only header is User-agent, so it can be
     * called before any tokens exist.
     */
    @GET("/tools/systeminfo/{version}")
    public void getSystemInfo(@Path("version") String version, @Header("User-agent") String userAgent, Callback<SystemInfo> callback);

    /**
     * Status for a single check is keyed by the check id in the path and comes back as one Check
     * record, not a list.
     */
    @GET("/checks/{checkid}/status")
    public void individualStatus(@Path("checkid") String checkId, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Check> callback);

    /**
     * User data is fetched with POST and a Userguid body, while the gift and banner lookups below
     * put the guid in the path instead.
     */
    @POST("/users/data")
    public void retrievingUserData(@Body Userguid userguid, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<User> callback);

    @POST("/tools/change/data")
    public void changeUserData(@Body ChangeUser changeUser, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Properties> callback);

    /**
     * Password reset is the only /tools call sent without any header; changePassword below is the
     * authenticated counterpart.
     */
    @POST("/tools/forgot/password")
    public void forgotPassword(@Body ForgotPassword forgotPassword, Callback<String> callback);

    @POST("/tools/change/password")
    public void changePassword(@Body ChangePass changePass, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    /**
     * The four /tools/link calls differ only in body type. Each returns String except linkAvatar,
     * which returns a UrlAvatar.
     */
    @POST("/tools/link/device")
    public void linkDevice(@Body LinkDevice linkDevice, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    @POST("/tools/link/facebook")
    public void linkFacebook(@Body LinkFacebook linkFacebook, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    @POST("/tools/link/password")
    public void linkPassword(@Body LinkPass linkPass, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    @POST("/tools/link/avatar")
    public void linkAvatar(@Body LinkAvatar linkAvatar, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<UrlAvatar> callback);

    @POST("/tools/feedback")
    public void postFeedback(@Body Feedback feedback, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    /**
     * Both path values bind to their braces by name, so passing the user guid and the language in
     * swapped argument positions silently builds a different URL.
     */
    @GET("/tools/banner/menu/{userguid}/{lang}")
    public void getBanner(@Path("userguid") String userguid, @Path("lang") String lang, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Banner> callback);

    @GET("/users/{userguid}/gifts")
    public void giftingOurUsers(@Path("userguid") String userguid, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<Gift> callback);

    @GET("/checks/{checkid}/comments")
    public void getCommentFromCheck(@Path("checkid") String checkId, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<CommentList> callback);

    /**
     * Posting a comment combines a check id in the path with a SendComment body, whereas reading
     * comments is a GET on the plural /comments path.
     */
    @POST("/checks/{checkid}/comment")
    public void postingComment(@Path("checkid") String checkId, @Body SendComment sendComment, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    /**
     * mode=driving is fixed in the relative URL, and Retrofit appends origin, destination and key
     * after it as encoded query parameters. No RoadSmart headers are sent.
     */
    @GET("/maps/api/directions/json?mode=driving")
    public void getDirections(@Query("origin") String origin, @Query("destination") String destination, @Query("key") String key, Callback<Object> callback);

    @POST("/traffic/probe")
    public void sendGPSProbe(@Body ProbeSamples probeSamples, @Header("Authorization") String authorization, @Header("Roadsmart-user") String roadsmartUser, @Header("Roadsmart-app") String roadsmartApp, Callback<String> callback);

    /**
     * The parameter names differ from the other calls, but the header slots are the same three:
     * type fills Authorization, followed by the user and app guids.
     */
    @POST("/users/verify/subscription")
    public void addSubscription(@Body Subscription subscription, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<ExpirationDate> MCallback);

    /**
     * Interface methods are implicitly public, so the missing modifier changes nothing. The call
     * sends only a MobirouteTraveltimeRequest body, with no headers.
     */
    @POST("/service/TravelTimes/Personal3")
    void getPersonalTravelTimes(@Body MobirouteTraveltimeRequest mobirouteTraveltimeRequest, Callback<MobirouteTraveltimeResponse> callback);
}
