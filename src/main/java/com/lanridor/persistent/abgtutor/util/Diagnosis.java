/*
 * Classifies a blood gas from pH, bicarbonate and PaCO2 into a text diagnosis; some labels come
 * from Android resources and some are fixed English strings. step1 picks the primary disorder from
 * fixed cutoffs. When no step1 rule fires and the values are not all in range, step1 computes two
 * fractional deltas through Formula and hands them to step2, which judges compensation. step3 is a
 * separate entry that takes a resource label for a primary disorder and refines it using expected
 * PaCO2 or the bicarbonate change per 10 of PaCO2. step2 and step3 return an empty string when no
 * rule matches, and step1 passes step2's result through unchanged.
 */
package com.lanridor.persistent.abgtutor.util;

import android.content.Context;

import com.lanridor.persistent.abgtutor.R;

public class Diagnosis {

    /**
     * Returns on the first matching rule. Each disorder has a strict rule on the range constants
     * and a second rule with looser bounds that catches values near the edges.
     */
    public static String step1(Context context, float pH, double hco3, int paco2) {
        String finalResult = "";
        // Example: pH 7.30 with hco3 23 and paco2 40 fails the strict first test, because 23 is
        // not below 22, but it matches the looser second one and gives metabolic acidosis.
        if (pH < Constants.PH_MIN_RANGE) {
            if (hco3 < Constants.HCO3_MIN_RANGE && paco2 <= Constants.PACO2_MAX_RANGE) {
                finalResult = context.getString(R.string.metabolic_acidosis);
                return finalResult;
            } else if (hco3 < 24 && paco2 < 41) {
                finalResult = context.getString(R.string.metabolic_acidosis);
                return finalResult;
            } else if (hco3 >= Constants.HCO3_MIN_RANGE && paco2 > Constants.PACO2_MAX_RANGE) {
                finalResult = context.getString(R.string.respiratory_acidosis);
                return finalResult;
            } else if (hco3 > 23 && paco2 > 40) {
                finalResult = context.getString(R.string.respiratory_acidosis);
                return finalResult;
            } else if (hco3 < Constants.HCO3_MIN_RANGE &&  paco2 > Constants.PACO2_MAX_RANGE) {
                finalResult = "Metabolic Acidosis and Respiratory Acidosis";
                return finalResult;
            } else if (hco3 < 24 && paco2 > 40) {
                finalResult = "Metabolic Acidosis and Respiratory Acidosis";
                return finalResult;
            }
        } else if (pH > Constants.PH_MAX_RANGE) {
            if (hco3 > Constants.HCO3_MAX_RANGE && paco2 >= Constants.PACO2_MIN_RANGE) {
                finalResult = context.getString(R.string.metabolic_alkalosis);
                return finalResult;
            } else if (hco3 > 24 && paco2 > 39) {
                finalResult = context.getString(R.string.metabolic_alkalosis);
                return finalResult;
            } else if (hco3 <= Constants.HCO3_MAX_RANGE && paco2 < Constants.PACO2_MIN_RANGE) {
                finalResult = context.getString(R.string.respiratory_alkalosis);
                return finalResult;
            } else if (hco3 < 25 && paco2 < 40) {
                finalResult = context.getString(R.string.respiratory_alkalosis);
                return finalResult;
            } else if (hco3 > Constants.HCO3_MAX_RANGE && paco2 < Constants.PACO2_MIN_RANGE) {
                finalResult = "Metabolic Alkalosis and Respiratory Alkalosis";
                return finalResult;
            } else if (hco3 > 24 && paco2 < 40) {
                finalResult = "Metabolic Alkalosis and Respiratory Alkalosis";
                return finalResult;
            }
        }
        // Reached when pH is in range, or when pH is out of range but no rule above matched. For
        // example, pH 7.30 with hco3 24 and paco2 40 matches none of the acidic rules, is not
        // normal, and goes to step2, which matches nothing and returns an empty string.
        if (pH >= Constants.PH_MIN_RANGE && pH <= Constants.PH_MAX_RANGE
                && paco2 >= Constants.PACO2_MIN_RANGE && paco2 <= Constants.PACO2_MAX_RANGE
                && hco3 >= Constants.HCO3_MIN_RANGE && hco3 <= Constants.HCO3_MAX_RANGE) {
            finalResult = "Normal";
        } else {
            // Both deltas are absolute fractional distances from 24 and from 40, rounded to four
            // places, so step2 compares them as magnitudes whatever their direction.
            double deltaHco3 = Formula.calculateDeltaHCO3(pH, paco2);
            double deltaPaco2 = Formula.calculateDeltaPaCO2(paco2);
            finalResult = step2(context, pH, hco3, paco2, deltaHco3, deltaPaco2);
            return finalResult;
        }
        return finalResult;
    }

