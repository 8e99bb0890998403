/*
 * Static acid–base arithmetic with no state kept between calls. A calculated bicarbonate, derived
 * from pH and PaCO2 through calculateHPlus, feeds the expected-PaCO2, bicarbonate-delta and per-10
 * change methods, and each of these rounds its result through Helper. Overloads take an H+ or
 * bicarbonate value the caller has already computed instead of recomputing it. The gap methods are
 * plain sums, and the get...Result methods map those numbers to fixed English text; three of them
 * default to Constants.NA.
 */
package com.lanridor.persistent.abgtutor.util;

import android.util.Log;

public class Formula {
    /**
     * Example: pH 7.40 gives about 39.8, and each 0.1 drop in pH multiplies the result by about
     * 1.26.
     */
    public static double calculateHPlus(float ph) {
        return Math.pow(10, (9 - ph));
    }

    /**
     * Example: pH 7.40 with PaCO2 40 gives 960 / 39.8 ≈ 24.1 after rounding to one place.
     */
    public static double calculateCalculatedHCO3(float ph, int paco2) {
        return Helper.round1Digit((paco2 * 24) / calculateHPlus(ph));
    }

    public static double calculateExpectedPCO2(float ph, int paco2) {
        return Helper.round2Digit((8 + (1.5 * calculateCalculatedHCO3(ph, paco2))));
    }

    /**
     * Starts from 40 and moves 0.7 for each unit the calculated bicarbonate lies away from 24; a
     * bicarbonate of 34 gives 47.0.
     */
    public static double calculateExpectedPCO2Alkalosis(float ph, int paco2) {
        return Helper.round2Digit((40 + (0.7 * (calculateCalculatedHCO3(ph, paco2) - 24))));
    }

    public static double calculateDeltaHCO3(float ph, int paco2) {
        // Rounds half-up to four places after taking the absolute value; a calculated bicarbonate
        // of 30.1 gives 6.1 / 24 ≈ 0.2542.
        double delta = (24 - calculateCalculatedHCO3(ph, paco2)) / 24;
        return Helper.round(Math.abs(delta), 4);
    }

    public static double calculateDeltaPaCO2(int paco2) {
        // Dividing by 40.0 keeps this in floating point; integer division would truncate to 0 for
        // any PaCO2 from 1 to 79.
        double delta = ((40 - paco2) / 40.0);
        return Helper.round(Math.abs(delta), 4);
    }

    public static double calculateAaDO2Gradient(int fio2, int paco2, int pao2) {
        // With an int fio2, 713 × fio2 is integer arithmetic and can't take a fraction; the float
        // overload below accepts values such as 0.21.
        return ((713 * fio2) - (paco2 / 0.8F) - pao2);
    }

    public static double calculateAnionGap(double na, double cl, double hco3) {
        return na - cl - hco3;
    }

    public static double calculateCorrectedAnionGap4Albumin(double anionGap, double serumAlbumin) {
        // Example: an albumin of 2.0 adds 2.5 × 1.5 = 3.75 to the gap.
        if (serumAlbumin < Constants.SERUM_ALBUMIN_DEFAULT_VALUE)
            return anionGap + (2.5 * (Constants.SERUM_ALBUMIN_DEFAULT_VALUE - serumAlbumin));
        else return anionGap;
    }

    public static double HCO3ChangePerChangeInPaco2ForAcidosis(float ph, int paco2) {
        double result = 0;
        // Exactly 40 returns 0 because the divisor paco2 − 40 would be zero; the numerator is a
        // double, so the division would give infinity or NaN rather than throw.
        if (paco2 == 40) {
            result = 0;
        } else {
            // Gives the bicarbonate rise for each 10 of PaCO2 rise, and logs it with Log.d on
            // every call.
            result = (10 * (calculateCalculatedHCO3(ph, paco2) - 24)) / (paco2 - 40);
            Log.d("Result", "HCO3ChangePerChangeInPaco2ForAcidosis :" + result);
        }
        return result;
    }

    public static double HCO3ChangePerChangeInPaco2ForAlkalosis(float ph, int paco2) {
        double result = 0;
        if (paco2 == 40)
            result = 0;
        else {
            // Both signs are flipped, so a fall in bicarbonate together with a fall in PaCO2 gives
            // a positive result.
            result = (10 * (24 - calculateCalculatedHCO3(ph, paco2))) / (40 - paco2);
            Log.d("Result", "HCO3ChangePerChangeInPaco2ForAlkalosis :" + result);
        }
        return result;
    }

