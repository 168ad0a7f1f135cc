package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics;

import java.util.ArrayList;

/**
 * Perform a Kolmogorov-Smirnov test of the standardized values
 * against the standard normal distribution.
 */
public class KSTest {
    public double d;
    private double pValue;

    private KSTest(double d, double pValue){
        this.d = d;
        this.pValue = pValue;
    }

    /**
     * The input list is copied, so it is not modified.
     */
    public static KSTest test(ArrayList<Double> values){

        ArrayList<Double> p1array =  new ArrayList<>();
        p1array.addAll(values);
        double mean = Statistics.mean(p1array);
        double stdev = Statistics.std(p1array);

        for (int i = 0; i < p1array.size(); i++){
            double z = (p1array.get(i) - mean) / stdev;
            p1array.set(i, z);
        }

        // The loop below assumes ascending order, which QSort gives.
        QSort.sort(p1array); // must sort for cumulative distribution

        int n2 = p1array.size();
        double prevCD_2 = 0.0;
        double cd_2 = 0.0;
        double d = 0.0;
        double q;

        for (int i = 0; i < n2; i++) {
            cd_2 = (i + 1.0) / n2;
            double normCD_2 = cdf(p1array.get(i));
            // The empirical CDF steps at each point, so the gap is checked both just before the
            // step (prevCD_2) and just after it (cd_2).
            double dist = Math.max(Math.abs(prevCD_2 - normCD_2), Math.abs(cd_2 - normCD_2));

            if (dist > d)
                d = dist;

            prevCD_2 = cd_2;
        }
        // Compute pValue
        double sqrtN = Math.sqrt(n2);
        // Scales D with the sample size before turning it into a p-value.
        q = qks((0.12 + sqrtN + 0.11 / sqrtN) * d);

        return new KSTest(d, q);
    }

    /**
     * Returns the complementary Kolmogorov distribution function, the
     * probability that the Kolmogorov statistic will exceed z.
     *
     * @param z  Kolmogorov statistic
     * @return complementary Kolmogorov distribution function
     * @throws IllegalArgumentException if {@code z} is negative
     */
    private static double qks(double z) {
        if (z < 0)
            throw new IllegalArgumentException(
                    "Invalid z: " + z);

        if (z == 0)
            return 1;

        // Below 1.18 the complement of pks is used. Above it the alternating series converges
        // fast, so three terms are kept.
        if (z < 1.18) {
            double y = pks(z);
            return 1 - y;
        }

        double x = Math.exp(-2 * z * z);
        return 2 * (x - Math.pow(x, 4) + Math.pow(x, 9));
    }

    /**
     * the probability that the Kolmogorov statistic will
     * be less than z in absolute value.
     *
     * @param z  Kolmogorov statistic
     * @return Kolmogorov distribution function
     * @throws IllegalArgumentException if {@code z} is negative
     */
    private static double pks(double z) {
        if (z < 0)
            throw new IllegalArgumentException(
                    "Invalid z: " + z);

        if (z == 0)
            return 0;

        if (z < 1.18) {
            // The sum uses y raised to the odd squares 1, 9, 25 and 49.
            double y = Math.exp(-1.2337005501361697 / (z * z));
            return Math.sqrt(-Math.log(y)) * 2.256758334191025
                    * (Math.pow(y, 9) + y + Math.pow(y, 25) + Math.pow(y, 49));
        }

        double x = Math.exp(-2 * z * z);
        return 1 - 2 * (x - Math.pow(x, 4) + Math.pow(x, 9));
    }

    /**
     * the cumulative distribution function of the standard normal
     * distribution.
     *
     * @param x the value
     * @return distribution function
     */
    private static double cdf(double x) {
        return 0.5 * erfc(x * -0.7071067811865476);

    }

    /**
     * the complementary error function. erfc(x,...)=1-erf(x).
     *
     * @param x  an {@code double}
     * @return erfc(x))
     */
    private static double erfc(double x) {
        // erfccheb only accepts non-negative input, so negative x goes through erfc(-x) = 2 -
        // erfc(x).
        if (x >=  0.0)
            return erfccheb(x);
        else
            return 2.0 - erfccheb(-x);
    }

    /**
     * the complementary erf. Used by erfc.
     *
     * @param z  an {@code double}
     * @return erfc(z))
     * @throws IllegalArgumentException if {@code z} is less than zero
     */
    private static double erfccheb(double z) {
        double d = 0;
        double dd = 0;

        if (z < 0.)
            throw new IllegalArgumentException(
                    "erfccheb requires nonnegative argument");

        double t = 2.0 / (2.0 + z);
        double ty = 4 * t - 2;

        // Backward recurrence over cof from the last entry to index 1. cof[0] is added separately,
        // at half weight, in the return expression.
        for (int j = cof.length - 1; j > 0; j--) {
            double tmp = d;
            d = ty * d - dd + cof[j];
            dd = tmp;
        }
        return t * Math.exp(-z * z + 0.5 * (cof[0] + ty * d) - dd);
    }

    /**
     * Coefficients for the numerical calculation.
     */
    private static final double[] cof = {
            -1.3026537197817094, 0.6419697923564902,
            1.9476473204185836e-2, -9.561514786808631e-3, -9.46595344482036e-4,
            3.66839497852761e-4, 4.2523324806907e-5, -2.0278578112534e-5,
            -1.624290004647e-6, 1.303655835580e-6, 1.5626441722e-8, -8.5238095915e-8,
            6.529054439e-9, 5.059343495e-9, -9.91364156e-10, -2.27365122e-10,
            9.6467911e-11, 2.394038e-12, -6.886027e-12, 8.94487e-13, 3.13092e-13,
            -1.12708e-13, 3.81e-16, 7.106e-15, -1.523e-15, -9.4e-17, 1.21e-16, -2.8e-17
    };

}
