/*
 * Computes a urinary anion gap live from three urinary electrolyte fields and shows the value with
 * an interpretation. onActivityCreated reads the corrected anion gap from the fragment arguments,
 * then wires the views through initView. Each of the three text watchers re-reads all three fields
 * on every edit and treats an empty field as 0.0. It then passes the values to Formula for the gap
 * and for its interpretation against correctedAnionGap, and writes both to the screen. A header
 * row and an arrow button share one flag to collapse and expand the input area.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.util.Formula;
import com.lanridor.persistent.abgtutor.util.Helper;

public class UrinaryAnionGapFragment extends Fragment{

    private EditText urinaryNA,urinaryK,urinaryCl;
    private TextView result;
    /**
     * The value the interpretation compares against; it stays 0.0 until onActivityCreated reads it
     * from the arguments.
     */
    private double correctedAnionGap = 0.0;
    private TextView txt_urinary_value;
    private ScrollView urinary_inputs;
    private ImageButton urinaryArrow;
    private RelativeLayout urinary_lay;
    /**
     * Shared by both toggle listeners, so the header and the arrow agree on whether the inputs are
     * showing.
     */
    boolean inputsVisible = true;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_urinary_anion_gap, container, false);
        // Sets the host activity's title each time this view is created.
        getActivity().setTitle(getActivity().getResources().getString(R.string.urinary_anoin_gap));
        return view;
    }
    public void initView(View view){

        urinaryNA= (EditText)view.findViewById(R.id.urinary_na);
        urinaryK= (EditText)view.findViewById(R.id.urinary_k);
        urinaryCl=(EditText)view.findViewById(R.id.urinary_cl);
        result=(TextView)view.findViewById(R.id.urinary_result);

        TextView title1  = ((TextView) view.findViewById(R.id.title1));
        TextView title2= ((TextView) view.findViewById(R.id.title2));
        TextView title3 = ((TextView) view.findViewById(R.id.title3));

        title1.setText(Html.fromHtml(getString(R.string.urinary_na_plus)));
        title2.setText(Html.fromHtml(getString(R.string.urinary_k)));
        title3.setText(Html.fromHtml(getString(R.string.urinary_cl)));
        txt_urinary_value = (TextView)view.findViewById(R.id.urinary_value);
        urinary_inputs = (ScrollView)view.findViewById(R.id.urinary_inputs);
        urinaryArrow  = (ImageButton)view.findViewById(R.id.urinary_arrow);
        urinary_lay = (RelativeLayout)view.findViewById(R.id.urinary_lay);
        urinary_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting from true, the first click hides the inputs and shows arrow_down, and
                // the second shows them again with arrow_up; INVISIBLE keeps the area's space in
                // the layout.
                if(inputsVisible==true){
                    inputsVisible=false;
                    urinaryArrow.setImageResource(R.drawable.arrow_down);

                    urinary_inputs.setVisibility(View.INVISIBLE);
                }else {
                    inputsVisible=true;
                    urinaryArrow.setImageResource(R.drawable.arrow_up);

                    urinary_inputs.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle as the header row, so tapping either one flips the shared flag.
        urinaryArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputsVisible==true){
                    inputsVisible=false;
                    urinaryArrow.setImageResource(R.drawable.arrow_down);

                    urinary_inputs.setVisibility(View.INVISIBLE);
                }else {
                    inputsVisible=true;
                    urinaryArrow.setImageResource(R.drawable.arrow_up);

                    urinary_inputs.setVisibility(View.VISIBLE);
                }

            }
        });
        urinaryNA.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three fields are read, not just the one that changed, so the result reflects
                // the full current input; an empty field stays 0.0 and is never passed to
                // parseDouble. For example, typing into Na while K and Cl are blank computes the
                // gap with zeros for both.
                double na = 0.0;
                if(urinaryNA.getText().toString().length()>0){na=Helper.parseDouble(urinaryNA.getText().toString());}
                double k =0.0;
                if(urinaryK.getText().toString().length()>0){k=Helper.parseDouble(urinaryK.getText().toString());}
                double cl = 0.0;

                if(urinaryCl.getText().toString().length()>0){cl=Helper.parseDouble(urinaryCl.getText().toString());}
                // The argument order is Na, Cl, K, which differs from the field order Na, K, Cl.
                double urinaryAnionGap = Formula.calculationUrinaryAnionGap(na,cl,k);
                String gapResult = Formula.getUrinaryAnionGapResult(urinaryAnionGap,correctedAnionGap);
                result.setText(gapResult);
                // The numeric gap is shown apart from the interpretation, formatted by
                // Helper.format2D.
                txt_urinary_value.setText("Urinary anion gap = "+Helper.format2D(urinaryAnionGap));
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same handler as the Na watcher, so an edit in any field recomputes from all three.
        urinaryK.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double na = 0.0;
                if(urinaryNA.getText().toString().length()>0){na=Helper.parseDouble(urinaryNA.getText().toString());}
                double k =0.0;
                if(urinaryK.getText().toString().length()>0){k=Helper.parseDouble(urinaryK.getText().toString());}
                double cl = 0.0;

                if(urinaryCl.getText().toString().length()>0){cl=Helper.parseDouble(urinaryCl.getText().toString());}
                double urinaryAnionGap = Formula.calculationUrinaryAnionGap(na,cl,k);
                String gapResult = Formula.getUrinaryAnionGapResult(urinaryAnionGap,correctedAnionGap);
                result.setText(gapResult);
                txt_urinary_value.setText("Urinary anion gap = "+ Helper.format2D(urinaryAnionGap));
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });urinaryCl.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same recomputation as the other two watchers, run here on edits to the Cl field.
                double na = 0.0;
                if(urinaryNA.getText().toString().length()>0){na=Helper.parseDouble(urinaryNA.getText().toString());}
                double k =0.0;
                if(urinaryK.getText().toString().length()>0){k=Helper.parseDouble(urinaryK.getText().toString());}
                double cl = 0.0;

                if(urinaryCl.getText().toString().length()>0){cl=Helper.parseDouble(urinaryCl.getText().toString());}
                double urinaryAnionGap = Formula.calculationUrinaryAnionGap(na,cl,k);
                String gapResult = Formula.getUrinaryAnionGapResult(urinaryAnionGap,correctedAnionGap);
                result.setText(gapResult);
                txt_urinary_value.setText("Urinary anion gap = "+Helper.format2D(urinaryAnionGap));
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Expects arguments to have been set on this fragment; a missing correctedAnionGap key
        // falls back to 0.
        Bundle bundle = this.getArguments();
        super.onActivityCreated(savedInstanceState);
        correctedAnionGap = bundle.getDouble("correctedAnionGap",0);
        // Logs the received value at error level under the ABGExtended tag.
        Log.e("ABGExtended","correctedAnionGap "+correctedAnionGap);
        // correctedAnionGap is assigned before initView attaches the watchers, so the first edit
        // already uses it; the view exists because onCreateView returned the inflated layout.
        initView(getView());
    }
}
