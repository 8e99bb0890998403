/*
 * Inflates the low anion gap layout and sets the activity title to that screen's name when the
 * view is created; initView is called from onActivityCreated with getView() and has an empty body.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanridor.persistent.abgtutor.R;

public class LowAnionGapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_low_anion_gap, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.low_anion_gap));
        return view;
    }

    public void initView(View v){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }
}
