/*
 * Unit tests of the three Diagnosis steps, using literal pH, HCO3 and PaCO2 values and comparing
 * against the English label strings. step1 names the primary disorder, or sends a normal pH with
 * out-of-band values on to a further check. step2 gives a compensated label, and step3 adds a
 * second disorder or an acute, partially compensated or chronic reading to a first label. The
 * inputs are chosen to fall into each band in turn, so a changed threshold shows up as a wrong
 * label.
 */
package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanridor.persistent.abgtutor.util.Diagnosis;
import com.lanridor.persistent.abgtutor.util.Formula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner is needed because Diagnosis takes a Context, and the labels come from string
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    /**
     * The expected strings are English, so these tests read the default resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void step1LabelsAcidaemiaAlkalaemiaAndNormal() {
        // Arguments are pH, HCO3 and PaCO2. At a low pH, HCO3 18 points to a metabolic cause and
        // PaCO2 50 to a respiratory one; when both are off, the two labels are joined with "and".
        assertEquals("Metabolic Acidosis", Diagnosis.step1(context, 7.30f, 18, 30));
        assertEquals("Respiratory Acidosis", Diagnosis.step1(context, 7.30f, 24, 50));
        assertEquals("Metabolic Acidosis and Respiratory Acidosis", Diagnosis.step1(context, 7.30f, 18, 50));
        assertEquals("Metabolic Alkalosis", Diagnosis.step1(context, 7.50f, 30, 40));
        assertEquals("Respiratory Alkalosis", Diagnosis.step1(context, 7.50f, 24, 30));
        assertEquals("Metabolic Alkalosis and Respiratory Alkalosis", Diagnosis.step1(context, 7.50f, 30, 30));
        // With all three values at 7.40, 24 and 40, no disorder is named.
        assertEquals("Normal", Diagnosis.step1(context, 7.40f, 24, 40));
    }

    @Test
    public void step1SendsNormalPhWithValuesOutOfBandToStep2() {
        // pH 7.35 is inside the band. Calculated HCO3 26.9 gives delta 0.1208 <= 0.25 for PaCO2 50.
        assertEquals("Respiratory Acidosis with Metabolic Alkalosis", Diagnosis.step1(context, 7.35f, 36, 50));
    }

    @Test
    public void step2GivesCompensatedLabelPerGroupOrEmpty() {
        // The last two arguments are the deltas. With both passed as 0, the label follows the
        // value that is off: PaCO2 50 or 30, or HCO3 18.
        assertEquals("Compensated Respiratory Acidosis", Diagnosis.step2(context, 7.40f, 24, 50, 0, 0));
        assertEquals("Compensated Respiratory Alkalosis", Diagnosis.step2(context, 7.40f, 24, 30, 0, 0));
        assertEquals("Compensated Metabolic Acidosis", Diagnosis.step2(context, 7.40f, 18, 40, 0, 0));
        // Deltas 0.2542 > 0.25 rule out the respiratory reading, leaving the metabolic one.
        double deltaHco3 = Formula.calculateDeltaHCO3(7.40f, 50);
        // The deltas come from Formula rather than from literals, so this case also changes with
        // calculateDeltaHCO3 or calculateDeltaPaCO2.
        double deltaPaco2 = Formula.calculateDeltaPaCO2(50);
        assertEquals("Compensated Metabolic Alkalosis", Diagnosis.step2(context, 7.40f, 30.1, 50, deltaHco3, deltaPaco2));
        // Normal values get an empty string, not null.
        assertEquals("", Diagnosis.step2(context, 7.40f, 24, 40, 0, 0));
    }

    @Test
    public void step3ComparesPaco2WithExpectedForMetabolicDisorders() {
        // step3 branches on the first label as text, so the expected input is read from the same
        // resource the app uses.
        String alkalosis = context.getString(R.string.metabolic_alkalosis);
        // Expected PaCO2 at pH 7.50: 44.48 for 40, 48.68 for 48, 55.05 for 60.
        assertEquals("Metabolic Alkalosis and Respiratory Alkalosis", Diagnosis.step3(context, alkalosis, 7.50f, 40));
        // Close to the expected PaCO2 there is no second disorder and the result is empty. Below
        // it, respiratory alkalosis is added; above it, respiratory acidosis.
        assertEquals("", Diagnosis.step3(context, alkalosis, 7.50f, 48));
        assertEquals("Metabolic Alkalosis and Respiratory Acidosis", Diagnosis.step3(context, alkalosis, 7.50f, 60));
        String acidosis = context.getString(R.string.metabolic_acidosis);
        // Expected PaCO2 at pH 7.30: 22.4 for 20, 29.6 for 30, 36.8 for 40.
        assertEquals("Metabolic Acidosis and Respiratory Alkalosis", Diagnosis.step3(context, acidosis, 7.30f, 20));
        assertEquals("", Diagnosis.step3(context, acidosis, 7.30f, 30));
        assertEquals("Metabolic Acidosis and Respiratory Acidosis", Diagnosis.step3(context, acidosis, 7.30f, 40));
    }

    @Test
    public void step3BandsHco3ChangeForRespiratoryAlkalosis() {
        String label = context.getString(R.string.respiratory_alkalosis);
        // PaCO2 30: calculated HCO3 22.8, 21.7, 20.8, 19.4, 18.1 gives 1.2, 2.3, 3.2, 4.6, 5.9.
        assertEquals("Respiratory Alkalosis and Metabolic Alkalosis", Diagnosis.step3(context, label, 7.50f, 30));
        // The cases run from the smallest HCO3 fall to the largest. Too small a fall adds
        // metabolic alkalosis and too large a fall adds metabolic acidosis; the three bands in
        // between give acute, partially compensated and chronic.
        assertEquals("Acute Respiratory Alkalosis", Diagnosis.step3(context, label, 7.48f, 30));
        assertEquals("Partially Compensated Respiratory Alkalosis", Diagnosis.step3(context, label, 7.46f, 30));
        assertEquals("Chronic Respiratory Alkalosis", Diagnosis.step3(context, label, 7.43f, 30));
        assertEquals("Respiratory Alkalosis and Metabolic Acidosis", Diagnosis.step3(context, label, 7.40f, 30));
    }

    @Test
    public void step3BandsHco3ChangeForRespiratoryAcidosis() {
        String label = context.getString(R.string.respiratory_acidosis);
        // PaCO2 50: calculated HCO3 23.9, 25.1, 26.9, 28.8, 30.1 gives -0.1, 1.1, 2.9, 4.8, 6.1.
        assertEquals("Respiratory Acidosis and Metabolic Acidosis", Diagnosis.step3(context, label, 7.30f, 50));
        // The order is mirrored for a rise: a fall in HCO3 adds metabolic acidosis, and too large
        // a rise adds metabolic alkalosis.
        assertEquals("Acute Respiratory Acidosis", Diagnosis.step3(context, label, 7.32f, 50));
        assertEquals("Partially Compensated Respiratory Acidosis", Diagnosis.step3(context, label, 7.35f, 50));
        assertEquals("Chronic Respiratory Acidosis", Diagnosis.step3(context, label, 7.38f, 50));
        assertEquals("Respiratory Acidosis and Metabolic Alkalosis", Diagnosis.step3(context, label, 7.40f, 50));
    }

    @Test
    public void step3IgnoresOtherLabels() {
        // A label that step3 does not handle gets an empty result rather than an exception.
        assertEquals("", Diagnosis.step3(context, "Normal", 7.40f, 40));
    }
}
