/*
 * Lazily creates and caches two Retrofit proxies of RoadSmartApi, one per endpoint string
 * resource, each built with the same Gson setup that carries a custom Date adapter. Both getters
 * are static synchronized, so they share the lock on ApiClient.class and concurrent first calls
 * build only one client per field. createClient reads the endpoint through
 * CustomApplication.getContext(), so that context must be ready before the first getter call.
 */
package com.obtevio.roadsmart.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the two Retrofit clients once each. Both serve the RoadSmartApi interface: the RoadSmart
 * client for the backend calls, the BeMobile client for the travel-time service. The endpoints are
 * the roadsmart_endpoint and bemobile_endpoint settings.
 */
public class ApiClient {

    /**
     * Dates travel as ISO-8601 in UTC, for example "2024-05-01T12:00:00Z".
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Null until the first getRoadSmartAPIClient call, then reused for the life of the process.
     */
    private static RoadSmartApi sRoadSmartApi;
    private static RoadSmartApi sBeMobileApi;

    private ApiClient() {
    }

    /**
     * The null check and the assignment run under the class lock, so two threads cannot both see
     * null and build two clients.
     */
    public static synchronized RoadSmartApi getRoadSmartAPIClient() {
        if (sRoadSmartApi == null) {
            sRoadSmartApi = createClient(R.string.roadsmart_endpoint);
        }
        return sRoadSmartApi;
    }

    public static synchronized RoadSmartApi getBeMobileApiClient() {
        if (sBeMobileApi == null) {
            sBeMobileApi = createClient(R.string.bemobile_endpoint);
        }
        return sBeMobileApi;
    }

    /**
     * Each call builds its own RestAdapter and Gson, and so its own UtcDateAdapter, which means
     * the two clients never share a formatter.
     */
    private static RoadSmartApi createClient(int endpointResId) {
        Context context = CustomApplication.getContext();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(endpointResId))
                .setConverter(new GsonConverter(createGson()))
                .build();
        return restAdapter.create(RoadSmartApi.class);
    }

    private static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new UtcDateAdapter())
                .create();
    }

    /**
     * Reads and writes dates in DATE_FORMAT with the UTC time zone, whatever the device's zone.
     */
    private static class UtcDateAdapter extends TypeAdapter<Date> {

        /**
         * SimpleDateFormat keeps mutable parse state, so read and write are synchronized on this
         * adapter to keep calls from overlapping on this single instance.
         */
        private final SimpleDateFormat mFormat;

        UtcDateAdapter() {
            mFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public synchronized void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(mFormat.format(value));
            }
        }

        @Override
        public synchronized Date read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull before returning, or the reader stays on
            // that token and the next read fails.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            try {
                return mFormat.parse(text);
            } catch (ParseException e) {
                // TypeAdapter.read only declares IOException, so the ParseException is wrapped in
                // the unchecked JsonParseException with the offending text. For example,
                // "2024-05-01 12:00" fails because the 'T' and 'Z' literals are missing.
                throw new JsonParseException("Date not in " + DATE_FORMAT + ": " + text, e);
            }
        }
    }
}
