/*
 * Shows follow-up calculations for a high anion gap: a delta delta result computed once from the
 * values passed in, and an osmolar gap recomputed as the user types glucose, BUN and measured
 * osmolality. onActivityCreated copies the arguments into fields and then calls initView, which
 * binds the views, wires the listeners and computes the delta delta straight away from those
 * fields, so that order must hold. Two collapsible sections, each toggled by tapping either its
 * header layout or its arrow button, show or hide the delta result and the osmolar inputs. The
 * formulas and number formatting come from Formula and Helper.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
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

public class HightAnionGapFragment extends Fragment {
    private EditText glucose, bun, measured_osmolality;
    /**
     * Set from the "correctedAnionGap" argument and used by both the delta delta and the osmolar
     * gap interpretation; stays 0 if the key is absent.
     */
    private double correctedAnionGap = 0;
    private ImageButton deltaArrow, OsmolarArrow;
    private RelativeLayout delta_lay, osmolar_lay;
    private TextView result_delta, result_osmolar_gap, deltaResult, txt_delta_value, txt_osmolar_value;
    /**
     * Sodium from the "NA" argument, read as an int; used only by the osmolar gap calculation.
     */
    private int NA = 0;
    /**
     * Read from the "calculatedHCo3" argument as a float; used only for the delta delta computed
     * in initView.
     */
    private float calculatedHCo3 = 0;
    /**
     * Both sections start expanded; each flag flips on every tap of its header or arrow, and the
     * arrow shows arrow_up while expanded and arrow_down while collapsed.
     */
    boolean isDeltaVisible = true;
    boolean isOsmolarVisible = true;
    private ScrollView osmolar_inputs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_high_anion_gap, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.height_ag));

        return view;
    }

    /**
     * Needs the inflated view and the argument fields already loaded, since it reads both
     * immediately.
     */
    public void initView(View view) {
        glucose = (EditText) view.findViewById(R.id.glucose);
        bun = (EditText) view.findViewById(R.id.bun);
        measured_osmolality = (EditText) view.findViewById(R.id.measured_osmolality);
        deltaArrow = (ImageButton) view.findViewById(R.id.delta_arrow);
        OsmolarArrow = (ImageButton) view.findViewById(R.id.osmolar_arrow);
        deltaResult = (TextView) view.findViewById(R.id.delta_delta_result);
        txt_delta_value = (TextView) view.findViewById(R.id.delta_delta_value);
        osmolar_inputs = (ScrollView) view.findViewById(R.id.osmolar_inputs);
        delta_lay = (RelativeLayout) view.findViewById(R.id.delta_lay);
        osmolar_lay = (RelativeLayout) view.findViewById(R.id.osmolar_lay);

        // The header layout and the arrow button carry identical handlers that share
        // isDeltaVisible, so tapping either keeps the icon and the visibility in step; a change to
        // one handler has to be made to the other as well.
        delta_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeltaVisible) {
                    isDeltaVisible = false;
                    deltaArrow.setImageResource(R.drawable.arrow_down);
                    // INVISIBLE rather than GONE keeps the space these views take, so the layout
                    // below does not shift when the section collapses.
                    deltaResult.setVisibility(View.INVISIBLE);
                    txt_delta_value.setVisibility(View.INVISIBLE);

                } else {
                    isDeltaVisible = true;
                    deltaArrow.setImageResource(R.drawable.arrow_up);
                    deltaResult.setVisibility(View.VISIBLE);
                    txt_delta_value.setVisibility(View.VISIBLE);
                }
            }
        });

        deltaArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeltaVisible) {
                    isDeltaVisible = false;
                    deltaArrow.setImageResource(R.drawable.arrow_down);
                    deltaResult.setVisibility(View.INVISIBLE);
                    txt_delta_value.setVisibility(View.INVISIBLE);

                } else {
                    isDeltaVisible = true;
                    deltaArrow.setImageResource(R.drawable.arrow_up);
                    deltaResult.setVisibility(View.VISIBLE);
                    txt_delta_value.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same pattern as the delta section: the layout and the arrow share isOsmolarVisible and
        // hide or show the whole osmolar_inputs ScrollView.
        osmolar_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOsmolarVisible) {
                    isOsmolarVisible = false;
                    OsmolarArrow.setImageResource(R.drawable.arrow_down);
                    osmolar_inputs.setVisibility(View.INVISIBLE);
                } else {
                    isOsmolarVisible = true;
                    OsmolarArrow.setImageResource(R.drawable.arrow_up);
                    osmolar_inputs.setVisibility(View.VISIBLE);
                }
            }
        });

        OsmolarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOsmolarVisible) {
                    isOsmolarVisible = false;
                    OsmolarArrow.setImageResource(R.drawable.arrow_down);
                    osmolar_inputs.setVisibility(View.INVISIBLE);
                } else {
                    isOsmolarVisible = true;
                    OsmolarArrow.setImageResource(R.drawable.arrow_up);
                    osmolar_inputs.setVisibility(View.VISIBLE);
                }
            }
        });
        // Looked up by the same id as deltaResult, so result_delta and deltaResult refer to the
        // same TextView.
        result_delta = (TextView)view.findViewById(R.id.delta_delta_result);
        // Computed only here, from the argument values; nothing in this fragment recomputes it
        // after the view is set up.
        double deltaDelta = Formula.calculationDeltadelta(correctedAnionGap, calculatedHCo3);
        Log.e("ABGExtended","DeltaDeltaGAP "+deltaDelta);
        String result = Formula.getDeltadeltaResult(deltaDelta,correctedAnionGap);
        result_delta.setText(result);
        // The delta value is shown through Helper.round2Digit, while the osmolar value below goes
        // through Helper.format2D.
        txt_delta_value.setText("Calculated Delta Delta = "+Helper.round2Digit(deltaDelta));
        result_osmolar_gap = (TextView)view.findViewById(R.id.osmolar_gap_result);
        txt_osmolar_value = (TextView)view.findViewById(R.id.osmolar_gap_value);
        // Each of the three watchers recomputes the osmolar gap from all three fields, so editing
        // any one of them updates the result; onTextChanged fires on every keystroke, so partly
        // typed numbers are evaluated too.
        glucose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double glucoseValue = 0, bunValue = 0, osmolalityValue = 0;
                // An empty field skips parsing and leaves its value at 0, so the gap is still
                // computed while some inputs are blank.
                if (glucose.getText().toString().length() > 0 && glucose.getText().toString() != " ") {
                    glucoseValue = Helper.parseDouble(glucose.getText().toString());
                }
                if (bun.getText().toString().length() > 0 && bun.getText().toString() != " ") {
                    bunValue = Helper.parseDouble(bun.getText().toString());
                }
                if (measured_osmolality.getText().toString().length() > 0 && measured_osmolality.getText().toString() != " ") {
                    osmolalityValue = Helper.parseDouble(measured_osmolality.getText().toString());
                }
                // NA and correctedAnionGap stay fixed from the arguments; only the three typed
                // values change between calls.
                double osmolarGap = Formula.calculationOsmolarGap(NA, glucoseValue, bunValue, osmolalityValue);
                String gapResult = Formula.getOsmolarGapResult(osmolarGap, correctedAnionGap);
                result_osmolar_gap.setText(gapResult);
                // The interpretation text and the numeric gap are refreshed together, so they
                // always describe the same calculation.
                txt_osmolar_value.setText("Calculated Osmolar Gap = " + Helper.format2D(osmolarGap));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same computation as the glucose watcher, triggered by edits to the BUN field.
        bun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double glucoseValue = 0, bunValue = 0, osmolalityValue = 0;
                if (glucose.getText().toString().length() > 0) {
                    glucoseValue = Helper.parseDouble(glucose.getText().toString());
                }
                if (bun.getText().toString().length() > 0) {
                    bunValue = Helper.parseDouble(bun.getText().toString());
                }
                if (measured_osmolality.getText().toString().length() > 0) {
                    osmolalityValue = Helper.parseDouble(measured_osmolality.getText().toString());
                }
                double osmolarGap = Formula.calculationOsmolarGap(NA, glucoseValue, bunValue, osmolalityValue);
                String gapResult = Formula.getOsmolarGapResult(osmolarGap, correctedAnionGap);
                result_osmolar_gap.setText(gapResult);
                txt_osmolar_value.setText("Calculated Osmolar Gap = " + Helper.format2D(osmolarGap));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same computation again, triggered by edits to the measured osmolality field.
        measured_osmolality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double glucoseValue = 0, bunValue = 0, osmolalityValue = 0;
                if (glucose.getText().toString().length() > 0) {
                    glucoseValue = Helper.parseDouble(glucose.getText().toString());
                }
                if (bun.getText().toString().length() > 0) {
                    bunValue = Helper.parseDouble(bun.getText().toString());
                }
                if (measured_osmolality.getText().toString().length() > 0) {
                    osmolalityValue = Helper.parseDouble(measured_osmolality.getText().toString());
                }
                double osmolarGap = Formula.calculationOsmolarGap(NA, glucoseValue, bunValue, osmolalityValue);
                String gapResult = Formula.getOsmolarGapResult(osmolarGap, correctedAnionGap);
                result_osmolar_gap.setText(gapResult);
                txt_osmolar_value.setText("Calculated Osmolar Gap = " + Helper.format2D(osmolarGap));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A default of 0 applies to any missing key; getArguments() itself must not be null, so
        // the fragment must be created with an arguments Bundle.
        correctedAnionGap = getArguments().getDouble("correctedAnionGap", 0);
        NA = getArguments().getInt("NA",0);
        calculatedHCo3 = getArguments().getFloat("calculatedHCo3",0);
        Log.e("ABGExtended","correctedAnionGap "+correctedAnionGap);
        Log.e("ABGExtended","NA "+NA);
        Log.e("ABGExtended","calculatedHCo3 "+calculatedHCo3);
        // getView() returns the view built in onCreateView, which exists by now; initView comes
        // last so the fields above are set before the delta delta is computed.
        initView(getView());
    }

}
