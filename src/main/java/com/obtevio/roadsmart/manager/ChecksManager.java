/*
 * Lazily created singleton that serves check data. Fixed checks come from the local database,
 * filtered by the device country and cached in a static list. Every other operation is one
 * Retrofit call whose outcome is posted on the bus. Each remote call sends the encrypted access
 * token, the stored user guid and the OS tag. A response that ErrorHandler maps to an error text
 * becomes an OnRoadSmartErrorEvent, and a transport failure goes through handleError. No public
 * method returns a value, so callers must subscribe to the matching event types.
 */
package com.obtevio.roadsmart.manager;

import android.database.Cursor;
import android.os.AsyncTask;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.callmodels.ApproveDenyCheck;
import com.obtevio.roadsmart.callmodels.RetrieveCheck;
import com.obtevio.roadsmart.callmodels.SendCheck;
import com.obtevio.roadsmart.callmodels.SendComment;
import com.obtevio.roadsmart.events.OnCheckAddedEvent;
import com.obtevio.roadsmart.events.OnCheckDeniedOrApprovedEvent;
import com.obtevio.roadsmart.events.OnCheckLoadedEvent;
import com.obtevio.roadsmart.events.OnChecksLoadedEvent;
import com.obtevio.roadsmart.events.OnCommentPostedEvent;
import com.obtevio.roadsmart.events.OnCommentsForCheckLoadedEvent;
import com.obtevio.roadsmart.events.OnFixedChecksLoadedEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.handler.ErrorHandler;
import com.obtevio.roadsmart.helper.DBHelper;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.CheckList;
import com.obtevio.roadsmart.model.CheckReturn;
import com.obtevio.roadsmart.model.CommentList;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.FixedCheck;
import com.obtevio.roadsmart.network.ApiClient;
import com.obtevio.roadsmart.utils.CountryCodeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChecksManager extends BaseManager {

    /**
     * Created on the first getInstance call; the protected constructor keeps code outside the
     * package and its subclasses going through getInstance.
     */
    private static ChecksManager sInstance = null;
    /**
     * Cache of fixed checks shared by all callers. Null means not yet loaded or the last load
     * failed. It is only written in onPostExecute.
     */
    public static ArrayList<FixedCheck> fixedChecks;

    protected ChecksManager() {
    }

    public static ChecksManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChecksManager();
        }
        return sInstance;
    }

    /**
     * Answers with an OnFixedChecksLoadedEvent in both branches: at once from the cache when it is
     * set, otherwise after a background database read. The cache is only filled when a read
     * finishes, so each call made while a read is running starts another read.
     */
    public void getFixedChecks() {

        if (fixedChecks != null) {
            BusProvider.getInstance().post(new OnFixedChecksLoadedEvent(fixedChecks));
        } else {
            AsyncTask<Void, Void, ArrayList<FixedCheck>> readTask = new AsyncTask<Void, Void, ArrayList<FixedCheck>>() {

                // Runs off the main thread. It builds a new list from every row the cursor
                // returns. The result is an empty list when no row matches, and null when opening
                // or reading the database throws IOException.
                protected ArrayList<FixedCheck> doInBackground(Void... params) {
                    ArrayList<FixedCheck> fixedChecks = null;
                    DBHelper dbHelper = new DBHelper(CustomApplication.getContext());
                    try {
                        dbHelper.openDatabase();

                        // The device locale's country is converted by CountryCodeUtils before it
                        // selects rows, so the result depends on the phone's region setting, not
                        // on any location.
                        String countryCode = Locale.getDefault().getCountry();
                        countryCode = CountryCodeUtils.getCountryCode(countryCode);

                        Cursor c = dbHelper.getData(countryCode);

                        fixedChecks = new ArrayList<FixedCheck>();

                        // moveToFirst returns false on an empty cursor, which skips the loop and
                        // leaves the list empty.
                        if (c.moveToFirst()) {
                            while (!c.isAfterLast()) {
                                FixedCheck fixedCheck = new FixedCheck();

                                fixedCheck.setId(c.getInt(c.getColumnIndex("_ID")));

                                Coordinates coordinates = new Coordinates(c.getDouble(c
                                        .getColumnIndex("LATITUDE")), c.getDouble(c
                                        .getColumnIndex("LONGITUDE")));

                                fixedCheck.setCoordinates(coordinates);

                                fixedCheck.setType(c.getInt(c.getColumnIndex("RADARTYPE")));

                                fixedCheck.setDirection(c.getDouble(c.getColumnIndex("DIRECTION")));

                                fixedCheck.setSpeed(c.getInt(c.getColumnIndex("SPEED")));

                                // A nonzero end latitude decides whether end coordinates are set.
                                // For example, ENDLATITUDE 48.21 adds end coordinates from
                                // ENDLATITUDE and ENDLONGITUDE, while 0 leaves them unset.
                                Double endLatitude = c.getDouble(c.getColumnIndex("ENDLATITUDE"));
                                if (endLatitude != 0) {
                                    Coordinates endCoordinates = new Coordinates(c.getDouble(c
                                            .getColumnIndex("ENDLATITUDE")), c.getDouble(c
                                            .getColumnIndex("ENDLONGITUDE")));
                                    fixedCheck.setEndCoordinates(endCoordinates);
                                }

                                fixedChecks.add(fixedCheck);

                                // Without this advance, isAfterLast never turns true and the loop
                                // does not end.
                                c.moveToNext();
                            }
                        }
                        c.close();

                    } catch (IOException e) {
                        // The null is later written into the cache, so the next getFixedChecks
                        // call reads the database again.
                        fixedChecks = null;
                    }
                    return fixedChecks;
                }

                // Runs on the main thread after doInBackground. It stores the result in the static
                // cache and posts it, so a failed read posts an event carrying null.
                protected void onPostExecute(ArrayList<FixedCheck> fixedChecks) {
                    ChecksManager.fixedChecks = fixedChecks;
                    BusProvider.getInstance().post(new OnFixedChecksLoadedEvent(fixedChecks));
                    super.onPostExecute(fixedChecks);
                }
            };

            // Starts the read and returns at once; the result arrives only through the bus.
            readTask.execute();
        }
    }

    /**
     * Sends the query model to the server and posts the returned CheckList on success. An error
     * text from ErrorHandler turns the same HTTP success into an OnRoadSmartErrorEvent.
     */
    public void retrieveChecks(RetrieveCheck retrieveCheck) {
        ApiClient.getRoadSmartAPIClient().retrieveChecks(retrieveCheck, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<CheckList>() {

                    @Override
                    public void success(CheckList checkList, Response response) {
                        // A response that Retrofit counts as successful can still carry an
                        // application error; a null text is the only case treated as success.
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnChecksLoadedEvent(checkList));
                        } else {
                            BusProvider.getInstance().post(new OnRoadSmartErrorEvent(errorText));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // BaseManager splits failures into three events: a network failure, a 403
                        // message, and every other failure.
                        handleError(error);
                    }
                });
    }

    /**
     * Loads the comments of one check by its id and posts them as OnCommentsForCheckLoadedEvent.
     */
    public void getCheckComment(String checkId) {
        ApiClient.getRoadSmartAPIClient().getCommentFromCheck(checkId, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<CommentList>() {

                    @Override
                    public void success(CommentList comments, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCommentsForCheckLoadedEvent(comments));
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
     * Uploads a new check and passes the server's CheckReturn on in OnCheckAddedEvent.
     */
    public void addNewCheck(SendCheck send) {
        ApiClient.getRoadSmartAPIClient().addingNewCheck(send, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<CheckReturn>() {

                    @Override
                    public void success(CheckReturn checkReturn, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCheckAddedEvent(checkReturn));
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
     * Posts a comment to the given check. The returned string is not used; only an empty
     * OnCommentPostedEvent is posted.
     */
    public void postComment(String checkId, SendComment send) {
        ApiClient.getRoadSmartAPIClient().postingComment(checkId, send, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<String>() {

                    @Override
                    public void success(String commentDone, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCommentPostedEvent());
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
     * Approval and denial post the same OnCheckDeniedOrApprovedEvent, so a subscriber cannot tell
     * them apart from the event alone and has to remember which call it made.
     */
    public void approveCheck(ApproveDenyCheck approveDeny) {
        ApiClient.getRoadSmartAPIClient().approveCheck(approveDeny, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<Object>() {

                    @Override
                    public void success(Object ok, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCheckDeniedOrApprovedEvent());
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
     * Same flow as approveCheck, but sent to the deny endpoint.
     */
    public void denyCheck(ApproveDenyCheck approveDeny) {
        ApiClient.getRoadSmartAPIClient().denyCheck(approveDeny, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<Object>() {

                    @Override
                    public void success(Object ok, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCheckDeniedOrApprovedEvent());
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
     * Fetches the current state of one check by id through the individualStatus endpoint and posts
     * it as OnCheckLoadedEvent.
     */
    public void getCheck(String checkId) {
        ApiClient.getRoadSmartAPIClient().individualStatus(checkId, getEncryptedAuth(), getUserGuid(), OS,
                new Callback<Check>() {

                    @Override
                    public void success(Check check, Response response) {
                        String errorText = ErrorHandler.getErrorMessage(response);
                        if (errorText == null) {
                            BusProvider.getInstance().post(new OnCheckLoadedEvent(check));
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
