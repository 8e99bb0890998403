/*
 * Shows an anion gap bar for sodium, chloride, anion gap and bicarbonate, seeded from the "hco3"
 * argument, and classifies the gap as low, normal or high. A serum albumin stepper changes the
 * value in 0.5 steps. While albumin is below Constants.SERUM_ALBUMIN_DEFAULT_VALUE, isSAEnabled is
 * true and the gap is corrected with Formula.calculateCorrectedAnionGap4Albumin. Every change,
 * whether a stepper tap or a drag on the bar, ends in showAnionGapResult. That method relabels
 * resultBtn and rebinds it to push the matching detail fragment over this one. A first-run
 * showcase overlay is attached to the window and removed on detach.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.util.Constants;
import com.lanridor.persistent.abgtutor.util.Formula;
import com.lanridor.persistent.abgtutor.util.ShowcaseLayout;
import com.lanridor.persistent.abgtutor.util.ShowcaseSessions;
import com.lanridor.persistent.abgtutor.util.TargetView;
import com.lanridor.persistent.abgtutor.widget.AnoinGapBar;

import java.util.ArrayList;

public class AnionGapFragment extends Fragment {
    private AnoinGapBar drawView;
    private ImageView plus,minus;
    private TextView serum_albomin,serum_albomin_corrected;
    private double serum_albomin_value=Constants.SERUM_ALBUMIN_DEFAULT_VALUE;
    private float calculatedHCO3;
    public Button resultBtn;
    /**
     * True while the shown albumin is below the default; bar drags then recompute the gap from the
     * bar's current state.
     */
    boolean isSAEnabled=false;
    int lNA,lAG,lCl;

    ShowcaseLayout showcaseLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_anion_cap, container,
                false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.anion_gap));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) initView(getView());
    }

    private void initView(View view) {
        // Arguments must be set; a missing "hco3" key gives 0.
        calculatedHCO3 = getArguments().getFloat("hco3", 0);
        LinearLayout topLay = (LinearLayout)view. findViewById(R.id.anion_bar_container);

        resultBtn = (Button) view.findViewById(R.id.resultBtn);
        serum_albomin = (TextView)view.findViewById(R.id.serum_albomin_count);
        serum_albomin_corrected = (TextView)view.findViewById(R.id.corrected_ag);

        plus = (ImageView)view.findViewById(R.id.xIvPlus);
        minus= (ImageView)view.findViewById(R.id.xIvMinus);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is the stored albumin value, so it is read back before each
                // step and must parse as a double, for example "4.0" as written by the line below.
                serum_albomin_value = Double.parseDouble(serum_albomin.getText().toString());
                // Caps at 8: from 7.5 a tap gives 8.0, and at 8.0 further taps do nothing.
                if(serum_albomin_value<8) {
                    serum_albomin_value = serum_albomin_value + 0.5;
                    serum_albomin.setText(""+serum_albomin_value);

                    // Below the default albumin the gap is corrected and later drags keep
                    // correcting it. At or above the default, the corrected field reads "NA" and
                    // the bar's getAGValue is classified without correction.
                    if(serum_albomin_value <Constants.SERUM_ALBUMIN_DEFAULT_VALUE){

                        double AG  = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(),serum_albomin_value);
                        double NA = drawView.getNaValue();
                        double CL =  NA-AG -calculatedHCO3;

                        serum_albomin_corrected.setText(""+AG);
                        showAnionGapResult( Math.round(AG), CL);

                        isSAEnabled = true;
                    }else {
                        isSAEnabled = false;

                        serum_albomin_corrected.setText("NA");
                        double AG  = drawView.getAGValue();
                        double NA = drawView.getNaValue();
                        double CL =  NA-AG -calculatedHCO3;
                        showAnionGapResult(Math.round(AG), CL);

                    }

                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serum_albomin_value = Double.parseDouble(serum_albomin.getText().toString());
                // Floor at 0.5: from 1.0 a tap gives 0.5, and at 0.5 further taps are ignored.
                if(serum_albomin_value>0.5) {
                    serum_albomin_value = serum_albomin_value - 0.5;
                    serum_albomin.setText(""+serum_albomin_value);

                    if(serum_albomin_value <Constants.SERUM_ALBUMIN_DEFAULT_VALUE){
                        isSAEnabled = true;
                        double AG  = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(),serum_albomin_value);
                        double NA = drawView.getNaValue();
                        double CL =  NA-AG -calculatedHCO3;
                        showAnionGapResult(Math.round(AG), CL);
                        serum_albomin_corrected.setText(""+AG);
                    }else {
                        isSAEnabled = false;
                        serum_albomin_corrected.setText("NA");
                        double AG  = drawView.getAGValue();
                        double NA = drawView.getNaValue();
                        double CL =  NA-AG -calculatedHCO3;
                        showAnionGapResult(Math.round(AG), CL);

                    }

                }
            }
        });
        // The first showAnionGapResult call a few lines down enables it, because the three bands
        // cover every finite gap.
        resultBtn.setEnabled(false);

        // Built before the first classification, since the stepper handlers, showAnionGapResult
        // and calculateCorrectedAGShowResult all read the bar.
        drawView = new AnoinGapBar(getActivity());
        drawView.setBackgroundColor(Color.WHITE);

        drawView.setNAMaxValue(Constants.ANION_GRAPH_MAX_VALUE);
        // The gap is what is left of a sodium of 140 after chloride 110 and rounded bicarbonate.
        // For example, an hco3 of 23.6 rounds to 24, giving 140 - (24 + 110) = 6.
        int AG = 140-(Math.round(calculatedHCO3)+110);
        drawView.setTopNa(140);
        drawView.setTopCl(110);
        drawView.setTopAG(AG);
        drawView.setTopHCO3(Math.round(calculatedHCO3));
        drawView.setHCO3Color("#2facde");
        drawView.setAGColor("#fc4830");
        drawView.setCLColor("#69c750");
        drawView.setNaPlusColor("#ff9626");

        /**
         * Initial anion gap, corrected for the serum albumin shown on screen.
         */
        serum_albomin_value = Double.parseDouble(serum_albomin.getText().toString());
        // The first classification starts from the gap the bar shows, corrected for the albumin
        // shown on screen.
        double anionGap = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(),serum_albomin_value);
        // Uses the fixed seed sodium of 140, since the bar has not been moved yet.
        double CL = 140.0-anionGap-calculatedHCO3;
        showAnionGapResult(anionGap, CL);

        drawView.setAnoinBarChangelistener(new AnoinGapBar.AnionBarChangesListener() {
            @Override
            public void onBarChanged(int NA, int Cl, int AG) {
                    // The values the bar last reported.
                    lNA = NA;
                    lCl= Cl;
                    lAG = AG;
                    serum_albomin_value = Double.parseDouble(serum_albomin.getText().toString());
                    double anionGap = Formula.calculateCorrectedAnionGap4Albumin(AG,serum_albomin_value);
                // Both branches classify the albumin-corrected gap. Without albumin correction the
                // value comes from this callback's AG, and with it the value is re-read from the
                // bar.
                if(!isSAEnabled){
                    showAnionGapResult(anionGap,Cl);
                }else{
                    calculateCorrectedAGShowResult();
                }
            }
        });

        topLay.addView(drawView);

        createShowcaseView();
    }

    private void showAnionGapResult(final double anionGap,final double CL) {
        // Three bands: below Constants.ANION_GAP_MIN_VALUE is low, from it up to 12 inclusive is
        // normal, and above 12 is high. For example, 12.0 is normal, while 12.4 is high but is
        // passed on as 12 after Math.round.
        if(anionGap <Constants.ANION_GAP_MIN_VALUE ){
            resultBtn.setText(getResources().getString(R.string.low_ag));
            resultBtn.setEnabled(true);
            // Each call replaces the button's listener, so a tap passes on the gap from the latest
            // classification.
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("correctedAnionGap", Math.round(anionGap));

                    LowAnionGapFragment lowAnionGapFragment = new LowAnionGapFragment();
                    lowAnionGapFragment.setArguments(bundle);
                    // The fragment is added over this one rather than replacing it, with a null
                    // back-stack name, so BaseActivity.updateTitle leaves the title unchanged
                    // while it is on top. Back pops it and reveals this screen again.
                    getFragmentManager().beginTransaction().add(R.id.container, lowAnionGapFragment)
                            .addToBackStack(null).commit();
                }
            });
        }else if(anionGap >=Constants.ANION_GAP_MIN_VALUE && anionGap <=12){
            resultBtn.setText(getResources().getString(R.string.normal_ag));
            resultBtn.setEnabled(true);
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("correctedAnionGap", Math.round(anionGap));

                    UrinaryAnionGapFragment urinaryFragment = new UrinaryAnionGapFragment();
                    urinaryFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container, urinaryFragment)
                            .addToBackStack(null).commit();
                }
            });
        }else if(anionGap >12.0){
            resultBtn.setText(getResources().getString(R.string.height_ag));
            resultBtn.setEnabled(true);
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("correctedAnionGap", Math.round(anionGap));
                    // The key is spelled "calculatedHCo3", which differs from the "hco3" key this
                    // fragment reads, so the receiver must use this exact spelling.
                    bundle.putFloat("calculatedHCo3", calculatedHCO3);
                    // The sodium the bar shows, moved or not.
                    bundle.putInt("NA", drawView.getNaValue());
                    HightAnionGapFragment highAnionGapFragment = new HightAnionGapFragment();
                    highAnionGapFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container, highAnionGapFragment)
                            .addToBackStack(null).commit();
                }
            });
        }

    }

    /**
     * Used while isSAEnabled is true; it reads the gap and sodium from the bar's current state
     * rather than from listener arguments, and uses the albumin value already stored.
     */
    private void calculateCorrectedAGShowResult() {

        double AG  = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(),serum_albomin_value);
        double NA = drawView.getNaValue();
        double CL =  NA-AG -calculatedHCO3;
        showAnionGapResult(AG, CL);

        serum_albomin_corrected.setText(""+AG);
    }

    private void createShowcaseView() {

        // The overlay appears only the first time for this class name. The session is saved right
        // after the overlay is added, so later creations skip it and leave showcaseLayout null.
        if (!ShowcaseSessions.isSessionAvailable(getActivity(), AnionGapFragment.class.getSimpleName())) {


            showcaseLayout = new ShowcaseLayout(getActivity());

        ArrayList<TargetView> targetViews = new ArrayList<>();


        // Both hints point at the same bar, one for swipes on its left side and one for its right.
        targetViews.add(new TargetView(drawView, ShowcaseLayout.ShowCaseType.SwipeUpDownLeft, getString(R.string.select_anion_gap)));
        targetViews.add(new TargetView(drawView, ShowcaseLayout.ShowCaseType.SwipeUpDownRight, getString(R.string.select_clorine)));

        showcaseLayout.addTargetView(targetViews);

        ((ViewGroup)getActivity().getWindow().getDecorView()).addView(showcaseLayout);

        ShowcaseSessions.saveSession(getActivity(), AnionGapFragment.class.getSimpleName());



        }
    }

    /**
     * showcaseLayout is null when the session already existed, so nothing is removed then.
     */
    void removeShowCaseView(){
        if(showcaseLayout != null) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(showcaseLayout);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // The overlay sits on the activity's decor view, not in this fragment's view, so it would
        // outlive the fragment unless removed here.
        removeShowCaseView();
    }
}
