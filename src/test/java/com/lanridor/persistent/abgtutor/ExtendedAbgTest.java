/*
 * End-to-end Robolectric tests of the extended ABG screens, reached from home through the app's
 * own controls. The tests cover which entries are enabled after acidosis or alkalosis, and the
 * anion gap bar with the high, normal and low gap screens it leads to. They also cover the
 * osmolar, delta delta, albumin and urinary gap results, the metabolic alkalosis spinners with
 * their flow chart, and the titles and Up button along the back stack. Each test starts a new
 * activity through AppTestBase.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.fragment.AnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.ExtendedABGFragment;
import com.lanridor.persistent.abgtutor.fragment.FlowChartFragment;
import com.lanridor.persistent.abgtutor.fragment.HightAnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.LowAnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.MetabolicAlkalosisFragmaent;
import com.lanridor.persistent.abgtutor.fragment.UrinaryAnionGapFragment;
import com.lanridor.persistent.abgtutor.widget.AnoinGapBar;

import org.junit.Test;

public class ExtendedAbgTest extends AppTestBase {

    /** Home with pH 7.20 and PaCO2 30 (HCO3 11), then Extended ABG. */
    private void openExtendedFromAcidosis() {
        start();
        setHome(7.20, 30);
        click(R.id.btnExteddedABG);
    }

    /**
     * The bar is found as the container's first child rather than by id, so this cast breaks if
     * another view is added in front of it.
     */
    private AnoinGapBar openAnionGap() {
        openExtendedFromAcidosis();
        click(R.id.btnAnionGap);
        return (AnoinGapBar) ((android.view.ViewGroup) view(R.id.anion_bar_container)).getChildAt(0);
    }

    /**
     * setText runs the field's TextWatchers at once, so results can be read without idle().
     */
    private void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    @Test
    public void acidosisEnablesOnlyAnionGap() {
        openExtendedFromAcidosis();
        assertTrue(top() instanceof ExtendedABGFragment);
        assertTrue(view(R.id.btnAnionGap).isEnabled());
        // btnMetabolicAcidosis opens the metabolic alkalosis screen (see the later test), so it
        // stays disabled after an acidosis.
        assertFalse(view(R.id.btnMetabolicAcidosis).isEnabled());
        click(R.id.btnAnionGap);
        assertTrue(top() instanceof AnionGapFragment);
    }

    @Test
    public void highGapScreenGetsTheBarsGapAndSodium() {
        openAnionGap();
        // The bar shows 140 - (11 + 110) = 19.
        assertEquals("High Anion Gap", text(R.id.resultBtn));
        click(R.id.resultBtn);
        HightAnionGapFragment high = (HightAnionGapFragment) top();
        // The high gap screen gets Na+ as a fragment argument under the key "NA".
        assertEquals(140, high.getArguments().getInt("NA"));
        // (19 - 12) - (24 - 11) = -6
        assertEquals("Calculated Delta Delta = -6.0", text(R.id.delta_delta_value));
        assertEquals("High Anion Gap Metabolic Acidosis as well as Normal Anion Gap Metabolic Acidosis", text(R.id.delta_delta_result));
        // A lone "." while typing counts as 0, as an empty field does, in each field's watcher.
        type(R.id.glucose, ".");
        type(R.id.bun, "14");
        type(R.id.measured_osmolality, "320");
        // The numbers fit 2 x Na + glucose / 18 + BUN / 2.8: 280 + 0 + 5 = 285 against 320 gives
        // 35, and glucose 90 adds 5 to the calculated value, so the gap drops to 30.
        assertEquals("Calculated Osmolar Gap = 35.00", text(R.id.osmolar_gap_value));
        type(R.id.glucose, "90");
        assertEquals("Calculated Osmolar Gap = 30.00", text(R.id.osmolar_gap_value));
        assertEquals("Toxic Alcohol", text(R.id.osmolar_gap_result));

        click(R.id.osmolar_arrow);
        // The arrow and the row header hide their sections as INVISIBLE, not GONE, so the layout
        // keeps their space.
        assertEquals(View.INVISIBLE, view(R.id.osmolar_inputs).getVisibility());
        click(R.id.delta_lay);
        assertEquals(View.INVISIBLE, view(R.id.delta_delta_result).getVisibility());
    }

    @Test
    public void dragAndAlbuminReclassifyTheGap() {
        AnoinGapBar bar = openAnionGap();
        // Up on the right raises Cl- by 9 on a 180 scale: the gap falls to 10.
        drag(bar, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0, -9f * bar.getHeight() / 180);
        // 140 - 119 - 11 = 10.
        assertEquals(10, bar.getAGValue());
        assertEquals("Normal Anion Gap", text(R.id.resultBtn));

        click(R.id.xIvMinus);
        // One minus step brings albumin to 3.0, and the gap becomes 10 + 2.5 x (3.5 - 3.0) =
        // 11.25, the same rule FormulaTest checks.
        assertEquals("3.0", text(R.id.serum_albomin_count));
        assertEquals("11.25", text(R.id.corrected_ag));
        click(R.id.xIvPlus);
        // Plus undoes the minus, and at that albumin the screen shows NA instead of a corrected
        // gap.
        assertEquals("NA", text(R.id.corrected_ag));

        click(R.id.resultBtn);
        // A normal gap leads to the urinary anion gap screen.
        assertTrue(top() instanceof UrinaryAnionGapFragment);
        type(R.id.urinary_na, ".");
        type(R.id.urinary_k, "20");
        type(R.id.urinary_cl, "80");
        // The gap is Na + K - Cl: with "." read as 0, 0 + 20 - 80 = -60, and Na 40 makes it -20.
        assertEquals("Urinary anion gap = -60.00", text(R.id.urinary_value));
        type(R.id.urinary_na, "40");
        assertEquals("Urinary anion gap = -20.00", text(R.id.urinary_value));
        assertEquals("Evaluate for Proximal RTA OR GI Loss", text(R.id.urinary_result));
        click(R.id.urinary_arrow);
        assertEquals(View.INVISIBLE, view(R.id.urinary_inputs).getVisibility());

        back();
        // Five more up on the right takes the gap from 10 to 5, which reads as a low gap.
        drag(bar, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0, -5f * bar.getHeight() / 180);
        assertEquals("Low Anion Gap", text(R.id.resultBtn));
        click(R.id.resultBtn);
        assertTrue(top() instanceof LowAnionGapFragment);
    }

    @Test
    public void metabolicAlkalosisStepsGiveTheirReadings() {
        start();
        // pH 7.55 is an alkalosis, so only the metabolic alkalosis entry is enabled.
        setHome(7.55, 50);
        click(R.id.btnExteddedABG);
        assertFalse(view(R.id.btnAnionGap).isEnabled());
        click(R.id.btnMetabolicAcidosis);
        assertTrue(top() instanceof MetabolicAlkalosisFragmaent);

        // Entries are picked by position. Entry 2 in each of the first two spinners reveals the
        // next question's row, and the third answer gives the mineralocorticoid reading.
        select(R.id.spUrinaryCl, 2);
        assertEquals(View.VISIBLE, view(R.id.rlKplus).getVisibility());
        select(R.id.spUrinaryK, 2);
        assertEquals(View.VISIBLE, view(R.id.rlBloodPressure).getVisibility());
        select(R.id.spBloodPressure, 2);
        assertEquals(activity.getString(R.string.mineralcorticoid), text(R.id.tvMetabolicResult));

        select(R.id.spUrinaryCl, 1);
        // Changing the first spinner replaces the reading even after later rows were answered.
        assertEquals(activity.getString(R.string.saline_responsive), text(R.id.tvMetabolicResult));
        click(R.id.icn_flow);
        assertTrue(top() instanceof FlowChartFragment);
        assertEquals("file:///android_asset/html/Alkalosis-Flow.html", shadowOf((WebView) top().getView()).getLastLoadedUrl());
    }

    private void select(int spinner, int entry) {
        ((Spinner) view(spinner)).setSelection(entry);
        // The spinner's selection listener runs from the main looper, not inside setSelection, so
        // the screen updates only after idle().
        idle();
    }

    @Test
    public void backAndUpFollowTheBackStack() {
        openExtendedFromAcidosis();
        click(R.id.btnAnionGap);
        assertEquals("Anion Gap", title());
        click(R.id.resultBtn);
        assertEquals("High Anion Gap", title());
        back();
        assertEquals("Anion Gap", title());
        back();
        assertEquals("Extended ABG", title());
        assertTrue(upShown());
        // Up returns true and leads back to the home screen, which shows the app title and no Up
        // button.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        assertEquals("ABG Tutor", title());
        assertFalse(upShown());
    }
}
