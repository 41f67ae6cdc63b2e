/*
 * Fills one list row that describes a reported check: user name and star rating, report time, a
 * type icon, distance from the device, comment count, city and street. The constructor injects the
 * row's views and reads the device position once from a LocationTracker. Every later bind on the
 * same holder therefore measures distance from that stored point, even after the device moves.
 * bind delegates to the private setters and then sets a click listener on the container that hands
 * the check and its icon view to the adapter's callback.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.CheckListAdapter;
import com.obtevio.roadsmart.helper.CheckTypeIconHelper;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CheckViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    @InjectView(R.id.tv_reported_at) TextView reportedAtTextView;
    @InjectView(R.id.iv_check_type) ImageView checkTypeImageView;
    @InjectView(R.id.tv_location) TextView locationTextView;
    @InjectView(R.id.tv_street) TextView streetTextView;
    @InjectView(R.id.tv_user) TextView userNameTextView;
    @InjectView(R.id.rb_user_rating) RatingBar userRatingBar;
    @InjectView(R.id.tv_distance) TextView distanceTextView;
    @InjectView(R.id.tv_nr_of_comments) TextView nrOfCommentsTextView;
    @InjectView(R.id.container) ViewGroup container;

    /**
     * Fixed at construction; a recycled holder keeps measuring from this first fix.
     */
    private final double mLatitude;
    private final double mLongitude;

    public CheckViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();

        LocationTracker locationTracker = new LocationTracker(CustomApplication.getContext());
        mLatitude = locationTracker.getLatitude();
        mLongitude = locationTracker.getLongitude();
    }

    public void bind(final Check check, final CheckListAdapter.OnCheckClickedListener callback) {
        setUser(check.getUser());
        setCreatedAtDate(check.getCreated());
        setCheckTypeIcon(check);
        setDistanceFromUserLocation(check.getGeodata().getCoordinates());
        nrOfCommentsTextView.setText(String.format("%d comments", check.getComments()));
        locationTextView.setText(check.getGeodata().getCity());
        streetTextView.setText(check.getGeodata().getStreet());

        // A new listener is set on each bind, so a recycled row reports the check it currently
        // shows, captured as a final parameter.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon view is passed along with the check; its per-check transition name is
                // set in setCheckTypeIcon.
                callback.onCheckClicked(check, checkTypeImageView);
            }
        });


    }

    private void setCheckTypeIcon(Check check) {
        // setTransitionName exists only from API 21, so older devices skip it. The name is built
        // from a string resource and the check id, giving each row's icon a distinct name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkTypeImageView.setTransitionName(mContext.getString(R.string.transition_check_type, check.getId()));
        }
        checkTypeImageView.setImageResource(CheckTypeIconHelper.iconSelector(check.getType(), check.getExpiration()));
    }

    /**
     * Date.toString prints in the form "EEE MMM dd HH:mm:ss zzz yyyy" with English names, which
     * this pattern parses back to the same instant without milliseconds. That instant is shown as
     * HH:mm in Europe/Brussels, so 12:30 UTC reads 13:30 in winter and 14:30 in summer. A failed
     * parse only prints the stack trace and leaves the text view showing its previous text.
     */
    private void setCreatedAtDate(Date createdAtDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");

        try {
            Date creationDate = sdf.parse(createdAtDate.toString());
            DateTime dt = new DateTime(creationDate, DateTimeZone.UTC)
                    .toDateTime(DateTimeZone.forID("Europe/Brussels"));

            reportedAtTextView.setText(dt.toString(formatter));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setDistanceFromUserLocation(Coordinates coordinates) {
        double distanceFromUserInKm = DistanceCalc.calc(mLatitude, mLongitude,
                coordinates.getLatitude(), coordinates.getLongitude());

        // String.valueOf prints the double at full precision, so a result of 2.5 reads "2.5 km".
        distanceTextView.setText(String.format("%s km", String.valueOf(distanceFromUserInKm)));
    }

    private void setUser(User user) {
        userNameTextView.setText(user.getUsername());
        // intValue drops the fraction, so a rating of 3.7 shows three stars.
        userRatingBar.setRating(user.getRating().intValue());
    }
}
