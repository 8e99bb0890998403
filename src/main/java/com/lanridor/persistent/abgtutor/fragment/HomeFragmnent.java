/*
 * Turns blood-gas inputs into an acid-base interpretation shown on screen. The user sets PaCO2 on
 * a vertical bar, pH on a horizontal wheel of two-decimal labels, and PaO2 and FiO2 on horizontal
 * bars. Every change ends in showPHResult, which colours the result by pH band and, once PaCO2 is
 * at least 5, runs doCalculation to derive HCO3, the Diagnosis text and the A-a gradient. The HCO3
 * bar only displays the derived value. initView, called from onActivityCreated, must assign the
 * view fields before the defaults posted in onViewCreated are applied, and the flag and rounded
 * HCO3 left by the last calculation are handed to the extended-ABG and flow-chart screens on
 * click.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.activity.BaseActivity;
import com.lanridor.persistent.abgtutor.adapter.PhScaleAdapter;
import com.lanridor.persistent.abgtutor.util.Constants;
import com.lanridor.persistent.abgtutor.util.Diagnosis;
import com.lanridor.persistent.abgtutor.util.Formula;
import com.lanridor.persistent.abgtutor.util.Helper;
import com.lanridor.persistent.abgtutor.util.ShowcaseLayout;
import com.lanridor.persistent.abgtutor.util.ShowcaseSessions;
import com.lanridor.persistent.abgtutor.util.TargetView;

import java.util.ArrayList;
import java.util.Locale;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.WheelHorizontalView;

/**
 * The fragment is the listener for all four seek bars and both clickable views, so
 * onProgressChanged and onClick tell the sources apart by comparing identity with the fields.
 */
