package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the check fetch: {"checks": [...]}. Gson fills the list as an ArrayList.
 */
public class CheckList {

    @SerializedName("checks")
    List<Check> checks;

    public List<Check> getChecks() {
        return checks;
    }
}