    public static double calculateCalculatedHCO3(double calculatedHPlus, int paco2) {
        return Helper.round1Digit((paco2 * 24) / calculatedHPlus);
    }

    public static float calculateDeltaHCO3(float calculatedHco3) {
        // Unlike the (float, int) overload, this variant returns a float and skips the four-place
        // rounding.
        return Math.abs((24 - calculatedHco3) / 24);
    }

    public static double calculateExpectedPCO2(float calculatedHco3) {
        return Helper.round2Digit((8 + (1.5 * calculatedHco3)));
    }

    public static double calculateExpectedPCO2Alkalosis(double calculatedHco3) {
        return Helper.round2Digit((40 + (0.7 * (calculatedHco3 - 24))));
    }

    public static double calculateAaDO2Gradient(float fio2, int paco2, int pao2) {
        // Example: fio2 0.21, PaCO2 40 and PaO2 90 give 149.73 − 50 − 90 = 9.73.
        return (713 * fio2 - paco2 / 0.8F - pao2);
    }

    public static double calculationOsmolarGap(double serumSodium, double serumGlucose, double serumUrea, double serumOsmolarity) {
        // Example: sodium 140, glucose 90, urea 14 and measured 300 give 300 − (280 + 5 + 5) = 10.
        return serumOsmolarity - ((2 * serumSodium) + (serumGlucose / 18) + (serumUrea / 2.8));
    }

    public static String getOsmolarGapResult(double osmolarGap, double correctedAnionGap) {
        // Both cutoffs are strict: an osmolar gap of exactly 10, or a corrected anion gap of
        // exactly 12, gives the normal text.
        if (osmolarGap > 10 && correctedAnionGap > 12)
            return "Toxic Alcohol";
        return "Within normal limit";
    }

    public static double calculationDeltadelta(double correctedAnionGap, double calculatedHCO3) {
        // Example: a corrected gap of 20 with a bicarbonate of 16 gives 8 − 8 = 0.
        return (correctedAnionGap - 12 - (24 - calculatedHCO3));
    }

    public static String getDeltadeltaResult(double deltaDelta, double correctedAnionGap) {
        // Every labelled branch needs a corrected gap above 12; otherwise the normal-gap text is
        // returned whatever deltaDelta is. A deltaDelta within ±5 inclusive counts as a pure
        // high-gap acidosis.
        if (deltaDelta > 5 && correctedAnionGap > 12)
            return ("High Anion Gap Acidosis with Metabolic Alkalosis");
        else if (deltaDelta < -5 && correctedAnionGap > 12)
            return ("High Anion Gap Metabolic Acidosis as well as Normal Anion Gap Metabolic Acidosis");
        else if (deltaDelta >= -5 && deltaDelta <= 5 && correctedAnionGap > 12)
            return ("High Anion Gap Metabolic Acidosis");
        else
            return ("Normal Anion Gap ");
    }

    public static String getUrinaryAnionGapResult(double urinaryAnoinGap, double correctedAnionGap) {
        String result = Constants.NA;
        // Text is returned only for a corrected gap of 8 to 12 inclusive and a nonzero urinary
        // gap; a urinary gap of exactly 0 stays NA.
        if (urinaryAnoinGap < 0 && correctedAnionGap >= Constants.ANION_GAP_MIN_VALUE && correctedAnionGap <= 12)
            result = "Evaluate for Proximal RTA OR GI Loss";
        else if (urinaryAnoinGap > 0 && correctedAnionGap >= Constants.ANION_GAP_MIN_VALUE && correctedAnionGap <= 12)
            result = "RTA type I or type IV";
        return result;
    }

    public static double calculationUrinaryAnionGap(double urinaryNA, double urinaryCl, double urinaryK) {
        return (urinaryNA + urinaryK - urinaryCl);
    }

    public static String getLowAnionGapResult(double correctedAnionGap) {
        String result = Constants.NA;
        // The test is strict, so a corrected gap of exactly 8 returns NA.
        if (correctedAnionGap < Constants.ANION_GAP_MIN_VALUE)
            result = "Laboratory error, lithium, bromide or iodide intoxication, polyclonal gammopathy, " +
                    "hypercalcemia, hypermagnesemia, polymyxin b";

        return result;
    }

    public static String getNegativeUrinaryAnionGapResult(double correctedAnionGap) {
        String result = Constants.NA;
        if (correctedAnionGap < 0)
            result = "Laboratory error, Bromide or iodide intoxication, Multiple myeloma";
        return result;
    }
}
