/*
 * Runs as an AsyncTask. In the background it downloads directions JSON, takes the first route's
 * overview polyline and decodes it into coordinates. On the UI thread it pairs neighbouring
 * coordinates into Polyline segments for the listener. Any failure yields null, which the listener
 * receives as an empty list.
 */
package com.obtevio.roadsmart.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.Polyline;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a route between two points from the directions service (Google Directions API style)
 * whose base is the maps_endpoint setting, off the UI thread. It hands
 * the route back as consecutive two-point segments.
 */
public class GetDirectionsOverlayTask extends AsyncTask<String, String, List<LatLng>> {
    /**
     * Receives the segments in onPostExecute. It is called without a null check, so the
     * constructor must be given a listener.
     */
    private final OnDirectionsOverlayLoadedListener mCallback;
    private final String mFrom;
    private final String mTo;

    public interface OnDirectionsOverlayLoadedListener {
        void onDirectionsOverlayLoaded(ArrayList<Polyline> polylines);
    }

    public GetDirectionsOverlayTask(String from, String to, OnDirectionsOverlayLoadedListener callback) {
        mCallback = callback;
        mFrom = from;
        mTo = to;
    }

    private static final String API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    /**
     * The execute arguments in params are ignored; origin and destination come from the
     * constructor fields.
     */
    @Override
    protected List<LatLng> doInBackground(String... params) {
        StringBuilder response = new StringBuilder();
        List<LatLng> list = null;
        try {
            // URLEncoder with UTF-8 turns spaces into + and escapes & and =, so a place string
            // cannot split into extra query parameters.
            String stringUrl = CustomApplication.getContext().getString(R.string.maps_endpoint) + "/maps/api/directions/json?origin=" + URLEncoder.encode(mFrom, "UTF-8") + "&destination=" + URLEncoder.encode(mTo, "UTF-8") + "&key=" + API_KEY;
            URL url = new URL(stringUrl);
            HttpURLConnection httpconn = (HttpURLConnection) url
                    .openConnection();
            // On any status other than 200 nothing is read and the response stays empty. new
            // JSONObject on an empty string then throws, and the method returns null.
            if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader input = new BufferedReader(
                        new InputStreamReader(httpconn.getInputStream()), 8192);
                String strLine = null;

                while ((strLine = input.readLine()) != null) {
                    response.append(strLine);
                }
                input.close();
            }

            String jsonOutput = response.toString();

            JSONObject jsonObject = new JSONObject(jsonOutput);
            // routesArray contains ALL routes
            JSONArray routesArray = jsonObject.getJSONArray("routes");
            // Grab the first route
            JSONObject route = routesArray.getJSONObject(0);
            JSONObject poly = route.getJSONObject("overview_polyline");
            String polyline = poly.getString("points");
            list = decodePoly(polyline);
        } catch (Exception e) {
            Log.d("error", e.toString());
        }
        return list;
    }

    /**
     * Each point is stored as a pair of deltas from the previous one. The deltas are summed into
     * running lat and lng totals in units of 1e-5 degrees.
     */
    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each character minus 63 gives a chunk whose low 5 bits are data, least
                // significant first. A value of 0x20 or more means another chunk follows, so 34
                // adds 2 and continues.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit carries the sign: a result of 2 gives +1, while 3 gives ~1, which is
            // -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : result >> 1);
            lng += dlng;

            // Dividing the running totals by 1E5 restores degrees, so a lat total of 5230000
            // becomes 52.3.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }

    @Override
    protected void onPostExecute(List<LatLng> polyLine) {
        ArrayList<Polyline> polylineArrayList = new ArrayList<>();
        // polyLine is null when the request or parsing failed
        if (polyLine != null) {
            // Stopping at size - 1 pairs each point with the next, so n points give n - 1
            // segments, and a single point gives none.
            for (int i = 0; i < polyLine.size() - 1; i++) {
                LatLng src = polyLine.get(i);
                LatLng dest = polyLine.get(i + 1);
                polylineArrayList.add(new Polyline(src, dest));
            }
        }

        // The listener always gets a non-null list, empty on failure, so it cannot tell a failure
        // apart from a one-point route.
        mCallback.onDirectionsOverlayLoaded(polylineArrayList);
    }
}
