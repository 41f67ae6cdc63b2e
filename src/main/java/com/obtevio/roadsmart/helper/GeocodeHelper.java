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

    private static final String GEOCODE_PATH = "/maps/api/geocode/json";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Place name to coordinates.
     */
    public static Coord geocodeCoords(String placeName) {
        if (placeName == null) {
            return null;
        }
        JSONObject result;
        try {
            result = firstResult("address=" + URLEncoder.encode(placeName, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
        if (result == null) {
            return null;
        }
        JSONObject geometry = result.optJSONObject("geometry");
        JSONObject location = geometry != null ? geometry.optJSONObject("location") : null;
        if (location == null || !location.has("lat") || !location.has("lng")) {
            return null;
        }
        return new Coord(location.optDouble("lat"), location.optDouble("lng"));
    }

    /**
     * Coordinates to the formatted address.
     */
    public static String geocodeAddress(LatLng latLng) {
        JSONObject result = reverse(latLng);
        if (result == null || !result.has("formatted_address")) {
            return null;
        }
        return result.optString("formatted_address");
    }

    /**
     * Coordinates to the short name of the country component, e.g. "BE".
     */
    public static String geocodeCountryCode(LatLng latLng) {
        JSONObject result = reverse(latLng);
        if (result == null) {
            return null;
        }
        JSONArray components = result.optJSONArray("address_components");
        if (components == null) {
            return null;
        }
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            JSONArray types = component != null ? component.optJSONArray("types") : null;
            if (types == null) {
                continue;
            }
            for (int j = 0; j < types.length(); j++) {
                if ("country".equals(types.optString(j)) && component.has("short_name")) {
                    return component.optString("short_name");
                }
            }
        }
        return null;
    }

    private static JSONObject reverse(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        try {
            return firstResult("latlng=" + String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The first entry of "results" when the status is OK, otherwise null.
     */
    private static JSONObject firstResult(String query) throws IOException {
        String endpoint = CustomApplication.getContext().getString(R.string.maps_endpoint);
        URL url = new URL(endpoint + GEOCODE_PATH + "?" + query);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject answer = new JSONObject(readAll(connection.getInputStream()));
            if (!"OK".equals(answer.optString("status"))) {
                return null;
            }
            JSONArray results = answer.optJSONArray("results");
            return results != null && results.length() > 0 ? results.optJSONObject(0) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
