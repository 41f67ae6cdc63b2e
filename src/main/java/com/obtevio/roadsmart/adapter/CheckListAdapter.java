/*
 * Shows road checks in a RecyclerView, keeping only the types whose on/off preference is set and
 * ordering them newest first or nearest first. The unfiltered source list lives in mAllChecks.
 * setChecks, updateList and updateSort each rebuild mCurrentChecks from it, filtering first and
 * sorting second, and then redraw. Binding and counting read only mCurrentChecks, so after
 * construction the list shows no rows until one of those three methods is called.
 */
package com.obtevio.roadsmart.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.viewholders.CheckViewHolder;
import com.obtevio.roadsmart.constants.CheckSortEnum;
import com.obtevio.roadsmart.data.ApiCheck;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.model.Check;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<CheckViewHolder> {

    /**
     * Handed to every holder in onBindViewHolder; CheckViewHolder decides when to call it.
     */
    private final OnCheckClickedListener mCallback;

    public interface OnCheckClickedListener {
        void onCheckClicked(Check check, View targetView);
    }

    private final SharedPreferences mSharedPreferences;

    /**
     * Unfiltered source of every rebuild. It can be the very list given to the constructor, which
     * setChecks then clears and refills in place.
     */
    private List<Check> mAllChecks;
    /**
     * Filtered and sorted result that rows are bound from. It is null until the first rebuild, and
     * also after a rebuild from a null mAllChecks.
     */
    private List<Check> mCurrentChecks;
    private CheckSortEnum mSortEnum;


    public CheckListAdapter(List<Check> checks, CheckSortEnum sortEnum, OnCheckClickedListener callback) {
        mAllChecks = checks;
        mSortEnum = sortEnum;
        mCallback = callback;
        // Preferences are read again on every filter pass, so a toggled type shows or hides at the
        // next updateList or updateSort.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext());
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_check, parent, false);
        return new CheckViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {
        Check check = mCurrentChecks.get(position);
        holder.bind(check, mCallback);
    }

    @Override
    public int getItemCount() {
        // A null mCurrentChecks, as before the first rebuild, counts as zero rows.
        return mCurrentChecks == null ? 0 : mCurrentChecks.size();
    }

    /**
     * On the first call the given list is copied. Later calls refill the existing mAllChecks
     * object, so anyone holding that list sees the change.
     */
    public void setChecks(List<Check> checks) {
        if (mAllChecks == null) {
            mAllChecks = new ArrayList<Check>(checks);
        } else {
            mAllChecks.clear();
            mAllChecks.addAll(checks);
        }
        updateList();
    }

    public void updateList() {
        List<Check> filteredChecks = getFilteredChecks(mAllChecks);
        mCurrentChecks = getSortedChecks(filteredChecks, mSortEnum);
        notifyDataSetChanged();
    }

    /**
     * Does the same rebuild as updateList, but stores the new order first so later rebuilds keep
     * it.
     */
    public void updateSort(CheckSortEnum sortType) {
        mSortEnum = sortType;
        mCurrentChecks = getSortedChecks(getFilteredChecks(mAllChecks), mSortEnum);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list or null for null input. A missing preference key counts as enabled, so by
     * default all four types pass. A check whose type matches none of the four cases is dropped.
     * For example, with "radar" set to false, three checks of types accident, radar and police
     * give two checks, in their original order.
     */
    private List<Check> getFilteredChecks(List<Check> checks) {
        List<Check> filteredChecks = null;
        if (checks == null) {
            filteredChecks = null;
        } else {
            filteredChecks = new ArrayList<>();
            for (Check check : checks) {
                switch (check.getType()) {
                    case ApiCheck.TYPE_ACCIDENT:
                        if (mSharedPreferences.getBoolean("accident", true)) {
                            filteredChecks.add(check);
                        }
                        break;
                    case ApiCheck.TYPE_RADAR:
                        if (mSharedPreferences.getBoolean("radar", true)) {
                            filteredChecks.add(check);
                        }
                        break;
                    case ApiCheck.TYPE_POLICE:
                        if (mSharedPreferences.getBoolean("police", true)) {
                            filteredChecks.add(check);
                        }
                        break;
                    case ApiCheck.TYPE_ROADWORK:
                        if (mSharedPreferences.getBoolean("roadwork", true)) {
                            filteredChecks.add(check);
                        }
                        break;
                }
            }
        }
        return filteredChecks;
    }

    /**
     * Sorts the given list in place and returns that same object. Callers pass the fresh list from
     * getFilteredChecks, so mAllChecks keeps its order. A null list stays null.
     */
    private List<Check> getSortedChecks(List<Check> checks, CheckSortEnum checkSortEnum) {
        List<Check> sortedChecks = null;
        if (checks == null) {
            sortedChecks = null;
        } else {
            switch (checkSortEnum) {
                case TIME:
                    java.util.Collections.sort(checks,
                            new Comparator<Check>() {
                                @Override
                                public int compare(Check lhs, Check rhs) {
                                    // Arguments are reversed, so the newest comes first: checks
                                    // created at 10:00 and 11:00 come out as 11:00, then 10:00.
                                    return rhs.getCreated().compareTo(lhs.getCreated());
                                }
                            });
                    sortedChecks = checks;
                    break;
                case DISTANCE:
                    java.util.Collections.sort(checks,
                            new Comparator<Check>() {
                                @Override
                                public int compare(Check lhs, Check rhs) {
                                    // CALCULATE distances of LHS & RHS;
                                    LocationTracker locationTracker = new LocationTracker(CustomApplication.getContext());
                                    // The current position is read anew inside every comparison,
                                    // not once per sort.
                                    double currentPosLat = locationTracker.getLatitude();
                                    double currentPosLon = locationTracker.getLongitude();

                                    Double distanceRhs = DistanceCalc.calc(currentPosLat, currentPosLon,
                                            rhs.getGeodata().getCoordinates().getLatitude(),
                                            rhs.getGeodata().getCoordinates().getLongitude()
                                    );

                                    Double distanceLhs = DistanceCalc.calc(currentPosLat, currentPosLon,
                                            lhs.getGeodata().getCoordinates().getLatitude(),
                                            lhs.getGeodata().getCoordinates().getLongitude()
                                    );

                                    // Ascending distance, so the nearest check comes first:
                                    // distances 3.2 and 0.8 give the 0.8 check first.
                                    return distanceLhs.compareTo(distanceRhs);
                                }
                            });
                    sortedChecks = checks;
                    break;
                default:
                    // Any other sort value keeps the filtered order, which is the order of
                    // mAllChecks.
                    sortedChecks = checks;
                    break;
            }
        }
        return sortedChecks;
    }

}
