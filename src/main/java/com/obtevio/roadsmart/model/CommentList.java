package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the comments call: {"comments": [...]}. Gson fills the list as an ArrayList.
 */
public class CommentList {

    @SerializedName("comments")
    List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
