package com.obtevio.roadsmart.handler;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Finds the backend's error text on a successful (2xx) answer. Retrofit has already read the body
 * by then, so the text travels in the X-RoadSmart-Error response header.
 */
public class ErrorHandler {

    public static final String ERROR_HEADER = "X-RoadSmart-Error";

    private ErrorHandler() {
    }

    /**
     * Returns the header's text, or null when the answer carries no error.
     */
    public static String getErrorMessage(Response response) {
        for (Header header : response.getHeaders()) {
            if (ERROR_HEADER.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }
}
