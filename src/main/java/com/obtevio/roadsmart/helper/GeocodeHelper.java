/*
 * Turns place names into coordinates and coordinates into an address or country code by calling a
 * geocoding JSON endpoint. Each public method builds a query string and passes it to firstResult,
 * which opens the connection, reads the body through readAll and returns the first entry of
 * "results". The public method then picks its fields out of that entry. The methods share no state
 * apart from the two constants, and the endpoint base is read from app resources on each call. IO
 * and JSON errors are caught in the public methods and become null.
 */
package com.obtevio.roadsmart.helper;

import com.google.android.gms.maps.model.LatLng;
import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.Coord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Asks the Google-style geocoding web service at R.string.maps_endpoint. Each call is a blocking
 * HTTP request made on the caller's thread. Every method returns null when the service has no
 * result or cannot be reached.
 */
public class GeocodeHelper {

    /**
     * Appended directly after the endpoint string, with no separator added between them.
     */
    private static final String GEOCODE_PATH = "/maps/api/geocode/json";
    /**
     * Used for both the connect and the read timeout, so a call can wait up to 10 s to connect and
     * then up to 10 s on each read.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Place name to coordinates.
     */
    public static Coord geocodeCoords(String placeName) {
        try {
            // Encoding keeps spaces, commas and ampersands in the name from breaking the query,
            // e.g. "Gent, BE" becomes "Gent%2C+BE".
            JSONObject result = firstResult("address=" + URLEncoder.encode(placeName, "UTF-8"));
            if (result == null) {
                return null;
            }
            // A result without geometry or location throws JSONException, which the catch below
            // turns into null.
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            return new Coord(location.getDouble("lat"), location.getDouble("lng"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Coordinates to the formatted address.
     */
    public static String geocodeAddress(LatLng latLng) {
        try {
            JSONObject result = reverse(latLng);
            // A result without "formatted_address" throws JSONException, which also ends as null.
            return result != null ? result.getString("formatted_address") : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Coordinates to the short name of the country component, e.g. "BE".
     */
    public static String geocodeCountryCode(LatLng latLng) {
        try {
            JSONObject result = reverse(latLng);
            if (result == null) {
                return null;
            }
            // Components are scanned in order and the first whose types include "country" wins;
            // when none does, the loops fall through to null.
            JSONArray components = result.getJSONArray("address_components");
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                for (int j = 0; j < types.length(); j++) {
                    if ("country".equals(types.getString(j))) {
                        return component.getString("short_name");
                    }
                }
            }
            return null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static JSONObject reverse(LatLng latLng) throws IOException, JSONException {
        // Locale.US forces a dot as decimal separator, so a comma-decimal locale can't blur the
        // comma between the two numbers; %f gives six decimals, e.g. 51.05 and 3.72 become
        // "51.050000,3.720000".
        return firstResult("latlng=" + String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude));
    }

    /**
     * The first entry of "results" when the status is OK, otherwise null.
     */
    private static JSONObject firstResult(String query) throws IOException, JSONException {
        String endpoint = CustomApplication.getContext().getString(R.string.maps_endpoint);
        URL url = new URL(endpoint + GEOCODE_PATH + "?" + query);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Reading the response code sends the request; any status other than 200 returns null
            // before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject answer = new JSONObject(readAll(connection.getInputStream()));
            // optString yields an empty string when "status" is missing, so a missing status and
            // any non-OK status such as "ZERO_RESULTS" both give null.
            if (!"OK".equals(answer.optString("status"))) {
                return null;
            }
            // With status OK but an empty "results" array, getJSONObject(0) throws JSONException,
            // which the caller catches.
            return answer.getJSONArray("results").getJSONObject(0);
        } finally {
            // Runs on every path, including the early null returns and thrown exceptions.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are copied.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole body is decoded at once, so a multi-byte UTF-8 character split across two
            // buffer fills still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }
}
