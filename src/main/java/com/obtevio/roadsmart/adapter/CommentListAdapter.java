/*
 * Fills a ListView with comments. Each row shows the comment text under a title made of its
 * creation time in Brussels local time, the localized "from" string and the author's username.
 * Rows are recycled by storing a ViewHolder in the row's tag. updateComments refills the shared
 * list and asks the list to redraw.
 */
package com.obtevio.roadsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CommentListAdapter extends ArrayAdapter<Comment> {

    /**
     * Only meaningful during one getView call; it is overwritten for every row.
     */
    private Date mCreationDate;
    /**
     * The same list object is passed to ArrayAdapter, and getView reads positions from it
     * directly.
     */
    private List<Comment> mComments;
    private Context mContext;

    private static class ViewHolder {
        public TextView titleTextView;
        public TextView commentTextView;
    }

    public CommentListAdapter(Context c, List<Comment> comments) {
        super(c, android.R.layout.simple_list_item_1, comments);
        this.mContext = c;
        this.mComments = comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = mComments.get(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates and looks up the two TextViews only for a new row. Recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_comment_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The pattern is the text form of Date.toString, so parsing turns that text back into a
        // Date. If parsing fails, the original Date is used as is.
        SimpleDateFormat originalFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy",
                Locale.ENGLISH);
        try {
            mCreationDate = originalFormat.parse(comment.getCreated().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            mCreationDate = comment.getCreated();
        }
        // Reads the instant in UTC and converts it to Brussels time. For example, 12:30 UTC in
        // January becomes 13:30, and in July it becomes 14:30.
        DateTime dt = new DateTime(mCreationDate, DateTimeZone.UTC).toDateTime(
                DateTimeZone.forID("Europe/Brussels"));
        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");

        // Produces a title such as "13:30 from someuser", where the middle word comes from
        // R.string.from.
        viewHolder.titleTextView.setText(String.format("%s %s %s", dt.toString(formatter),
                mContext.getString(R.string.from), comment.getUser().getUsername()));
        viewHolder.commentTextView.setText(comment.getComment());

        return convertView;
    }

    /**
     * Refills the existing list in place when there is one, so the list shared with ArrayAdapter
     * stays the same object.
     */
    public void updateComments(List<Comment> commentList) {
        if (mComments == null) {
            mComments = commentList;
        } else {
            mComments.clear();
            mComments.addAll(commentList);
        }
        notifyDataSetChanged();
    }
}
