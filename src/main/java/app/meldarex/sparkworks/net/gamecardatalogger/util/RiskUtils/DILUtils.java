/*
 * Turns raw driver, motion and weather readings into four-level scores (0, 0.25, 0.5, 1) for
 * driver expertise, attitude, stress, sudden acceleration and environmental conditions. Each
 * get...Value method first combines its inputs into one continuous number: a product of lookup
 * factors, a weighted percentage, a magnitude or a scaled sum. It then hands that number to the
 * matching evaluate... method, which buckets it against three thresholds. The class holds no
 * state, so calls can be made in any order. Missing inputs are handled per score: expertise and
 * attitude fall to the lowest bucket, while stress, acceleration and environment take the highest.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils;

public class DILUtils {

    // Driver Expertise (EXP)
    public double getEXPValue(Integer age, Integer drvLicence) {
        // Expertise is the age factor times the licence factor, so a zero on either side zeroes
        // the product. Example: age 30 and licence 8 give 1.0 × 0.8 = 0.8, which evaluateEXP maps
        // to 1; age 19 and licence 5 give 0.2 × 0.5 = 0.1, below 0.2, so 0.
        int[] ext_age_t = {17, 21, 25, 65};
        int[] ext_licence_t = {0,3,7,10};

        // A missing age or licence value counts as no expertise and yields 0.
        if (age == null || drvLicence == null) return evaluateEXP(0);

        double EXP = getAgeFactor(age, ext_age_t) * getDrivingLicenceFactor(drvLicence, ext_licence_t);
        return evaluateEXP(EXP);
    }

    /**
     * Expects a four-element ascending threshold array. Ages at or above t[3] fall back to 0.5, so
     * with the thresholds above a 70-year-old scores the same as a 22-year-old.
     */
    public double getAgeFactor(int age, int[] ext_age_t){
        double age_factor;
        if (age < ext_age_t[3]){ // younger than t[3]
            if(age >= ext_age_t[2] && age < ext_age_t[3]){ // t[2] to t[3]
                age_factor = 1.0;
            }
            else if(age >= ext_age_t[1] && age < ext_age_t[2]){ // t[1] to t[2]
                age_factor = 0.5;
            }
            else if(age >= ext_age_t[0] && age < ext_age_t[1]){ // t[0] to t[1]
                age_factor = 0.2;
            }
            else{ // under t[0]
                age_factor = 0;
            }
        }else{
            age_factor = 0.5;
        }
        return age_factor;
    }

    /**
     * Lower bounds are inclusive and upper bounds exclusive. Values at or beyond t[3] score 1.0
     * and negative values score 0. Example with {0,3,7,10}: 7 gives 0.8, while 6 gives 0.5.
     */
    public double getDrivingLicenceFactor(int lic_months, int[] ext_licence_t){
        double licence_factor;

        if(lic_months >= ext_licence_t[3]){
            licence_factor = 1.0;
        }
        else if(lic_months >= ext_licence_t[2] && lic_months < ext_licence_t[3]){
            licence_factor = 0.8;
        }
        else if(lic_months >= ext_licence_t[1] && lic_months < ext_licence_t[2]){
            licence_factor = 0.5;
        }
        else if(lic_months >= ext_licence_t[0] && lic_months < ext_licence_t[1]){
            licence_factor = 0.2;
        }
        else{
            licence_factor = 0;
        }
        return licence_factor;
    }

    /**
     * Three thresholds split the range into four buckets, each inclusive at its lower bound, so
     * exactly 0.4 returns 0.5.
     */
    public double evaluateEXP(double EXP){
        double[] EXP_t = {0.2, 0.4, 0.6};
        if(EXP >= EXP_t[2]){ // t[2] and above
            return 1;
        }
        else if(EXP >= EXP_t[1] && EXP < EXP_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(EXP >= EXP_t[0] && EXP < EXP_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // below t[0]
            return 0;
        }
    }

    /**
     * The percentage is weighted by behaviour category and scaled to a fraction. Example: "Smart
     * saver" at 80 gives 80 × 0.75 / 100 = 0.6, which evaluateATT maps to 0.5. Category strings
     * must match exactly, case included; anything else scores 0.
     */
    public double getATTValue(String driverBehaviour, Float drivingPercetage){
        double ATT;
        if(driverBehaviour == null || drivingPercetage == null){
            return evaluateATT(0);
        }
        switch (driverBehaviour){
            case "Safety enthusiast": ATT = (double) (drivingPercetage * 1)/100;
                break;
            case "Smart saver": ATT = (double) (drivingPercetage * 0.75)/100;
                break;
            case "Continuous improver": ATT = (double) (drivingPercetage * 0.5)/100;
                break;
            default: ATT = 0; // unknown behaviour category
        }
        return evaluateATT(ATT);
    }

    /**
     * Same bucketing pattern as evaluateEXP, but with thresholds 0.1, 0.4 and 0.8.
     */
    public double evaluateATT(double ATT){
        double[] ATT_t = {0.1, 0.4, 0.8};
        if(ATT >= ATT_t[2]){ // t[2] and above
            return 1;
        }
        else if(ATT >= ATT_t[1] && ATT < ATT_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(ATT >= ATT_t[0] && ATT < ATT_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // below t[0]
            return 0;
        }
    }

    // Driver Stress (DS)
    public double getDSValue(Integer heartRate, Float drivingBehaviour){
        // Heart factor times the behaviour value. Example: heart rate 80 gives 0.5, and with
        // behaviour 0.9 the product 0.45 evaluates to 0.5. Missing data sets DS to 1, which lands
        // in the top bucket.
        double DS;
        if(heartRate == null || drivingBehaviour == null){
            DS = 1;
        }else{
            DS = getHeartFactor(heartRate) * drivingBehaviour;
        }
        return evaluateDS(DS);
    }

    /**
     * The 60–100 band is inclusive at both ends and gives 0.5; rates outside it give 0.75.
     */
    public double getHeartFactor(int hRate){
        double heart_factor;
        int[] DS_table = {60, 100};
        if(hRate > DS_table[1]){ // greater than 100
            heart_factor = 0.75;
        }
        else if(hRate >= DS_table[0] && hRate <= DS_table[1]){ // 60 to 100
            heart_factor = 0.5;
        }
        else{ // less than 60
            heart_factor = 0.75;
        }
        return heart_factor;
    }

    /**
     * Buckets an aggressiveness value with thresholds 0.25, 0.5 and 0.75, each inclusive at its
     * lower bound.
     */
    public double evaluateAggressiveness(double aggressiveness){
        double[] Agg_t = {0.25, 0.5, 0.75};
        if(aggressiveness >= Agg_t[2]){ // t[2] and above
            return 1;
        }
        else if(aggressiveness >= Agg_t[1] && aggressiveness < Agg_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(aggressiveness >= Agg_t[0] && aggressiveness < Agg_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // below t[0]
            return 0;
        }
    }

    public double evaluateDS(double DS){
        double[] DS_t = {0.1, 0.4, 0.8};
        if(DS >= DS_t[2]){ // t[2] and above
            return 1;
        }
        else if(DS >= DS_t[1] && DS < DS_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(DS >= DS_t[0] && DS < DS_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // below t[0]
            return 0;
        }
    }

    // Sudden Acceleration (SA)
    public double getSAValue(Float ax, Float ay, Float az){
        // SA is the planar magnitude of ax and ay divided by 9.81. Example: ax 3 and ay 4 give 5 /
        // 9.81 ≈ 0.51, which evaluateSA maps to 0.5.
        double SA;
        if(ax != null && ay != null && az != null){
            SA =  Math.sqrt(Math.pow(ax,2) + Math.pow(ay,2)) / 9.81;
        }
        else{ // missing data: assume the worst case
            SA = 1.0;
        }
        return evaluateSA(SA);
    }

    public double evaluateSA(double SA){
        double[] SA_t = {0.1, 0.4, 0.8};
        if(SA >= SA_t[2]){ // t[2] and above
            return 1;
        }
        else if(SA >= SA_t[1] && SA < SA_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(SA >= SA_t[0] && SA < SA_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // below t[0]
            return 0;
        }
    }

    // Environmental Conditions (EC)
    public double getECValue(String wind, String precipitation, Double temperature){
        // Each of the three parts tops out at 0.75, so dividing by 2.25 keeps EC within 0 to 1.
        // Example: wind "Medium" gives 0.5, precipitation "Low" gives 0.25 and temperature 280
        // gives 0.25; they sum to 1.0, and 1.0 / 2.25 ≈ 0.44 evaluates to 0.5.
        double EC;
        if(wind == null || precipitation == null || temperature == null){
            EC = 1.0;
        }else {
            EC = (getWindValue(wind) + getPrecipitationValue(precipitation) + evaluateTemp(temperature)) / 2.25;
        }
        return evaluateEC(EC);
    }

    /**
     * Level strings must match exactly, and any other string maps to 0, the same as "None". A null
     * would throw in the switch; getECValue checks for null before calling.
     */
    public double getWindValue(String wind){
        double W;
        switch (wind){
            case "None": W = 0.0;
                break;
            case "Low": W = 0.25;
                break;
            case "Medium": W = 0.5;
                break;
            case "High": W = 0.75;
                break;
            default: W = 0; // unknown level
        }
        return W;
    }

    public double getPrecipitationValue(String precipitation){
        double P;
        switch (precipitation){
            case "None": P = 0.0;
                break;
            case "Low": P = 0.25;
                break;
            case "Medium": P = 0.5;
                break;
            case "High": P = 0.75;
                break;
            default: P = 0; // unknown level
        }
        return P;
    }

    /**
     * Lower temperatures score higher: above 276.15 gives 0.25, above 270.15 up to 276.15 gives
     * 0.5, and 270.15 or below gives 0.75.
     */
    public double evaluateTemp(double temp){
        double T;
        double[] temp_t = {270.15, 276.15};
        if(temp > temp_t[1]){ // greater than t[1]
            T = 0.25;
        }
        else if(temp > temp_t[0] && temp <= temp_t[1]){ // t[0] to t[1]
            T = 0.5;
        }
        else{ // less or equal to t[0]
            T = 0.75;
        }
        return T;
    }

    /**
     * Unlike the other evaluators, bounds here are exclusive below and inclusive above, so an EC
     * of exactly 0.8 gives 0.5 and exactly 0.1 gives 0.
     */
    public double evaluateEC(double EC){
        double[] EC_t = {0.1, 0.4, 0.8};
        if(EC > EC_t[2]){ // greater than t[2]
            return 1;
        }
        else if(EC > EC_t[1] && EC <= EC_t[2]){ // t[1] to t[2]
            return 0.5;
        }
        else if(EC > EC_t[0] && EC <= EC_t[1]){ // t[0] to t[1]
            return 0.25;
        }
        else{ // t[0] or below
            return 0;
        }
    }
}
