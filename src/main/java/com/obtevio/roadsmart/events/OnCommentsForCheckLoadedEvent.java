/*
 * Event carrying the CommentList loaded for a check, held in a final field.
 */
package com.obtevio.roadsmart.events;

import com.obtevio.roadsmart.model.CommentList;

public class OnCommentsForCheckLoadedEvent {

    public final CommentList comments;

    public OnCommentsForCheckLoadedEvent(CommentList comments){
        this.comments = comments;
    }
}