    /**
     * The four groups are separate if statements, not one else-chain. Their bicarbonate ranges,
     * PaCO2 ranges and opposite delta tests don't overlap, so at most one group sets the result;
     * otherwise the result is an empty string.
     */
    public static String step2(Context context, float pH, double hco3, int paco2, double deltaCalculateHco3, double deltaCalculatedPaco2) {
        String finalResult = "";
        // Respiratory Acidosis
        if (hco3 >= Constants.HCO3_MIN_RANGE && hco3 <= Constants.HCO3_MAX_RANGE && paco2 > Constants.PACO2_MAX_RANGE) {
            finalResult = "Compensated Respiratory Acidosis";
        } else if (hco3 > Constants.HCO3_MAX_RANGE && hco3 <= 35 && paco2 > Constants.PACO2_MAX_RANGE
                && deltaCalculateHco3 <= deltaCalculatedPaco2) {
            finalResult = "Compensated Respiratory Acidosis";
        } else if (hco3 > 35 && paco2 > Constants.PACO2_MAX_RANGE
                && deltaCalculateHco3 <= deltaCalculatedPaco2) {
            finalResult = "Respiratory Acidosis with Metabolic Alkalosis";
        }

        // Respiratory Alkalosis
        if (hco3 >= Constants.HCO3_MIN_RANGE && hco3 <= Constants.HCO3_MAX_RANGE && paco2 < Constants.PACO2_MIN_RANGE) {
            finalResult = "Compensated Respiratory Alkalosis";
        } else if (hco3 < Constants.HCO3_MIN_RANGE && hco3 >= Constants.MIN_PACO2
                && paco2 < Constants.PACO2_MIN_RANGE && deltaCalculateHco3 <= deltaCalculatedPaco2) {
            finalResult = "Compensated Respiratory Alkalosis";
        } else if (hco3 < Constants.MIN_PACO2 && paco2 < Constants.PACO2_MIN_RANGE
                && deltaCalculateHco3 <= deltaCalculatedPaco2) {
            finalResult = "Respiratory Alkalosis and Metabolic Acidosis";
        }

        // Metabolic Acidosis
        if (hco3 < Constants.HCO3_MIN_RANGE && paco2 >= Constants.PACO2_MIN_RANGE && paco2 <= Constants.PACO2_MAX_RANGE) {
            finalResult = "Compensated Metabolic Acidosis";
        } else if (hco3 < Constants.HCO3_MIN_RANGE && paco2 < Constants.PACO2_MIN_RANGE && paco2 >= Constants.MIN_PACO2
                && deltaCalculateHco3 > deltaCalculatedPaco2) {
            finalResult = "Compensated Metabolic Acidosis";
        } else if (hco3 < Constants.HCO3_MIN_RANGE && paco2 < Constants.MIN_PACO2
                && deltaCalculateHco3 > deltaCalculatedPaco2) {
            finalResult = "Metabolic Acidosis and Respiratory Alkalosis";
        }

        // Metabolic alkalosis
        if (hco3 > Constants.HCO3_MAX_RANGE && paco2 >= Constants.PACO2_MIN_RANGE && paco2 <= Constants.PACO2_MAX_RANGE) {
            finalResult = "Compensated Metabolic Alkalosis";
        } else if (hco3 > Constants.HCO3_MAX_RANGE && paco2 > Constants.PACO2_MAX_RANGE && paco2 <= 60
                && deltaCalculateHco3 > deltaCalculatedPaco2) {
            finalResult = "Compensated Metabolic Alkalosis";
        } else if (hco3 > Constants.HCO3_MAX_RANGE && paco2 > 60
                && deltaCalculateHco3 > deltaCalculatedPaco2) {
            finalResult = "Metabolic Alkalosis with Respiratory Acidosis";
        }
        return finalResult;
    }

