/*
 * Supplies a wheel spinner with one text item per string in a list, painting each item's view with
 * the color string stored at the same index of a second, parallel list.
 */
package com.lanridor.persistent.abgtutor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;

import java.util.ArrayList;

import spinnerwheel.adapters.AbstractWheelTextAdapter;

public class PhScaleAdapter extends AbstractWheelTextAdapter
{
	ArrayList<String> data;
	private ImageView center;
	private ImageView left;
	private ImageView right;
	ArrayList<String> colorList ;
	
	
	
	/**
	 * Constructor
	 */
	public PhScaleAdapter(Context context, ArrayList<String> values, ImageView center, ImageView left, ImageView right,ArrayList<String> colorList) {
		// The layout holds the item text; the id of its text view is passed right below through
		// setItemTextResource.
		super(context, R.layout.wheel_text_centered, 0);
		data =values;
		setItemTextResource(R.id.text);
		this.center=center;
		this.left=left;
		this.right=right;
		this.colorList=colorList;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);

		 TextView textView = (TextView) view.findViewById(R.id.text);

		 textView.setText(data.get(index));
		 // colorList must have at least as many entries as data, each a string Color.parseColor
		 // accepts, such as "#2facde"; a shorter list or a bad color string throws here.
		 view.setBackgroundColor(Color.parseColor(colorList.get(index)));

		return view;
	}

	@Override
	public int getItemsCount() {
		
		// A null list gives an empty wheel rather than an exception.
		return data==null?0:data.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		
		return data.get(index);
	}
}
