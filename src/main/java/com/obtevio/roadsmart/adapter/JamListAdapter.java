/*
 * Lists traffic jams in a RecyclerView. TrafficJamViewHolder fills each row, and a tap on a row's
 * container reports that jam to the listener. updateJams replaces the contents of the list given
 * to the constructor and then redraws.
 */
package com.obtevio.roadsmart.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.viewholders.TrafficJamViewHolder;
import com.obtevio.roadsmart.model.TrafficJam;

import java.util.ArrayList;
import java.util.List;

public class JamListAdapter extends RecyclerView.Adapter<TrafficJamViewHolder> {

    private final OnJamClickedListener mCallback;

    public interface OnJamClickedListener {
        void onJamClicked(TrafficJam trafficJam);
    }

    /**
     * The caller's list itself. updateJams clears and refills it, so the caller sees the new
     * contents too.
     */
    private List<TrafficJam> mTrafficJams;

    public JamListAdapter(@NonNull List<TrafficJam> trafficJams, OnJamClickedListener callback) {
        mTrafficJams = trafficJams;
        mCallback = callback;
    }

    @Override
    public TrafficJamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customlist_jams, parent, false);
        return new TrafficJamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TrafficJamViewHolder holder, int position) {
        final TrafficJam trafficJam = mTrafficJams.get(position);
        holder.bind(trafficJam);
        // The listener is set again on every bind, replacing the old one. A recycled row therefore
        // reports the jam it currently shows.
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onJamClicked(trafficJam);
            }
        });
    }

    /**
     * Keeps the same list object and swaps its contents.
     */
    public void updateJams(ArrayList<TrafficJam> updatedTrafficJamsList) {
        mTrafficJams.clear();
        mTrafficJams.addAll(updatedTrafficJamsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mTrafficJams != null ? mTrafficJams.size() : 0;
    }
}
