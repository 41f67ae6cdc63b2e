/*
 * Binds and unbinds the three view fields of PersonalTravelTimeFrag. inject looks up each id in
 * the source through the ButterKnife Finder's findRequiredView, whose text names the field in the
 * error raised for a missing view, and then casts it. reset, called from the fragment's
 * onDestroyView, sets all three back to null.
 */
package com.obtevio.roadsmart.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class PersonalTravelTimeFrag$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.fragments.PersonalTravelTimeFrag target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_travel_times, "field 'travelTimesRecyclerView'");
    target.travelTimesRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_list, "field 'emptyView'");
    target.emptyView = view;
  }

  public static void reset(com.obtevio.roadsmart.fragments.PersonalTravelTimeFrag target) {
    target.travelTimesRecyclerView = null;
    target.swipeContainer = null;
    target.emptyView = null;
  }
}
