/*
 * Lists saved personal routes with their current travel time and delay, colour-coded by the size
 * of the delay. A tap reports the route to the listener. A long-press deletes the route from the
 * "Routes" preference set and from the list. Although this is a RecyclerView adapter, rows are
 * built in ListView style: onCreateViewHolder makes an empty frame, and onBindViewHolder passes
 * the frame's child to getView as convertView. getView reuses a ViewHolder kept in the row's tag.
 */
package com.obtevio.roadsmart.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersonalRoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnTravelTimeClickedListener mCallback;
    /**
     * Assigned only inside the long-press handler.
     */
    private SharedPreferences sharedPreferences;

    private Context mContext;
    private List<MobirouteTraveltimeResponse> mTravelTimes;

    private static class ViewHolder {
        public TextView textViewLocation;
        public TextView textViewDelay;
        public TextView textViewTravelTime;
        public ImageView imageViewType;
        public LinearLayout checkBlock;
    }

    public interface OnTravelTimeClickedListener {
        void onTravelTimeClicked(MobirouteTraveltimeResponse travelTime);
    }

    public PersonalRoutListAdapter(Context c, List<MobirouteTraveltimeResponse> travelTimes, OnTravelTimeClickedListener callback) {
        this.mContext = c;
        // The list is kept as given, so the long-press removal below changes the caller's list too.
        this.mTravelTimes = travelTimes;
        this.mCallback = callback;
    }

    /**
     * A null list shows as an empty list.
     */
    public int getCount() {
        return mTravelTimes != null ? mTravelTimes.size() : 0;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Returns null when there is no list. A position outside the list throws as List.get does.
     */
    public MobirouteTraveltimeResponse getItem(int position) {
        return mTravelTimes != null ? mTravelTimes.get(position) : null;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Each row of the RecyclerView is a frame that holds the view getView makes for it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // On the first bind the frame is empty, so getChildAt(0) is null and getView inflates a
        // row. Later binds pass that same child back and update it in place.
        View row = getView(position, frame.getChildAt(0), frame);
        // Adds the row only once, so a rebind does not stack a second row into the frame.
        if (frame.getChildCount() == 0) {
            frame.addView(row);
        }
    }

    /**
     * Builds or refreshes one row. It needs a non-null list, which getItemCount ensures by
     * reporting zero rows otherwise.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MobirouteTraveltimeResponse travelTime = mTravelTimes.get(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.customlist_personal_travel_times, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewTravelTime = (TextView) convertView.findViewById(R.id.textview_traveltime);
            viewHolder.textViewDelay = (TextView) convertView.findViewById(R.id.tv_reported_at);
            viewHolder.textViewLocation = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.imageViewType = (ImageView) convertView.findViewById(R.id.imageview_travel_time);
            viewHolder.checkBlock = (LinearLayout) convertView.findViewById(R.id.checkblock);
            viewHolder.checkBlock.setTag(travelTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shows the route as "FN > TN", taken from the response's FN and TN values.
        viewHolder.textViewLocation.setText(String.format("%s > %s", travelTime.getFN(), travelTime.getTN()));

        viewHolder.textViewTravelTime.setText(String.format("%s: %s",
                getContext().getResources().getText(R.string.traveltime), travelTime.getActualTime()));

        // A fractional delay is cut off by the cast, so 10.7 is shown and judged as 10.
        int delay = (int) travelTime.getDelay();

        // Delays of 5 or less are green, 6 to 10 are yellow with an orange icon, and above 10 are
        // red. For example, 7 gives yellow text and the orange icon.
        if (delay <= 5) {
            // LOW CONGESTION
            viewHolder.textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            viewHolder.imageViewType.setImageResource(R.drawable.list_icon_route_green);
        } else if (delay <= 10) {
            // MEDIUM CONGESTION
            viewHolder.textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
            viewHolder.imageViewType.setImageResource(R.drawable.list_icon_route_orange);
        } else if (delay > 10) {
            // HIGH CONGESTION
            viewHolder.textViewDelay.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            viewHolder.imageViewType.setImageResource(R.drawable.list_icon_route_red);
        }
        // Shows text such as "+7 min".
        viewHolder.textViewDelay.setText(String.format("+%d min", delay));
        // Both listeners are replaced on every getView call, so they act on the travelTime of the
        // latest bind.
        viewHolder.checkBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onTravelTimeClicked(travelTime);
            }
        });
        viewHolder.checkBlock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                        getContext());
                Set<String> set = new HashSet<>();
                // copy, since the set returned by SharedPreferences must not be modified
                set = new HashSet<>(sharedPreferences.getStringSet("Routes", set));
                // Only an entry spelled exactly as FN, an underscore, then TN is removed. For
                // example, FN "A" and TN "B" give the key "A_B".
                set.remove(travelTime.getFN() + "_" + travelTime.getTN());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("Routes");
                editor.putStringSet("Routes", set);
                // commit writes synchronously, so the preference is saved before the row leaves
                // the list.
                editor.commit();

                // Removes the first element equal to this response from the shared list, then
                // redraws all rows.
                mTravelTimes.remove(travelTime);
                notifyDataSetChanged();
                // Returning true consumes the long-press, so the click listener does not also
                // fire.
                return true;
            }
        });

        return convertView;
    }
}
