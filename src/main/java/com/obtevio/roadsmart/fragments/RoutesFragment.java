package com.obtevio.roadsmart.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.adapter.RoutesPagerAdapter;

/**
 * Travel times, with a tab for the standard routes and one for the user's own routes.
 */
public class RoutesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_routes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.routes_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.routes_tabs);

        // The pages are children of this fragment, so they go when it is replaced.
        viewPager.setAdapter(new RoutesPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.routes_title);
    }
}
