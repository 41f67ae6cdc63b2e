/*
 * Fills one list row that describes a traffic jam: delay as hours and minutes, description, title,
 * subtitle, the last-update time as HH:mm in Europe/Brussels, and an icon whose colour depends on
 * the total delay. The views are injected once in the constructor, and bind can then run again for
 * each jam the recycled row shows. getContainer exposes the row's checkblock group to callers.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.TrafficJam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Traffic Jam View Holder
 *
 */
public class TrafficJamViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_check_type) ImageView imageViewType;
    @InjectView(R.id.textview_jamtitle) public TextView textViewTitle;
    @InjectView(R.id.textview_jamsubtitle) public TextView textViewSubtitle;
    @InjectView(R.id.textview_jamdescription) public TextView textViewDescription;
    @InjectView(R.id.textview_jamdelay) public TextView textViewDelay;
    @InjectView(R.id.textview_jamlastupdate) public TextView textViewLastUpdate;
    @InjectView(R.id.checkblock) public ViewGroup container;

    public TrafficJamViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Kept as a field, so when a parse fails it still holds the previous bind's date. On a first
     * bind that fails it is null, and Joda's DateTime then treats the null as the current time.
     */
    private Date creationDate;


    public void bind(TrafficJam trafficJam)
    {

        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

        try {
            // The last update is turned to text through Date.toString and parsed back with the
            // matching English pattern, giving the same instant to the second.
            creationDate = sdf.parse(trafficJam.getLast_update().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The delay is in seconds. For example, 4500 gives hr 1, rem 900 and 15 minutes, so the
        // row shows "1u 15m" and the icon gets 75 minutes.
        int seconds = trafficJam.getDelay();
        int hr = seconds/3600;
        int rem = seconds%3600;
        int nrOfMinutes = rem/60;

        DateTime dt = new DateTime(creationDate, DateTimeZone.UTC)
                .toDateTime(DateTimeZone.forID("Europe/Brussels"));

        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
        String time = dt.toString(formatter);

        textViewDelay.setText(String.format("%du %dm", hr, nrOfMinutes));
        textViewDescription.setText(trafficJam.getDescription());
        textViewTitle.setText(trafficJam.getTitle());
        textViewSubtitle.setText(trafficJam.getSubtitle());
        textViewLastUpdate.setText(time);

        // set traffic jam type icon from the total delay in minutes
        setJamIcon(seconds/60);

    }

    /**
     * Returns the view bound under the checkblock id.
     */
    public View getContainer() {
        return container;
    }

    /**
     * Bands: under 15 minutes is yellow, 15 to 29 is orange and 30 or more is red. A negative
     * delay falls into the yellow band.
     */
    private void setJamIcon(int nrOfMinutes)
    {
        if (nrOfMinutes < 15)
        {
            imageViewType.setImageResource(R.drawable.listicon_file_yellow);
        }
        else if (nrOfMinutes >= 15 && nrOfMinutes < 30)
        {
            imageViewType.setImageResource(R.drawable.listicon_file_orange);
        }
        else {
            imageViewType.setImageResource(R.drawable.listicon_file_red);
        }
    }
}
