/*
 * Reads a source's guid and name from a JSON object, rejecting objects whose "__type" field is not
 * the expected model type.
 */
package com.obtevio.roadsmart.data;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Source {

    private final static String GUID = "Guid";
    private final static String NAME = "Name";

    private final String mGuid;
    private final String mName;

    public Source(@NonNull JSONObject jsonObject) throws JSONException {

        // The explicit check is kept despite @NonNull, since the annotation is not enforced at
        // runtime.
        if(jsonObject == null)
            throw new NullPointerException("jsonObject");

        // A missing "__type", Guid or Name key makes getString throw JSONException rather than
        // IllegalArgumentException.
        boolean wrongType = !"Source:#PolitieControle.Model".equals(jsonObject.getString("__type"));
        if(wrongType)
            throw new IllegalArgumentException("jsonObject was not of __type 'Source:#PolitieControle.Model', but '" + jsonObject.getString("__type") + "'");

        mGuid = jsonObject.getString(GUID);
        mName = jsonObject.getString(NAME);
    }

    public String getGuid() {
        return mGuid;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
