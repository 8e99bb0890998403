/*
 * Walks the user through a metabolic alkalosis decision tree with three linked spinners: the
 * urinary chloride choice decides whether the potassium step is filled and shown, and the
 * potassium choice decides whether the blood pressure step is filled and enabled. All three
 * spinners report to the single onItemSelected handler. It routes by spinner identity to a
 * show*Result method, which writes a result string into tvMetabolicResult and sets which later
 * rows are visible. Any item other than entries 1 and 2 of an option array, such as position 0,
 * clears or resets the later steps. Once a result is shown, the flow icon appears and opens
 * FlowChartFragment.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.activity.SpinnerAdapter;

public class MetabolicAlkalosisFragmaent extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Closed-item layout used by all three adapters; the drop-down rows are set to the same layout
     * in each init method.
     */
    public static final int LayoutID = android.R.layout.simple_spinner_item;
    Spinner spUrinaryCl, spUrinaryK, spBloodPressure;
    TextView tvMetabolicResult;
    TextView tvTitle1, tvTitle2, tvTitle3;

    /**
     * Loaded from array resources in initView; the result methods compare the selected string with
     * entries 1 and 2, so each array needs at least three entries.
     */
    String[] OPTIONS_CL;
    String[] OPTIONS_K;
    String[] OPTIONS_BP;
    
    /**
     * Rows for the second and third steps, shown only when the previous step's choice leads to
     * them.
     */
    RelativeLayout rlKplus, rlBloodPressure;
    ImageView ivDropDown1;
    ImageView ivDropDown2;
    ImageView ivDropDown3;
    ImageView icn_flow;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_metabolic, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView, so initView can find its children
        // here.
        initView(getView());
    }

    public void initView(View view) {
        spUrinaryCl = (Spinner) view.findViewById(R.id.spUrinaryCl);
        spUrinaryK = (Spinner) view.findViewById(R.id.spUrinaryK);
        spBloodPressure = (Spinner) view.findViewById(R.id.spBloodPressure);
        tvMetabolicResult = (TextView) view.findViewById(R.id.tvMetabolicResult);
        tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) view.findViewById(R.id.tvTitle3);

        // The titles are stored as HTML in string resources, so they are parsed to keep their
        // markup.
        tvTitle1.setText(Html.fromHtml(getString(R.string.title1)));
        tvTitle2.setText(Html.fromHtml(getString(R.string.title2)));
        tvTitle3.setText(Html.fromHtml(getString(R.string.title3)));

        OPTIONS_CL = getResources().getStringArray(R.array.OPTIONS_CL);
        OPTIONS_K = getResources().getStringArray(R.array.OPTIONS_K);
        OPTIONS_BP = getResources().getStringArray(R.array.OPTIONS_BP);

        rlBloodPressure = (RelativeLayout)view.findViewById(R.id.rlBloodPressure);
        rlKplus = (RelativeLayout)view.findViewById(R.id.rlKplus);
        // The blood pressure row starts hidden until a potassium choice calls for it.
        rlBloodPressure.setVisibility(View.INVISIBLE);

        spUrinaryCl.setOnItemSelectedListener(this);
        spUrinaryK.setOnItemSelectedListener(this);
        spBloodPressure.setOnItemSelectedListener(this);

        ivDropDown1 = (ImageView)view.findViewById(R.id.ivDropDown1);
        ivDropDown2 = (ImageView)view.findViewById(R.id.ivDropDown2);
        ivDropDown3 = (ImageView)view.findViewById(R.id.ivDropDown3);

        icn_flow = (ImageView)view.findViewById(R.id.icn_flow);
        // Hidden until a chloride or potassium choice produces a result.
        icn_flow.setVisibility(View.INVISIBLE);
        icn_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // false tells FlowChartFragment it was opened from the alkalosis screen rather
                // than the acidosis one.
                bundle.putBoolean("acidosis",false);
                Fragment flowChartFragment = new FlowChartFragment();
                flowChartFragment.setArguments(bundle);
                // add keeps this fragment underneath, and the back stack entry lets Back remove
                // the flow chart and return here with the selections kept.
                getFragmentManager().beginTransaction().add(R.id.container, flowChartFragment, FlowChartFragment.class.getSimpleName()).addToBackStack("FlowChartFragment").commit();
            }
        });
        // Only the chloride spinner gets an adapter at this point; the other two receive theirs
        // when an earlier choice enables them.
        initCLMinus();
    }

    private void initCLMinus() {
       // Each init method builds a new adapter, so setting it puts that spinner back on its first
       // item.
       SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), LayoutID, OPTIONS_CL);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spUrinaryCl.setAdapter(adapter);
    }

    private void initKplus() {
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), LayoutID, OPTIONS_K);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spUrinaryK.setAdapter(adapter);
    }

    private void initBloodPressure() {
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), LayoutID, OPTIONS_BP);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spBloodPressure.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // All three spinners share this listener, so the source is identified by reference
        // comparison.
        if(adapterView == spUrinaryCl){
            showCLResult((String) adapterView.getItemAtPosition(i));
        } else if(adapterView == spUrinaryK){
            showKResult((String) adapterView.getItemAtPosition(i));
        } else if(adapterView == spBloodPressure){
            showBloodPressureResult((String) adapterView.getItemAtPosition(i));
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void showCLResult(String selectedItem) {
        // Entry 1 ends the tree at the chloride step, so both later rows are hidden and this
        // result stands.
        if(selectedItem.equals(OPTIONS_CL[1])){
            tvMetabolicResult.setText(R.string.saline_responsive);
            icn_flow.setVisibility(View.VISIBLE);
            rlKplus.setVisibility(View.INVISIBLE);
            rlBloodPressure.setVisibility(View.INVISIBLE);

        } else if(selectedItem.equals(OPTIONS_CL[2])){
            // Entry 2 moves on to the potassium step: a fresh adapter starts it at position 0, and
            // the step is then enabled and shown.
            initKplus();
            enableKplus();
            rlKplus.setVisibility(View.VISIBLE);
            rlBloodPressure.setVisibility(View.INVISIBLE);
            tvMetabolicResult.setText(R.string.saline_resistent);
            icn_flow.setVisibility(View.VISIBLE);

        } else{
            // Any other item, such as position 0, clears the result and hides both later steps;
            // disableKplus also moves the potassium spinner back to position 0.
            icn_flow.setVisibility(View.INVISIBLE);
            tvMetabolicResult.setText("");
            disableKplus();
            disableKplus();
            rlKplus.setVisibility(View.INVISIBLE);
            rlBloodPressure.setVisibility(View.INVISIBLE);
        }
    }

    private void showKResult(String selectedItem) {
        // Entry 1 ends the tree at the potassium step; the blood pressure spinner is refilled and
        // disabled, so an earlier choice there no longer applies.
        if(selectedItem.equals(OPTIONS_K[1])) {
            tvMetabolicResult.setText(R.string.laxitive);
            rlBloodPressure.setVisibility(View.INVISIBLE);
            icn_flow.setVisibility(View.VISIBLE);
            initBloodPressure();
            disableBloodPressure();


        } else if(selectedItem.equals(OPTIONS_K[2])) {
            // Entry 2 clears the result until a blood pressure choice is made in the row shown
            // below.
            tvMetabolicResult.setText("");
            initBloodPressure();
            enableBloodPressure();
            rlBloodPressure.setVisibility(View.VISIBLE);
        } else {
            // When potassium is at position 0, the result depends only on chloride: entry 1 or 2
            // shows saline_resistent, and anything else clears the text.
            if(spUrinaryCl.getSelectedItem().equals(OPTIONS_CL[1]) || spUrinaryCl.getSelectedItem().equals(OPTIONS_CL[2])){
                tvMetabolicResult.setText(R.string.saline_resistent);
            } else{
                tvMetabolicResult.setText("");
            }

            disableBloodPressure();
            rlBloodPressure.setVisibility(View.INVISIBLE);
        }

    }

    private void showBloodPressureResult(String selectedItem) {
        // Blood pressure choices only set a result while potassium is not at entry 1, and position
        // 0 here leaves the current text as it is.
        if(!spUrinaryK.getSelectedItem().equals(OPTIONS_K[1]))

        {
            if (selectedItem.equals(OPTIONS_BP[1])) {
                tvMetabolicResult.setText(R.string.gitelam);
                icn_flow.setVisibility(View.VISIBLE);
            } else if (selectedItem.equals(OPTIONS_BP[2])) {
                tvMetabolicResult.setText(R.string.mineralcorticoid);
                icn_flow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Greys out the potassium step and resets its spinner to position 0; if that changes the
     * position, onItemSelected reports it and showKResult runs its fallback branch.
     */
    private void disableKplus(){
        tvTitle2.setEnabled(false);
        spUrinaryK.setEnabled(false);
        spUrinaryK.setSelection(0);
        spUrinaryK.setBackgroundResource(R.drawable.selector_spinner_disabled);
        ivDropDown2.setImageResource(R.drawable.spiner_gray_holo);
    }

    private void enableKplus(){
        tvTitle2.setEnabled(true);
        spUrinaryK.setEnabled(true);
        spUrinaryK.setBackgroundResource(R.drawable.selector_spinner);
        ivDropDown2.setImageResource(R.drawable.spiner_holo);
    }

    /**
     * Unlike disableKplus, this keeps the spinner's current position; a caller that needs a reset
     * calls initBloodPressure first.
     */
    private void disableBloodPressure(){
        tvTitle3.setEnabled(false);
        spBloodPressure.setEnabled(false);
        spBloodPressure.setBackgroundResource(R.drawable.selector_spinner_disabled);
        ivDropDown3.setImageResource(R.drawable.spiner_gray_holo);
    }

    private void enableBloodPressure(){
        tvTitle3.setEnabled(true);
        spBloodPressure.setEnabled(true);
        spBloodPressure.setBackgroundResource(R.drawable.selector_spinner);
        ivDropDown3.setImageResource(R.drawable.spiner_holo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // hide info action icon from fragment
        menu.findItem(R.id.action_info).setVisible(false);
    }
}
