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

/**
 * Retrofit 1 service. Each void method with a trailing Callback runs asynchronously and reports
 * through that callback instead of returning a value. Paths are relative to the RestAdapter's
 * endpoint.
 */
public interface RoadSmartApi {

    /**
     * Email login, Facebook login, registration and token refresh send no Authorization or
     * Roadsmart headers. They return LoginModel or OAuthTokens rather than needing them.
     */
    @POST("/users/authorize/user")
    public void loginEmail(@Body EmailLogin mEmailLogin, Callback<LoginModel> mCallback);

    @POST("/users/authorize/facebook")
    public void loginWithFacebook(@Body FbLogin fbLogin, Callback<LoginModel> mCallback);

    @POST("/users/authorize/newuser")
    public void registerNewUser(@Body RegisterUser registerUser, Callback<LoginModel> mCallback);

    @POST("/users/refresh/token")
    public void refreshAccesToken(@Body RefreshAccessToken refreshAccessToken, Callback<OAuthTokens> mCallback);

    /**
     * Authenticated calls take three headers in this order: Authorization, the user guid as
     * Roadsmart-user, and the app guid as Roadsmart-app. Here the parameter named type is the
     * Authorization value. Retrofit URL-encodes path values, so a slash in country becomes %2F
     * rather than a new segment.
     */
    @GET("/traffic/jams/{country}")
    public void getTrafficJams(@Path("country") String country, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Jams> mCallback);

    @GET("/traffic/summary/{country}")
    public void getTrafficSummary(@Path("country") String country, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Summary> mCallback);

    @GET("/traffic/times/standard/{country}")
    public void getStandardTravelTimes(@Path("country") String country, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<TravelTimeList> mCallback);

    /**
     * The userguid path value is passed separately from the Roadsmart-user header, so callers must
     * fill both.
     */
    @GET("/users/config/{userguid}/push")
    public void getPushConfiguration(@Path("userguid") String userguid, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<PushConfig> mCallback);

    @POST("/users/config/push")
    public void setPushConfiguration(@Body SendPushConfig sendPushConfigObj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> mCallback);

    /**
     * Fetching checks is a POST because the query goes in the RetrieveCheck body.
     */
    @POST("/checks/fetch")
    public void retrieveChecks( @Body RetrieveCheck mRetrieveCheck , @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<CheckList> MCallback);

    @POST("/checks/add")
    public void addingNewCheck(@Body SendCheck SendCheckObj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<CheckReturn> mCallback);

    /**
     * Approve and deny share the ApproveDenyCheck body and differ only in path. Callback<Object>
     * leaves the response untyped.
     */
    @POST("/checks/approve")
    public void approveCheck(@Body ApproveDenyCheck approveDenyCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Object> mCallback);

    @POST("/checks/deny")
    public void denyCheck( @Body ApproveDenyCheck approveDenyCheck, @Header("Authorization") String authorization, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Object> mCallback);

    /**
     * No auth headers are sent. Only the version path value and an explicit User-agent header
     * identify the caller.
     */
    @GET("/tools/systeminfo/{version}")
    public void getSystemInfo(@Path("version") String version, @Header("User-agent") String ua, Callback<SystemInfo> mCallback);

    /**
     * The parameter named typesname fills {checkid}.
     */
    @GET("/checks/{checkid}/status")
    public void individualStatus(@Path("checkid") String typesname, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Check> MCallback);

    /**
     * User data is requested by POST with the guid in the body, not the path.
     */
    @POST("/users/data")
    public void retrievingUserData(@Body Userguid mUserguid, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<User> MCallback);

    @POST("/tools/change/data")
    public void changeUserData(@Body ChangeUser changeUserObj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Properties> MCallback);

    /**
     * Unlike changePassword, this call carries no auth headers.
     */
    @POST("/tools/forgot/password")
    public void forgotPassword(@Body ForgotPassword forgotPassword, Callback<String> MCallback);

    @POST("/tools/change/password")
    public void changePassword(@Body ChangePass changePass, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @POST("/tools/link/device")
    public void linkDevice(@Body LinkDevice linkDeviceobj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @POST("/tools/link/facebook")
    public void linkFacebook(@Body LinkFacebook linkFacebook, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @POST("/tools/link/password")
    public void linkPassword(@Body LinkPass linkPass, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @POST("/tools/link/avatar")
    public void linkAvatar(@Body LinkAvatar linkAvatarObj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<UrlAvatar> MCallback);

    @POST("/tools/feedback")
    public void postFeedback(@Body Feedback feedbackobj, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @GET("/tools/banner/menu/{userguid}/{lang}")
    public void getBanner(@Path("userguid") String userguid, @Path("lang") String lang, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Banner> MCallback);

    @GET("/users/{userguid}/gifts")
    public void giftingOurUsers(@Path("userguid") String userguid, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<Gift> MCallback);

    @GET("/checks/{checkid}/comments")
    public void getCommentFromCheck(@Path("checkid") String checkid, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<CommentList> MCallback);

    /**
     * The check id goes in the path and the SendComment in the body.
     */
    @POST("/checks/{checkid}/comment")
    public void postingComment(@Path("checkid") String checkid, @Body SendComment sendComment, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @GET("/maps/api/directions/json?mode=driving")
    public void getDirections(@Query("origin") String origin, @Query("destination") String destination, @Query("key") String key, Callback<Object> mCallback);

    @POST("/traffic/probe")
    public void sendGPSProbe(@Body ProbeSamples pushlocation, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<String> MCallback);

    @POST("/users/verify/subscription")
    public void addSubscription(@Body Subscription subscription, @Header("Authorization") String type, @Header("Roadsmart-user") String setUserGuidForHeader, @Header("Roadsmart-app") String setAppGuidForHeader, Callback<ExpirationDate> MCallback);

    /**
     * No Roadsmart or Authorization headers are sent. The body is the only per-request data.
     */
    @POST("/service/TravelTimes/Personal3")
    void getPersonalTravelTimes(@Body MobirouteTraveltimeRequest mobirouteTraveltimeRequest, Callback<MobirouteTraveltimeResponse> mCallback);
}
