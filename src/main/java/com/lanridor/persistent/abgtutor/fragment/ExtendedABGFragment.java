/*
 * Offers the next step after an ABG reading. The anion gap button is enabled only when the
 * "acidosis" argument is true, and the metabolic alkalosis button only when it is false. Each
 * button adds its fragment over this one and pushes a back-stack entry named with that fragment's
 * simple class name, which BaseActivity.updateTitle maps to a screen title. The info menu item is
 * hidden for this screen, and the extended ABG title is reapplied on every resume.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.activity.BaseActivity;

public class ExtendedABGFragment extends Fragment implements View.OnClickListener {


    Button btnAnionGap,btnMetabolicAlkalosis;
    boolean isMetabolicAcidosis;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_extended_abg,container,false);
    }

    public void initView(View view){

        btnAnionGap = (Button)view.findViewById(R.id.btnAnionGap);
        btnMetabolicAlkalosis = (Button)view.findViewById(R.id.btnMetabolicAcidosis);

        btnAnionGap.setOnClickListener(this);
        btnMetabolicAlkalosis.setOnClickListener(this);

        if (isMetabolicAcidosis) {

            btnAnionGap.setEnabled(true);
            btnMetabolicAlkalosis.setEnabled(false);

        }else {

            btnAnionGap.setEnabled(false);
            btnMetabolicAlkalosis.setEnabled(true);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set, and a missing "acidosis" key means false. This is read before
        // initView, because that method sets which button is enabled.
        isMetabolicAcidosis = getArguments().getBoolean("acidosis", false);
        initView(getView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // R.id.action_info must already be in the menu the activity inflates, or findItem returns
        // null here.
        menu.findItem(R.id.action_info).setVisible(false);

    }

    @Override
    public void onClick(View view) {

        if (view == btnAnionGap) {

            Bundle bundle = new Bundle();
            // Forwards the bicarbonate unchanged, or 0 if absent, under the "hco3" key that
            // AnionGapFragment reads.
            bundle.putFloat("hco3", getArguments().getFloat("hco3", 0));

            AnionGapFragment anionGapFragment = new AnionGapFragment();
            anionGapFragment.setArguments(bundle);
            // The back-stack name must equal the simple class name, or BaseActivity.updateTitle
            // falls back to the app title.
            getFragmentManager().beginTransaction().add(R.id.container, anionGapFragment,AnionGapFragment.class.getSimpleName())
                    .addToBackStack("AnionGapFragment").commit();


        } else if (view == btnMetabolicAlkalosis){

            getFragmentManager().beginTransaction().add(R.id.container, new MetabolicAlkalosisFragmaent(),MetabolicAlkalosisFragmaent.class.getSimpleName())
                    .addToBackStack("MetabolicAlkalosisFragmaent").commit();

        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is set again whenever this screen becomes active.
        super.onResume();
        ((BaseActivity)getActivity()).setTitle(R.string.extended_abg_title);
    }
}
