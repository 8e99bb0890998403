/*
 * Robolectric tests of the home screen. The pH wheel and the PaCO2 bar drive the calculated HCO3,
 * the diagnosis text and its colour, the flow chart icon and whether Extended ABG is enabled. The
 * PaO2 and FiO2 bars snap back to their minimums. A swipe on the wheel changes the pH, and the
 * flow chart icon, the info menu and the back key move between screens without losing the inputs.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.fragment.AboutFragment;
import com.lanridor.persistent.abgtutor.fragment.FlowChartFragment;
import com.lanridor.persistent.abgtutor.fragment.HomeFragmnent;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void inputsGiveHco3DiagnosisAndButton() {
        start();
        setHome(7.20, 30);
        // HCO3 is shown as a whole number.
        assertEquals("11", text(R.id.tvThumb2));
        String result = text(R.id.tvResult);
        assertTrue(result, result.startsWith("• Metabolic Acidosis"));
        assertTrue(result, result.contains("A/a gradient of '"));
        assertEquals(activity.getResources().getColor(R.color.acidosis_pink), ((TextView) view(R.id.tvResult)).getCurrentTextColor());
        // An abnormal result shows a flow chart icon and enables Extended ABG. The normal case
        // below clears the icon's drawable and disables the button.
        assertNotNull(((ImageView) view(R.id.ivFlowChart)).getDrawable());
        assertTrue(view(R.id.btnExteddedABG).isEnabled());

        setHome(7.40, 40);
        assertTrue(text(R.id.tvResult).startsWith("• Normal"));
        assertNull(((ImageView) view(R.id.ivFlowChart)).getDrawable());
        assertFalse(view(R.id.btnExteddedABG).isEnabled());

        setHome(7.40, 4);
        // At pH 7.40, PaCO2 4 gives empty result text rather than a diagnosis.
        assertEquals("", text(R.id.tvResult));
    }

    @Test
    public void pao2AndFio2AreHeldAtTheirMinimum() {
        start();
        SeekBar pao2 = view(R.id.pbPaco2), fio2 = view(R.id.pbFio2);
        pao2.setProgress(10);
        fio2.setProgress(5);
        // Progress set below the minimum is raised back to it: 30 and 21, with FiO2 shown as 21 /
        // 100 = 0.21.
        assertEquals(30, pao2.getProgress());
        assertEquals(21, fio2.getProgress());
        assertEquals("0.21", text(R.id.tvFio2));
    }

    @Test
    public void swipeOnWheelChangesPh() {
        start();
        String before = text(R.id.tvResult);
        View wheel = view(R.id.wheelHorizontalView);
        // A swipe to the right goes to lower pH values.
        drag(wheel, 10, wheel.getHeight() / 2f, wheel.getWidth() * 1.5f, 0);
        assertNotEquals(before, text(R.id.tvResult));
        assertTrue(text(R.id.tvResult), text(R.id.tvResult).contains("Metabolic Acidosis"));
    }

    @Test
    public void flowChartIconOpensAcidosisChart() throws Exception {
        start();
        setHome(7.20, 30);
        click(R.id.ivFlowChart);
        assertTrue(top() instanceof FlowChartFragment);
        assertEquals("file:///android_asset/html/Acidosis-Flow.html", shadowOf((WebView) top().getView()).getLastLoadedUrl());
        assertEquals("Acidosis Flow Chart", title());
        // Opening both asset files checks that they are packaged; open throws IOException when a
        // file is missing.
        activity.getAssets().open("html/Acidosis-Flow.html").close();
        activity.getAssets().open("html/Alkalosis-Flow.html").close();
    }

    @Test
    public void infoOpensAboutAndBackKeepsInputs() {
        start();
        setHome(7.20, 30);
        // The menu click goes through the activity's options item handling; idle() lets the
        // fragment commit run.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        idle();
        assertTrue(top() instanceof AboutFragment);
        assertTrue(upShown());
        back();
        assertTrue(top() instanceof HomeFragmnent);
        assertFalse(upShown());
        // After back, the home views still hold PaCO2 30 and HCO3 11, so the inputs survive the
        // trip to the about screen.
        assertEquals(30, ((SeekBar) view(R.id.progressBar)).getProgress());
        assertEquals("11", text(R.id.tvThumb2));
    }
}