    /**
     * step2Result is compared with the localized labels for the four primary disorders, so only
     * the exact strings step1 takes from resources lead anywhere. Any other text, including the
     * fixed English mixed labels, yields an empty string.
     */
    public static String step3(Context context, String step2Result, float pH, int paco2) {
        String finalResult = "";
        if (step2Result.equals(context.getString(R.string.metabolic_alkalosis))) {
            double expectPaco2 = Formula.calculateExpectedPCO2Alkalosis(pH, paco2);
            // PaCO2 more than 2 below the expected value gives the first label and more than 2
            // above gives the second; within ±2 inclusive the result stays empty.
            if (paco2 < expectPaco2 - 2 && paco2 < expectPaco2 + 2) {
                finalResult = "Metabolic Alkalosis and Respiratory Alkalosis";
            } else if (paco2 > expectPaco2 - 2 && paco2 > expectPaco2 + 2) {
                finalResult = "Metabolic Alkalosis and Respiratory Acidosis";
            }
        } else if (step2Result.equals(context.getString(R.string.metabolic_acidosis))) {
            // Example: pH 7.10 with paco2 40 gives a calculated bicarbonate of 12.1 and an
            // expected PaCO2 of 26.15. Since 40 is more than 2 above that, the result is the mixed
            // respiratory-acidosis label.
            double expectPaco2 = Formula.calculateExpectedPCO2(pH, paco2);
            if (paco2 < expectPaco2 - 2 && paco2 < expectPaco2 + 2) {
                finalResult = "Metabolic Acidosis and Respiratory Alkalosis";
            } else if (paco2 > expectPaco2 + 2 && paco2 > expectPaco2 - 2) {
                finalResult = "Metabolic Acidosis and Respiratory Acidosis";
            }
        } else if (step2Result.equals(context.getString(R.string.respiratory_alkalosis))) {
            // Example: pH 7.50 with paco2 30 gives a calculated bicarbonate of 22.8, so the change
            // is 10 × 1.2 / 10 = 1.2, which falls in the first band. A PaCO2 of exactly 40 makes
            // the change 0, which also lands in the first band.
            double hco3Change = Formula.HCO3ChangePerChangeInPaco2ForAlkalosis(pH, paco2);
            if (hco3Change <= 1.9) {
                finalResult = "Respiratory Alkalosis and Metabolic Alkalosis";
            } else if (hco3Change > 1.9 && hco3Change <= 2.4) {
                finalResult = "Acute Respiratory Alkalosis";
            } else if (hco3Change > 2.4 && hco3Change < 4) {
                finalResult = "Partially Compensated Respiratory Alkalosis";
            } else if (hco3Change >= 4 && hco3Change <= 5) {
                finalResult = "Chronic Respiratory Alkalosis";
            } else if (hco3Change > 5) {
                finalResult = "Respiratory Alkalosis and Metabolic Acidosis";
            }
        } else if (step2Result.equals(context.getString(R.string.respiratory_acidosis))) {
            // Example: pH 7.30 with paco2 60 gives a calculated bicarbonate of 28.7, so the change
            // is 10 × 4.7 / 20 = 2.35, which is Partially Compensated.
            double hco3Change = Formula.HCO3ChangePerChangeInPaco2ForAcidosis(pH, paco2);
            if (hco3Change <= 0.9)
                finalResult = "Respiratory Acidosis and Metabolic Acidosis";
            else if (hco3Change > 0.9 && hco3Change <= 1.4) {
                finalResult = "Acute Respiratory Acidosis";
            } else if (hco3Change > 1.4 && hco3Change < 4) {
                finalResult = "Partially Compensated Respiratory Acidosis";
            } else if (hco3Change >= 4 && hco3Change <= 5) {
                finalResult = "Chronic Respiratory Acidosis";
            } else if (hco3Change > 5) {
                finalResult = "Respiratory Acidosis and Metabolic Alkalosis";
            }
        }
        return finalResult;
    }

}