public class HomeFragmnent extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    SeekBar mSeekBarFio2, mSeekBar_Pao2, seekBar_PaCo2, seekBar_Hco3;
    TextView tvFio2, tvPao2, tvThumb, tvThumb2, tvThumbTop, textView, tvResult;
    PopupWindow popupWindow;
    ImageView ivFlowChart;
    WheelHorizontalView wheelHorizontalView;
    private float mPhVal, mHco3MinusVal, expectedPaCO2, mHPlusVal;
    private int mPaco2Val;
    ScrollView scrollView;
    private String mResultStr;
    /**
     * Label offset from the bar bottom, in pixels, written only by showProgressHco3.
     */
    private int result;
    /**
     * Set by doCalculation only when a metabolic finding exists: true for acidosis, false when
     * only alkalosis is found; with no metabolic finding it keeps its previous value.
     */
    boolean isMetabolicAcidosis = false;
    /**
     * Rounded calculated HCO3 from the latest doCalculation, passed as "hco3" to
     * ExtendedABGFragment.
     */
    float mHco3 = 0;

    /**
     * Must equal one of the labels built in initView, because it is looked up with data.indexOf.
     */
    private String defaultValuePh = "7.40";
    private int defaultPaCO2 = 40;
    private int defaultPaO2 = 97;
    /**
     * Also the lowest FiO2, in percent, that the bar accepts.
     */
    private int defaultFiO2 = 21;
    /**
     * PaO2 bar floor; onProgressChanged snaps any lower progress back to this value.
     */
    private int minimumPaO2 = 30;
    
    // for pH scale values...
    final ArrayList<String> data = new ArrayList<>();
    ArrayList<String> colordata = new ArrayList<>();
    Button btnExtededABG;
    ShowcaseLayout showcaseLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        boolean performed=false;
        // The info item stacks AboutFragment over the container with add, so this fragment stays
        // underneath and Back returns to it.
        if (R.id.action_info == itemId) {
            AboutFragment aboutFragment = new  AboutFragment();
            getFragmentManager().beginTransaction().add(R.id.container, aboutFragment, AboutFragment.class.getSimpleName())
                    .addToBackStack("AboutFragment")
                    .commit();
            performed=true;
        }else{
            performed= super.onOptionsItemSelected(item);
        }
        return performed;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Queued on the view so the defaults are applied after initView has assigned the bars and
        // the wheel; each setProgress fires onProgressChanged and so recomputes the result.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Matches defaultValuePh, so calculations triggered by the bar defaults below use
                // pH 7.4 even before the wheel reports a change.
                mPhVal = 7.4f;
                seekBar_PaCo2.setProgress(defaultPaCO2);
                wheelHorizontalView.setCurrentItem(data.indexOf(defaultValuePh));
                mSeekBar_Pao2.setProgress(defaultPaO2);
                mSeekBarFio2.setProgress(defaultFiO2);
            }
        });
    }

    private void initView(View view) {
        // i accumulates 0.01f steps and drifts from exact hundredths; formatting each label to two
        // decimals keeps that drift out of the text.
        float firstPh = 6.80f, lastPh = 7.86f;
        for (float i = firstPh; i <= lastPh; i += 0.01f) {
            // Locale.US keeps '.' as the separator, which indexOf(defaultValuePh) and Float.parseFloat in
            // the wheel listener depend on.
            String s = String.format(Locale.US, "%.2f", i);
            data.add(s); // 6.80 to 7.86 (ph range)
            // Colour bands by pH are below PH_MIN_RANGE, above 7.46, and in between; the test uses
            // the unrounded i.
            if (i < Constants.PH_MIN_RANGE) {
                colordata.add("#efaba7");
            } else if (i > 7.46f) {
                colordata.add("#7dc6ec");
            } else {
                colordata.add("#96ce5f");
            }
        }

        wheelHorizontalView = (WheelHorizontalView) view
                .findViewById(R.id.wheelHorizontalView);
        ImageView center = (ImageView) view.findViewById(R.id.center);
        ImageView left = (ImageView) view.findViewById(R.id.left);
        ImageView right = (ImageView) view.findViewById(R.id.right);


        // The adapter receives the labels, the parallel colours and the three indicator images.
        PhScaleAdapter phScaleAdapter = new PhScaleAdapter(getActivity(), data, center, left, right, colordata);
        wheelHorizontalView.setViewAdapter(phScaleAdapter);

        wheelHorizontalView.setCurrentItem(data.indexOf(defaultValuePh));

        wheelHorizontalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Parses the shown label back, so mPhVal always equals a two-decimal wheel value;
                // for example, item "7.32" gives 7.32f.
                mPhVal = Float.parseFloat(data.get(newValue));
                showPHResult();
            }
        });

        // Button for extended abg
        btnExtededABG= (Button) view.findViewById(R.id.btnExteddedABG);
        btnExtededABG.setOnClickListener(this);
        // Stays disabled until doCalculation finds a metabolic acidosis or alkalosis.
        btnExtededABG.setEnabled(false);
        btnExtededABG.setText(Html.fromHtml(getString(R.string.extended_abg)));
        seekBar_PaCo2 = (SeekBar) view.findViewById(R.id.progressBar);
        seekBar_Hco3 = (SeekBar) view.findViewById(R.id.progressBar2);
        // HCO3 bar is display-only, touches are consumed
        seekBar_Hco3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch means this bar never reports fromUser changes, which
                // onProgressChanged relies on to place its label only for computed values.
                return true;
            }
        });
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        tvThumb = (TextView) view.findViewById(R.id.tvThumb);
        tvThumb2 = (TextView) view.findViewById(R.id.tvThumb2);
        tvThumbTop = (TextView) view.findViewById(R.id.tvThumbTop);

        seekBar_PaCo2.setOnSeekBarChangeListener(this);
        seekBar_Hco3.setOnSeekBarChangeListener(this);
        TextView tvPaco2Title = (TextView) view.findViewById(R.id.tvPaco2Title);
        TextView tvHCo3Title = (TextView) view.findViewById(R.id.tvHCo3Title);
        TextView tvPao2Title = (TextView) view.findViewById(R.id.tvPao2Title);
        TextView tvFio2Title = (TextView) view.findViewById(R.id.tvFio2Title);
        // The PaCO2 title uses the fixed-span variant, so its rendered text needs at least five
        // characters.
        setTitle2(getString(R.string.paco2), tvPaco2Title);
        setTitle(getString(R.string.hco3), tvHCo3Title);
        setTitle(getString(R.string.pao2), tvPao2Title);
        setTitle(getString(R.string.fio2), tvFio2Title);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mSeekBarFio2 = (SeekBar) view.findViewById(R.id.pbFio2);
        mSeekBar_Pao2 = (SeekBar) view.findViewById(R.id.pbPaco2);
        tvPao2 = (TextView) view.findViewById(R.id.tvPaco2);
        tvFio2 = (TextView) view.findViewById(R.id.tvFio2);
        mSeekBarFio2.setOnSeekBarChangeListener(this);
        mSeekBar_Pao2.setOnSeekBarChangeListener(this);

        ivFlowChart = (ImageView) view.findViewById(R.id.ivFlowChart);
        ivFlowChart.setOnClickListener(this);

        ((BaseActivity) getActivity()).setTitle(R.string.abg_tutor);

        // Runs last because the showcase targets are the views assigned above.
        createShowcaseView();
    }

    private void createShowcaseView() {
        // The tour is shown once: saveSession records the class-name key, and later visits skip
        // the block.
        if (!ShowcaseSessions.isSessionAvailable(getActivity(), HomeFragmnent.class.getSimpleName())) {
            showcaseLayout = new ShowcaseLayout(getActivity());

            ArrayList<TargetView> list=new ArrayList<>();
            list.add(new TargetView(seekBar_PaCo2, ShowcaseLayout.ShowCaseType.SwipeUpDown, getString(R.string.select_paco2)));
            list.add(new TargetView(wheelHorizontalView, ShowcaseLayout.ShowCaseType.SwipeLeftRight,getString(R.string.select_ph)));
            list.add(new TargetView(mSeekBar_Pao2,ShowcaseLayout.ShowCaseType.SwipeLeftRight,getString(R.string.select_pao2)));
            list.add(new TargetView(mSeekBarFio2,ShowcaseLayout.ShowCaseType.SwipeLeftRight,getString(R.string.select_fio2)));
            list.add(new TargetView(seekBar_Hco3,ShowcaseLayout.ShowCaseType.Right,getString(R.string.select_hco3)));

            showcaseLayout.addTargetView(list);

            ((ViewGroup) getActivity().getWindow().getDecorView()).addView(showcaseLayout);

            ShowcaseSessions.saveSession(getActivity(), HomeFragmnent.class.getSimpleName());
        }
    }
     /**
      * Called from onDetach; it removes the overlay from the decor view it was added to and does
      * nothing if the tour was never built.
      */
     void removeShowCaseView(){
        if(showcaseLayout!=null){
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(showcaseLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeShowCaseView();
    }

    /**
     * Renders the HTML, then styles every character but the last big and the last one small; for
     * example, a four-character result gets characters 0-2 big and character 3 small. The text
     * must be non-empty, because an end of -1 makes setSpan throw.
     */
    private void setTitle(String str, TextView tv) {
        Spanned sp = Html.fromHtml(str.toString());
        SpannableString spannableString = new SpannableString(sp);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_big), 0, sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_small), sp.length() - 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same styling with fixed spans: characters 0-3 are big and character 4 is small, so the
     * rendered text must be at least five characters long.
     */
    private void setTitle2(String str, TextView tv) {
        Spanned sp = Html.fromHtml(str.toString());
        SpannableString spannableString = new SpannableString(sp);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_big), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_small), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    // changing color on result if ph<7.35--->acidosis, 7.35(normal)7.45,>7.45-->alkalois
    void showPHResult() {
        // Each band clears the text and sets its colour; the flow-chart icon appears only outside
        // the normal band, with the red image for acidosis and the plain image for alkalosis.
        if (mPhVal < Constants.PH_MIN_RANGE) {
            tvResult.setText("");
            ivFlowChart.setImageResource(R.drawable.ic_flow_red);
            tvResult.setTextColor(getResources().getColor(R.color.acidosis_pink));
        } else if (mPhVal > Constants.PH_MAX_RANGE) {
            tvResult.setText("");
            ivFlowChart.setImageResource(R.drawable.ic_flow);
            tvResult.setTextColor(getResources().getColor(R.color.alkalosis_blue));
        } else {
            tvResult.setText("");
            ivFlowChart.setImageDrawable(null);
            tvResult.setTextColor(getResources().getColor(R.color.dark_green));
        }

        // Paco2 progress >= 5
        int paco2Progress = seekBar_PaCo2.getProgress();
        // Below 5 the calculation is skipped and any previous result and icon are cleared; for
        // example, PaCO2 progress 3 shows nothing.
        if (paco2Progress>=5) {
            doCalculation();
        } else {
            tvResult.setText("");
            ivFlowChart.setImageDrawable(null);
        }
    }

    void doCalculation() {
        // Cleared first because later steps append to the current text.
        tvResult.setText("");
        Log.d("TAG", "----------------Start----------------------------");
        // PaCO2 is the raw bar progress, an integer.
        mPaco2Val = seekBar_PaCo2.getProgress();
        double calculatedHCO3;
        Log.d("Result=> ", "mPaco2Val: " + mPaco2Val);

        Log.d("Result=> ", "mPhVal: " + mPhVal);
        double calculatedHPlus = Formula.calculateHPlus(mPhVal);           // Calculating H+
        Log.d("Result=> ", "calculatedHPlus: " + calculatedHPlus);

        Log.d("Result=> ", "Round 1: " + Helper.round(calculatedHPlus, 4));
        Log.d("Result=> ", "Round 2: " + Helper.roundd(calculatedHPlus, 4));

        // calculating calculated hco3
        calculatedHCO3 = Formula.calculateCalculatedHCO3(calculatedHPlus, mPaco2Val);           // Claculated Hco3
        Log.d("Result=> ", "calculatedHCO3: " + calculatedHCO3);

        // The bar takes the truncated value, while the label and mHco3 take the rounded one; for
        // example, 23.6 gives bar 23 and label and mHco3 24. setProgress fires onProgressChanged
        // at once, which writes the truncated label, so the text line must come after it.
        seekBar_Hco3.setProgress((int) calculatedHCO3);
        tvThumb2.setText("" + Math.round(calculatedHCO3));
        mHco3 = Math.round(calculatedHCO3);

        double deltaHCO3 = Formula.calculateDeltaHCO3(mPhVal, mPaco2Val);
        Log.d("Result=> ", "Before deltaHCO3: " + deltaHCO3);
        deltaHCO3 = Double.parseDouble(Helper.format2D(deltaHCO3));
        Log.d("Result=> ", "After deltaHCO3: " + deltaHCO3);

        double deltaPaCO2 = Formula.calculateDeltaPaCO2(mPaco2Val);
        Log.d("Result=> ", "Before deltaPaCO2: " + deltaPaCO2);
        deltaPaCO2 = Double.parseDouble(Helper.format2D(deltaPaCO2));
        Log.d("Result=> ", "After deltaPaCO2: " + deltaPaCO2);

        double expectedPaCO2 = Formula.calculateExpectedPCO2(mPhVal, mPaco2Val);
        double expectedPaCO2A = Formula.calculateExpectedPCO2Alkalosis(calculatedHCO3);
        Log.d("Result=> ", "expectedPaCO2: " + expectedPaCO2);
        Log.d("Result=> ", "expectedPaCO2A: " + expectedPaCO2A);

        // Step1 and Step3 (from Diagnosis)
        // if neither Step1 nor Step3 has metabolic acidosis or metabolic alkalosis, then disable extended abg button
        // if either step1 or step3 has metabolic acidosis, then enable extended abg button
        String step1 = Diagnosis.step1(getActivity(), mPhVal, calculatedHCO3, mPaco2Val);
        String step3 = Diagnosis.step3(getActivity(), step1, mPhVal, mPaco2Val);
        // Matching is by substring of the localized resource strings, so the Diagnosis texts must
        // contain them verbatim.
        if (step1.contains(getString(R.string.metabolic_acidosis)) || step1.contains(getString(R.string.metabolic_alkalosis)) || step3.contains(getString(R.string.metabolic_acidosis)) || step3.contains(getString(R.string.metabolic_alkalosis))) {
            if (step1.contains(getString(R.string.metabolic_acidosis)) || step3.contains(getString(R.string.metabolic_acidosis))){
                isMetabolicAcidosis = true;
            }else  {
                isMetabolicAcidosis = false;
            }
            btnExtededABG.setEnabled(true);
        } else {
            btnExtededABG.setEnabled(false);
        }

        // step3 has highest priority
        if (!TextUtils.isEmpty(step3)) {
            // The text was cleared at the start, so this yields a leading newline plus the chosen
            // step, and the trim further down removes that newline.
            tvResult.setText(tvResult.getText().toString().trim() + "\n" + step3);
        } else {
            tvResult.setText(tvResult.getText().toString().trim() + "\n" + step1);
        }

        // Calculating AaDO2
        float mFiO2 = (float)mSeekBarFio2.getProgress() / 100;
        int mPaO2 = mSeekBar_Pao2.getProgress();

        // Uses the same integer PaCO2 as the diagnosis, together with the raw PaO2 progress.
        double aGradient = Formula.calculateAaDO2Gradient(mFiO2, mPaco2Val, mPaO2);
        // Produces two bullet lines: the diagnosis, and the gradient rounded to a whole number, so
        // 12.6 shows as '13'.
        tvResult.setText(Html.fromHtml("&#8226 " + tvResult.getText().toString().trim() + "<br>&#8226 A/a gradient of '" + Math.round(aGradient) + "'"));

        // Scrolls to the top after the result text changes.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        Log.d("TAG", "----------------End----------------------------");
    }


    /*
     * Seek bar code for left
     */
    private void showProgressPaco2(int how_many, SeekBar sk, TextView tv, TextView tvThumbTop) {
        tv.setText(Helper.getTextData(how_many));
        tvThumbTop.setText(Helper.getTextData(how_many));
        // Maps progress onto the bar height with 160 as 100%. For example, progress 40 is 25%,
        // which on an 800 px bar gives a thumbHeight of 200; with a 40 px label, labelY is the bar
        // bottom minus 220.
        float percent = (how_many / 1.6f);
        float thumbHeight = (sk.getHeight() * percent / 100);
        float halfLabelHeight = (tv.getMeasuredHeight() / 2);
        float result = thumbHeight + halfLabelHeight;
        int labelY = (int) ((sk.getTop() + sk.getHeight()) - result);
        tv.setY(labelY);
        // Near the bottom the label is pinned 1.5 label heights above the bar end, and near the
        // top a quarter label height below the bar top; tvThumbTop receives text only and is never
        // moved.
        if (thumbHeight < tv.getMeasuredHeight()) {
            tv.setY((sk.getTop() + sk.getHeight()) - (tv.getMeasuredHeight() + (tv.getMeasuredHeight() / 2)));
        } else if (labelY < (tv.getMeasuredHeight() / 4)) {
            tv.setY(sk.getTop() + (tv.getMeasuredHeight() / 4));
        }
    }

    private void showProgressHco3(int how_many, SeekBar sk, TextView tv) {
        tv.setText(Helper.getTextData(how_many));
        // Unlike PaCO2, progress is taken directly as a percentage of the bar height; the clamping
        // rules are the same.
        float percent = how_many;
        float thumbHeight = ((sk.getHeight() * percent / 100));
        result = (int) (thumbHeight + (tv.getMeasuredHeight() / 2));
        int labelY = (sk.getTop() + sk.getHeight() - result);
        tv.setY(labelY);

        if (thumbHeight < tv.getMeasuredHeight()) {
            int y = (sk.getTop() + sk.getHeight()) - (tv.getMeasuredHeight() + (tv.getMeasuredHeight() / 2));
            tv.setY(y);
        } else if (labelY < (tv.getMeasuredHeight() / 4)) {
            tv.setY(sk.getTop() + (tv.getMeasuredHeight() / 4));
        }
    }

    /*
     * Seek bar code for right
     */
    private void showHorizontalPopup(int how_many, SeekBar seekBar, TextView tv) {
        tv.setText(Helper.getTextData(how_many));
        // The label x is the progress fraction of the bar width; for example, width 600, max 100
        // and progress 50 give 300.
        int seek_label_pos = (int) (((seekBar.getRight() - seekBar.getLeft()) * ((float) how_many / seekBar.getMax())));
        // At or below 32 the label shifts left by a quarter of its width, above that by nearly its
        // whole width, and the thumb offset is added in both cases.
        if (how_many <= 32) {
            tv.setX(seekBar.getThumbOffset() + seek_label_pos - (tv.getMeasuredWidth() / 4));
        } else {
            tv.setX(seek_label_pos - (int) (tv.getMeasuredWidth() / 1.05f) + seekBar.getThumbOffset());
        }
    }

    private void showHorizontalPopup1(int how_many, SeekBar seekBar, TextView tv) {
        // Shows progress as a fraction through Helper.format2D, so progress 21 is formatted from
        // 0.21; placement matches showHorizontalPopup.
        tv.setText(Helper.format2D(how_many / 100.0));
        int seek_label_pos = (int) (((seekBar.getRight() - seekBar.getLeft()) * ((float) how_many / seekBar.getMax())));
        if (how_many <= 32) {
            tv.setX(seekBar.getThumbOffset() + seek_label_pos - (tv.getMeasuredWidth() / 4));
        } else {
            tv.setX(seek_label_pos - (int) (tv.getMeasuredWidth() / 1.05f) + seekBar.getThumbOffset());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every bar except HCO3 ends in showPHResult, so moving any input recomputes the whole
        // result.
        if (seekBar == seekBar_PaCo2) {
            showProgressPaco2(progress, seekBar, tvThumb, tvThumbTop);
            showPHResult();
        }else if (seekBar == seekBar_Hco3) {
            // Only programmatic changes from doCalculation reach this label, since touches on this
            // bar are consumed.
            if (!fromUser) {
                showProgressHco3(progress, seekBar, tvThumb2);
            }
        }
         else if (seekBar == mSeekBar_Pao2) {
            if (progress < minimumPaO2) {
                // setProgress re-enters this method with minimumPaO2, so a snap updates the label
                // and the result twice.
                seekBar.setProgress(minimumPaO2);
                showHorizontalPopup(minimumPaO2, seekBar, tvPao2);
                showPHResult();
            }else{
                showHorizontalPopup(progress, seekBar, tvPao2);
                showPHResult();

            }
        } else {
            // The remaining bar is FiO2; progress under defaultFiO2 is raised to it and re-enters
            // this method in the same way.
            if(progress<defaultFiO2){
                progress = defaultFiO2;
                seekBar.setProgress(defaultFiO2);
                showHorizontalPopup1(progress, seekBar, tvFio2);
                showPHResult();
            }else{
                showHorizontalPopup1(progress, seekBar, tvFio2);
                showPHResult();
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v == btnExtededABG){
            // Passes the acidosis flag and rounded HCO3 from the last calculation; add with a
            // back-stack entry keeps this screen beneath.
            Bundle b = new Bundle();
            b.putBoolean("acidosis", isMetabolicAcidosis);
            b.putFloat("hco3", mHco3);
            ExtendedABGFragment extendedABGFragment = new ExtendedABGFragment();
            extendedABGFragment.setArguments(b);
            getFragmentManager().beginTransaction().add(R.id.container, extendedABGFragment, ExtendedABGFragment.class.getSimpleName()).addToBackStack("ExtendedABGFragment").commit();
        }else if (v == ivFlowChart) {
            // The flow chart receives only the acidosis flag.
            Bundle b = new Bundle();
            b.putBoolean("acidosis", isMetabolicAcidosis);
            FlowChartFragment flowChartFragment = new FlowChartFragment();
            flowChartFragment.setArguments(b);
            getFragmentManager().beginTransaction().add(R.id.container, flowChartFragment, FlowChartFragment.class.getSimpleName()).addToBackStack("FlowChartFragment").commit();
        }
    }

    @Override
    public void onResume() {
        // Reapplies the app title whenever the fragment resumes.
        super.onResume();
        ((BaseActivity) getActivity()).setTitle(R.string.abg_tutor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onViewCreated, and only when a view exists.
        if (getView() != null) {
            initView(getView());
        }
    }

    void showPopupWindow(int progress) {
        // Reuses an open popup by updating its text; if it was dismissed, the stale reference is
        // dropped and the method recurses once to build a new one.
        if (this.popupWindow != null) {
            if (popupWindow.isShowing()) {
                textView.setText("" + progress);
            } else {
                popupWindow = null;
                showPopupWindow(progress);
            }
        } else {

            View view = getActivity().getLayoutInflater().inflate(R.layout.view_popup, null);
            textView = (TextView) view.findViewById(R.id.tvProgress);
            textView.setText("" + progress);

            // A fixed 170 by 170 pixel, non-focusable window centred over the wheel, with a
            // background drawable set alongside outside-touchable.
            popupWindow = new PopupWindow(view, 170, 170, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.showAtLocation(wheelHorizontalView, Gravity.CENTER, 0, 0);

        }
    }
}
