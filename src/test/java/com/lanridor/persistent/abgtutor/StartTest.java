/*
 * Starts the app through the AppTestBase helpers and checks the first screen: the title, no up
 * arrow, the home fragment on top and a result containing Normal. The tutorial overlay stays on
 * the window's decor view through four clicks, leaves on the fifth, and is absent after the
 * activity is finished and started again.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lanridor.persistent.abgtutor.fragment.HomeFragmnent;
import com.lanridor.persistent.abgtutor.util.ShowcaseLayout;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTitleAndHomeScreen() {
        start();
        assertEquals("ABG Tutor", title());
        assertFalse(upShown());
        assertTrue(top() instanceof HomeFragmnent);
        assertTrue(text(R.id.tvResult).contains("Normal"));
    }

    @Test
    public void tutorialShowsOnceAndStepsThroughItsHints() {
        start();
        ShowcaseLayout overlay = overlay();
        assertNotNull(overlay);
        // Each of clicks one to four must leave the overlay attached.
        for (int hint = 1; hint < 5; hint++) {
            overlay.performClick();
            assertNotNull("still up after hint " + hint, overlay.getParent());
        }
        overlay.performClick();
        assertNull(overlay.getParent());

        activity.finish();
        start();
        assertNull(overlay());
    }

    /**
     * Searches only direct children of the decor view and returns null when no overlay is
     * attached.
     */
    private ShowcaseLayout overlay() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof ShowcaseLayout) return (ShowcaseLayout) child;
        }
        return null;
    }
}
