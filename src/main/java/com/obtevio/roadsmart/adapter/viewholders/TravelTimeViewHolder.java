/*
 * Fills one list row for a route's travel time: the "from > to" route, the labelled actual travel
 * time, and the delay as "+N". The delay also picks a colour for the delay text and an icon. The
 * constructor injects the views and keeps the row's context for string and colour lookups, and
 * getContainer exposes the row's container group.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.TravelTime;

public class TravelTimeViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    @InjectView(R.id.textview_traveltime) TextView textViewTravelTime;
    @InjectView(R.id.tv_reported_at) TextView textViewDelay;
    @InjectView(R.id.tv_location) TextView textViewLocation;
    @InjectView(R.id.imageview_travel_time) ImageView imageViewType;
    @InjectView(R.id.container) ViewGroup container;

    public TravelTimeViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        mContext = itemView.getContext();
    }

    public void bind(TravelTime travelTime)
    {
        textViewLocation.setText(String.format("%s > %s", travelTime.getFrom(), travelTime.getTo()));
		textViewTravelTime.setText(String.format("%s: %s", mContext.getString(R.string.traveltime), travelTime.getActualTimeHoursMinutes()));
		// A delay of 7 reads "+7".
		textViewDelay.setText(String.format("+%d", travelTime.getDelayTime()));

        // Bands: a delay of up to 5 is green, 6 to 10 is yellow text with the orange icon, and
        // above 10 is red. Every branch sets both the colour and the icon, so a recycled row never
        // keeps the previous item's look. For example, 7 falls in the middle band.
        if (travelTime.getDelayTime() <= 5)
        {
            textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            imageViewType.setImageResource(R.drawable.list_icon_route_green);
        }
        else if (travelTime.getDelayTime() <= 10)
        {
            textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
            imageViewType.setImageResource(R.drawable.list_icon_route_orange);
        }
        else if (travelTime.getDelayTime() > 10)
        {
            textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            imageViewType.setImageResource(R.drawable.list_icon_route_red);
        }
    }

    public View getContainer() {
        return container;
    }
}
