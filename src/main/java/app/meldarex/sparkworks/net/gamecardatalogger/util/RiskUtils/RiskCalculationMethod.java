/*
 * Computes a risk level from hazard labels and a severity value. getProbability turns each hazard
 * label into a weight-times-score product and averages the non-zero products into gamma. It passes
 * gamma, together with the constant C and C − 1, to HazardValues to get an eta and then a
 * probability. getRiskValue places severity and probability on a grid whose probability bands are
 * the fields p1 to p4, which also set C. riskEvaluation chains these steps and appends the level
 * to a caller-owned list.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.HazardValues;

import java.util.ArrayList;

public class RiskCalculationMethod {

    /**
     * Probability band edges in descending order, p1 > p2 > p3 > p4. getConstantC and getRiskValue
     * both read them, so changing one moves the bands and C together.
     */
    double p1 = 0.005;
    double p2 = 0.000152;
    double p3 = 1.25e-05;
    double p4 = 1.25e-06;

    /**
     * Derives C from the outermost band edges. -log10(p4) ≈ 5.90 rounds up to 6, plus 1 gives 7;
     * -log10(p1) ≈ 2.30 rounds up to 3. So C = 10^(7 − 3) = 10000.
     */
    public double getConstantC(){
        double temp = -Math.log10(p4);
        double temp1 = Math.ceil(temp) + 1;
        double temp2 = -Math.log10(p1);
        double temp3 = Math.ceil(temp2);
        temp = temp1 - temp3;
        Log.d("temp ", String.valueOf(temp));
        double c = Math.pow(10, temp);
        Log.d("c", String.valueOf(c));
        return c;
    }

    /**
     * Arithmetic mean; an empty list returns 0 instead of dividing by zero.
     */
    public double getAverageValue(ArrayList<Double> values){
        double value = 0;
        if(values.size() != 0){
            for (int i = 0; i < values.size(); i++) {
                value += values.get(i);
            }
            value /= values.size();
        }
        return value;
    }

    /**
     * Returns a two-element list: the largest value, then its index. The search starts from 0 and
     * uses a strict comparison, so ties keep the first index, and an empty list or one with no
     * positive values yields [0, 0].
     */
    public ArrayList<Integer> getMaxValue(ArrayList<Integer> hazards){
        ArrayList<Integer> max_index = new ArrayList<>();
        int max = 0;
        int ind = 0;
        for (int i = 0; i < hazards.size(); i++) {
            if(hazards.get(i) > max){
                max = hazards.get(i);
                ind = i;

            }
        }
        max_index.add(max);
        max_index.add(ind);
        return max_index;
    }

    public double getProbability(HazardValues hazard_values, ArrayList<String> hazards){
        ArrayList<Double> gamma = gammaEvaluation(hazard_values.getWeights(), hazards);
        Log.d("hazard ", hazard_values.toString());
        // When every product was zero, gamma is empty, so this average is 0 and that 0 is what
        // reaches getEta.
        double gamma_value = getAverageValue(gamma);
        Log.d("gamma ", String.valueOf(String.valueOf(gamma_value)));
        double constC = getConstantC();
        // getEta receives gamma, C − 1 and C, which are 9999 and 10000 with the fields as set.
        double eta = hazard_values.getEta(gamma_value, constC - 1, constC);
        Log.d("eta ", String.valueOf(String.valueOf(eta)));
        double probability = hazard_values.getProbability(eta);
        Log.d("probability ", String.valueOf(String.valueOf(probability)));
        return probability;
    }

    /**
     * Appends exactly one level per call to risks, a list the caller owns and can fill across
     * several hazards.
     */
    public void riskEvaluation(HazardValues hazard_values, ArrayList<String> hazards, double severity, ArrayList<Integer> risks){
        double probability = getProbability(hazard_values, hazards);
        int risk = getRiskValue(severity, probability);
        risks.add(risk);
    }

    /**
     * Scores each label as "None" 0, "Low" 2, "Medium" 3, and any other value, including "High" or
     * null, 5. The loop runs over weights, so hazards must hold at least as many entries as
     * weights, paired by index.
     */
    public ArrayList<Double> gammaEvaluation(ArrayList<Double> weights, ArrayList<String> hazards) {

        ArrayList<Double> gamma = new ArrayList<>();
        for (int i = 0; i < (weights.size()); i++) {
            double c;
            if ("None".equals(hazards.get(i))) {
                c = 0.0;
            } else if ("Low".equals(hazards.get(i))) {
                c = 2.0;
            } else if ("Medium".equals(hazards.get(i))) {
                c = 3.0;
            } else {
                c = 5.0;
            }
            double temp = weights.get(i) * c;
            Log.d("product ", String.valueOf(weights.get(i)) +" x "+ String.valueOf(c));
            // Dropping zeros keeps them from diluting the average. Weights 0.4 "Low" and 0.3
            // "None" give gamma [0.8], averaging 0.8 rather than 0.4.
            if(temp != 0.0) { // exclude 0 product, assuming irrelevant
                gamma.add(temp);
            }
        }
        return gamma;
    }

    /**
     * Severity picks a column in steps of 0.2, and probability picks a band bounded by p1 to p4.
     * Each cell holds a numeric risk, which is only logged, and a level 0–3, which is returned.
     * Example: severity 0.5 and probability 0.001 fall in [p2, p1), giving risk 515 and level 3.
     * Severity or probability outside 0–1 gives 0.
     */
    public int getRiskValue(double severity, double probability) {
        int risk;
        int risk_level; // none(0), low(1), medium(2), high(3)
        if (severity >= 0.0 && severity < 0.2) {
            // The top band is closed at 1.0, and each band includes its lower edge, so a
            // probability of exactly p1 counts as the highest band.
            if ((probability <= 1.0 && probability >= p1)) {
                risk = 104;
                risk_level = 2;
            } else if (probability < p1 && probability >= p2) {
                risk = 53;
                risk_level = 1;
            } else if (probability < p2 && probability >= p3) {
                risk = 12;
                risk_level = 1;
            } else if (probability < p3 && probability >= p4) {
                risk = 6;
                risk_level = 1;
            } else if (probability < p4 && probability >= 0.0) {
                risk = 1;
                risk_level = 1;
            } else {
                risk = 0;
                risk_level = 0;
            }
        } else if (severity >= 0.2 && severity < 0.4) {
            if ((probability <= 1.0 && probability >= p1)) {
                risk = 512;
                risk_level = 3;
            } else if (probability < p1 && probability >= p2) {
                risk = 259;
                risk_level = 2;
            } else if (probability < p2 && probability >= p3) {
                risk = 56;
                risk_level = 1;
            } else if (probability < p3 && probability >= p4) {
                risk = 28;
                risk_level = 1;
            } else if (probability < p4 && probability >= 0.0) {
                risk = 5;
                risk_level = 1;
            } else {
                risk = 0;
                risk_level = 0;
            }
        } else if (severity >= 0.4 && severity < 0.6) {
            if ((probability <= 1.0 && probability >= p1)) {
                risk = 1020;
                risk_level = 3;
            } else if (probability < p1 && probability >= p2) {
                risk = 515;
                risk_level = 3;
            } else if (probability < p2 && probability >= p3) {
                risk = 110;
                risk_level = 2;
            } else if (probability < p3 && probability >= p4) {
                risk = 55;
                risk_level = 1;
            } else if (probability < p4 && probability >= 0.0) {
                risk = 10;
                risk_level = 1;
            } else {
                risk = 0;
                risk_level = 0;
            }
        } else if (severity >= 0.6 && severity < 0.8) {
            if ((probability <= 1.0 && probability >= p1)) {
                risk = 5028;
                risk_level = 3;
            } else if (probability < p1 && probability >= p2) {
                risk = 2321;
                risk_level = 3;
            } else if (probability < p2 && probability >= p3) {
                risk = 514;
                risk_level = 3;
            } else if (probability < p3 && probability >= p4) {
                risk = 256;
                risk_level = 2;
            } else if (probability < p4 && probability >= 0.0) {
                risk = 50;
                risk_level = 1;
            } else {
                risk = 0;
                risk_level = 0;
            }
        } else if (severity >= 0.8 && severity <= 1.0) {
            if ((probability <= 1.0 && probability >= p1)) {
                risk = 10058;
                risk_level = 3;
            } else if (probability < p1 && probability >= p2) {
                risk = 5040;
                risk_level = 3;
            } else if (probability < p2 && probability >= p3) {
                risk = 1032;
                risk_level = 3;
            } else if (probability < p3 && probability >= p4) {
                risk = 524;
                risk_level = 3;
            } else if (probability < p4 && probability >= 0.0) {
                risk = 116;
                risk_level = 2;
            } else {
                risk = 0;
                risk_level = 0;
            }
        } else {
            risk = 0;
            risk_level = 0;
        }
        Log.d("risk value ", String.valueOf(String.valueOf(risk)));
        return risk_level;
    }

}
