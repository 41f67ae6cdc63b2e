/*
 * Lists standard travel times in a RecyclerView. TravelTimeViewHolder fills each row, and a tap on
 * the row container reports that travel time to the listener. updateTravelTimes either takes the
 * new list or refills the current one, then redraws.
 */
package com.obtevio.roadsmart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.viewholders.TravelTimeViewHolder;
import com.obtevio.roadsmart.model.TravelTime;

import java.util.List;

public class TravelTimesAdapter extends RecyclerView.Adapter<TravelTimeViewHolder> {

    private final OnTravelTimeClickedListener mCallback;

    public interface OnTravelTimeClickedListener {
        void onTravelTimeClicked(TravelTime travelTime);
    }

    /**
     * Holds the constructor's list itself, which can be null until the first update.
     */
    private List<TravelTime> mTravelTimes;

    public TravelTimesAdapter(List<TravelTime> travelTimes, OnTravelTimeClickedListener callback) {
        mTravelTimes = travelTimes;
        mCallback = callback;
    }

    @Override
    public TravelTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customlist_standard_travel_times, parent, false);
        return new TravelTimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TravelTimeViewHolder holder, int position) {
        final TravelTime travelTime = mTravelTimes.get(position);
        holder.bind(travelTime);
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onTravelTimeClicked(travelTime);
            }
        });
    }

    /**
     * With no list yet, the given list is kept as is. Otherwise the existing list, possibly the
     * caller's, is cleared and refilled.
     */
    public void updateTravelTimes(List<TravelTime> updatedTravelTimesList) {
        if (mTravelTimes == null) {
            mTravelTimes = updatedTravelTimesList;
        } else {
            mTravelTimes.clear();
            mTravelTimes.addAll(updatedTravelTimesList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mTravelTimes != null ? mTravelTimes.size() : 0;
    }
}
