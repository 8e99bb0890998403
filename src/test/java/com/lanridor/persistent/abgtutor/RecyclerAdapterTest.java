/*
 * Checks the pH list adapter inside a real RecyclerView hosted by a Robolectric-built
 * MainActivity. setUp gives it five pH strings, attaches the list at a fixed 600 by 1200 size and
 * lays it out by hand, so every row has a bound view holder before a test reads it. Each check
 * reads a row's background colour and the visibility of its vwSelect marker, and the list is laid
 * out again after any change of selection so the rebound rows show it.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanridor.persistent.abgtutor.activity.MainActivity;
import com.lanridor.persistent.abgtutor.adapter.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    private MainActivity activity;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The values straddle the bands the tests expect: 7.34 is pink, 7.35 and 7.45 green, and
        // 7.46 blue.
        adapter = new RecyclerAdapter(activity, Arrays.asList("7.34", "7.35", "7.40", "7.45", "7.46"));
        recyclerView.setAdapter(adapter);
        ViewGroup content = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        // The list is tall enough to lay out all five rows, so row() finds a holder for every
        // position.
        content.addView(recyclerView, new FrameLayout.LayoutParams(600, 1200));
        layOut();
    }

    private void layOut() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 600, 1200);
    }

    private View row(int position) {
        // A position with no laid-out holder gives null here and fails with NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertRow(int position, int colorRes, int markerVisibility) {
        // Fails with ClassCastException if the row background is not a ColorDrawable.
        assertEquals(activity.getResources().getColor(colorRes),
                ((ColorDrawable) row(position).getBackground()).getColor());
        assertEquals(markerVisibility, row(position).findViewById(R.id.vwSelect).getVisibility());
    }

    @Test
    public void rowsTakeColourOfTheirPhBandWithFirstRowSelected() {
        assertRow(0, R.color.dark_pink, View.VISIBLE);
        assertRow(1, R.color.light_green, View.INVISIBLE);
        assertRow(3, R.color.light_green, View.INVISIBLE);
        assertRow(4, R.color.light_blue_seekbar, View.INVISIBLE);
    }

    @Test
    public void clickSelectsRowAndTellsListener() {
        final List<Integer> selected = new ArrayList<>();
        adapter.setItemListener(new RecyclerAdapter.ItemListener() {
            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }
        });
        row(1).performClick();
        // Lay out again so the rows rebound after the click show the new selection.
        layOut();
        assertEquals(Arrays.asList(1), selected);
        assertEquals(1, adapter.getSelectedPosition());
        assertRow(1, R.color.dark_green, View.VISIBLE);
        // Row 0 loses its marker and drops to the light shade of its band, while the selected row
        // takes the dark shade.
        assertRow(0, R.color.light_pink, View.INVISIBLE);
    }

    @Test
    public void setValueSelectsRowByValueOrMinusOne() {
        adapter.setValue(7.46f);
        adapter.notifyDataSetChanged();
        layOut();
        assertEquals(4, adapter.getSelectedPosition());
        assertEquals(7.46f, adapter.getSelectedValue(), 0f);
        assertRow(4, R.color.dark_blue_seekbar, View.VISIBLE);
        adapter.setValue(7.50f);
        // A value that matches no row gives -1; only the position is checked here, so no rebind or
        // layout is needed.
        assertEquals(-1, adapter.getSelectedPosition());
    }
}
