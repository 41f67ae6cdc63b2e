/*
 * Fetches traffic data (jams, traffic summary, standard travel times and personal travel times)
 * and uploads GPS probe samples. None of these results are returned to the caller; they are posted
 * on the shared event bus. Each public method builds a Retrofit callback, starts the asynchronous
 * call and returns at once. Subscribers then get one of three outcomes: the matching loaded event,
 * an OnRoadSmartErrorEvent when ErrorHandler finds an error message in an otherwise successful
 * response, or whatever handling BaseManager.handleError applies to a failed call. Callers reach
 * the manager through the lazily created singleton.
 */
package com.obtevio.roadsmart.manager;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.callmodels.ProbeSamples;
import com.obtevio.roadsmart.events.OnPersonalTravelTimesLoadedEvent;
import com.obtevio.roadsmart.events.OnProbeSamplesSentEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.events.OnStandardTravelTimesLoadedEvent;
import com.obtevio.roadsmart.events.OnTrafficJamsLoadedEvent;
import com.obtevio.roadsmart.events.OnTrafficSummaryLoadedEvent;
import com.obtevio.roadsmart.handler.ErrorHandler;
import com.obtevio.roadsmart.model.Jams;
import com.obtevio.roadsmart.model.MobirouteTraveltimeRequest;
import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;
import com.obtevio.roadsmart.model.Summary;
import com.obtevio.roadsmart.model.TravelTimeList;
import com.obtevio.roadsmart.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrafficManager extends BaseManager {

    /**
     * Holds the single shared instance; it stays null until the first getInstance call creates it.
     */
    private static TrafficManager sInstance = null;

    protected TrafficManager() {}

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static TrafficManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrafficManager();
        }

        return sInstance;
    }

    /**
     * Requests the current jams for countryCode, sending the encrypted auth value, the user guid
     * and the OS label this class takes from BaseManager; the result arrives only as an
     * OnTrafficJamsLoadedEvent or an error.
     */
    public void getTrafficJams(String countryCode) {

        Callback<Jams> callback = new Callback<Jams>() {

            @Override
            public void success(Jams jams, Response response) {

                // Reaching success does not mean the server accepted the request: the response may
                // still carry an error message, and only a null message counts as real success.
                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnTrafficJamsLoadedEvent(jams));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Network, conversion and HTTP failures go to the handleError method inherited
                // from BaseManager, the same path UserManager uses.
                handleError(error);
            }

        };

        ApiClient.getRoadSmartAPIClient().getTrafficJams(countryCode, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Uses the same flow as getTrafficJams, but loads the country summary and posts
     * OnTrafficSummaryLoadedEvent.
     */
    public void getTrafficSummary(String countryCode) {

        Callback<Summary> callback = new Callback<Summary>() {

            @Override
            public void success(Summary summary, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnTrafficSummaryLoadedEvent(summary));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }

        };

        ApiClient.getRoadSmartAPIClient().getTrafficSummary(countryCode, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Loads the standard travel-time list for the country; subscribers receive it in
     * OnStandardTravelTimesLoadedEvent.
     */
    public void getStandardTravelTimes(String countryCode) {

        Callback<TravelTimeList> callback = new Callback<TravelTimeList>() {

            @Override
            public void success(TravelTimeList travelTimes, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnStandardTravelTimesLoadedEvent(travelTimes));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }

        };

        ApiClient.getRoadSmartAPIClient().getStandardTravelTimes(countryCode, getEncryptedAuth(), getUserGuid(), OS, callback);
    }

    /**
     * Unlike the other requests, this one goes to the BeMobile client and sends only the request
     * body, with no auth, user guid or OS values.
     */
    public void getPersonalTravelTime(MobirouteTraveltimeRequest request) {

        Callback<MobirouteTraveltimeResponse> callback = new Callback<MobirouteTraveltimeResponse>() {

            @Override
            public void success(MobirouteTraveltimeResponse travelTimes, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnPersonalTravelTimesLoadedEvent(travelTimes));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }

        };

        ApiClient.getBeMobileApiClient().getPersonalTravelTimes(request, callback);
    }

    /**
     * Uploads the probe batch and passes the server's plain string body on in
     * OnProbeSamplesSentEvent, so listeners see whatever acknowledgement text comes back.
     */
    public void sendProbeSamples(ProbeSamples probeSamples) {

        Callback<String> callback = new Callback<String>() {

            @Override
            public void success(String s, Response response) {

                String error = ErrorHandler.getErrorMessage(response);
                if (error == null) {
                    BusProvider.getInstance().post(new OnProbeSamplesSentEvent(s));
                } else {
                    BusProvider.getInstance().post(new OnRoadSmartErrorEvent(error));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                handleError(error);
            }

        };

        ApiClient.getRoadSmartAPIClient().sendGPSProbe(probeSamples, getEncryptedAuth(), getUserGuid(), OS, callback);
    }
}
