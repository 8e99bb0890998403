/*
 * Holds the shared constants: the normal pH, bicarbonate and PaCO2 bands that Diagnosis tests
 * against, the anion-gap and albumin cutoffs that Formula uses, and some string keys. isDebug is
 * the only mutable member, a public static flag that any code can change.
 */
package com.lanridor.persistent.abgtutor.util;

public class Constants {

    public static boolean isDebug = true;
    /**
     * Formula's three text-result methods return this when none of their rules match.
     */
    public static final String NA = "NA";

    //Patient Major Disorder
    public static final String ACIDOSIS = "acidosis";
    public static final int PH_ACIDIC = 0;
    public static final int PH_ALKALINE = 2;
    public static final int PH_NORMAL = 1;
    public static final int MAX_PH = 7;
    public static final int MIN_PH = 6;


    /**
     * Diagnosis treats pH below 7.35 as acidic and above 7.45 as alkaline; its normal check counts
     * both bounds as normal.
     */
    public static final float PH_MIN_RANGE =7.35F;
    public static final float PH_MAX_RANGE = 7.45F;

    public static final float HCO3_MIN_RANGE =22F;
    public static final float HCO3_MAX_RANGE = 26F;

    public static final float PACO2_MIN_RANGE = 38F;
    public static final float PACO2_MAX_RANGE = 42F;
    public static final float PACO2_REF_RANGE = 40F;
    /**
     * Formula adds 2.5 to the anion gap for each unit of albumin below this value, and leaves the
     * gap unchanged at or above it.
     */
    public static final float SERUM_ALBUMIN_DEFAULT_VALUE = 3.5F;
    /**
     * A corrected gap below 8 triggers the low-gap text, and the range 8 to 12 inclusive is where
     * the urinary-gap results apply.
     */
    public static final int ANION_GAP_MIN_VALUE = 8;

    public static final int MIN_PACO2 = 10;
    public static final int MAX_PACO2 = 150;
    public static final String CALCULATED_HCO3 = "calculatedHCo3";
    public static final String HCO3 = "hco3";
    public static final String CORRECTED_ANION_GAP = "correctedAnionGap";
    public static final int ANION_GRAPH_MAX_VALUE = 180;
}
