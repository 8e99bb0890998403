package com.lanridor.persistent.abgtutor.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the metabolic alkalosis spinners: one text row per option.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layoutId, String[] options) {
        super(context, layoutId, options);
    }
}
