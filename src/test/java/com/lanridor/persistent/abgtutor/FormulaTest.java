/*
 * Unit tests of Formula's arithmetic and of how it reads each result. Each uses numbers that can
 * be checked by hand and the exact strings returned, including a trailing space and Constants.NA.
 * Values must match within 1e-9; the A-a gradient uses 1e-4.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;

import com.lanridor.persistent.abgtutor.util.Constants;
import com.lanridor.persistent.abgtutor.util.Formula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulaTest {

    private static final double EPS = 1e-9;

    @Test
    public void albuminCorrectionAppliesOnlyBelow3point5() {
        // 12 + 2.5 x (3.5 - 2.5) = 14.5. At albumin 3.5 the gap is returned unchanged.
        assertEquals(14.5, Formula.calculateCorrectedAnionGap4Albumin(12, 2.5), EPS);
        assertEquals(12, Formula.calculateCorrectedAnionGap4Albumin(12, 3.5), EPS);
    }

    @Test
    public void deltaDeltaValueAndReadings() {
        // The arguments are the gap and HCO3: (20 - 12) - (24 - 14) = 8 - 10 = -2.
        double middle = Formula.calculationDeltadelta(20, 14);
        assertEquals(-2, middle, EPS);
        assertEquals("High Anion Gap Metabolic Acidosis", Formula.getDeltadeltaResult(middle, 20));
        assertEquals("High Anion Gap Acidosis with Metabolic Alkalosis",
                Formula.getDeltadeltaResult(Formula.calculationDeltadelta(20, 22), 20));
        assertEquals("High Anion Gap Metabolic Acidosis as well as Normal Anion Gap Metabolic Acidosis",
                Formula.getDeltadeltaResult(Formula.calculationDeltadelta(20, 10), 20));
        // With the gap at 12 the value is 0, and the returned string ends in a space.
        assertEquals("Normal Anion Gap ", Formula.getDeltadeltaResult(Formula.calculationDeltadelta(12, 24), 12));
    }

    @Test
    public void osmolarGapValueAndReading() {
        // The arguments are Na, glucose, BUN and measured osmolality: 280 + 90 / 18 + 14 / 2.8 =
        // 290, against 300 gives 10.
        double gap = Formula.calculationOsmolarGap(140, 90, 14, 300);
        assertEquals(10, gap, EPS);
        assertEquals("Within normal limit", Formula.getOsmolarGapResult(gap, 20));
        assertEquals("Toxic Alcohol", Formula.getOsmolarGapResult(11, 20));
        assertEquals("Within normal limit", Formula.getOsmolarGapResult(11, 12));
    }

    @Test
    public void urinaryAnionGapValueAndReadings() {
        // The arguments are Na, Cl and K: 40 + 20 - 80 = -20, and 60 + 20 - 40 = 40.
        double negative = Formula.calculationUrinaryAnionGap(40, 80, 20);
        assertEquals(-20, negative, EPS);
        assertEquals("Evaluate for Proximal RTA OR GI Loss", Formula.getUrinaryAnionGapResult(negative, 8));
        double positive = Formula.calculationUrinaryAnionGap(60, 40, 20);
        assertEquals(40, positive, EPS);
        assertEquals("RTA type I or type IV", Formula.getUrinaryAnionGapResult(positive, 12));
        // Here only a negative gap with 8 and a positive gap with 12 get a reading; 13, 7 and a
        // zero gap all give Constants.NA.
        assertEquals(Constants.NA, Formula.getUrinaryAnionGapResult(positive, 13));
        assertEquals(Constants.NA, Formula.getUrinaryAnionGapResult(negative, 7));
        assertEquals(Constants.NA, Formula.getUrinaryAnionGapResult(0, 10));
    }

    @Test
    public void calculatedHco3AndAaGradient() {
        assertEquals(24.1, Formula.calculateCalculatedHCO3(7.40f, 40), EPS);
        // 713 x 0.21 - 40 / 0.8 - 90 = 149.73 - 50 - 90
        assertEquals(9.73, Formula.calculateAaDO2Gradient(0.21f, 40, 90), 1e-4);
    }
}
