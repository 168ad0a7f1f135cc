/*
 * Estimates the fuel used over one sampling interval from speed and acceleration. It applies a
 * road-load power equation with the current vehicle parameters, then divides by an efficiency term
 * built from the reference parameters. That term uses a fourth-degree polynomial in speed and is
 * floored at its 10 km/h value. A stationary vehicle uses only the idle rate.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

public class FuelConsumptionModel {


    /**
     * Coefficients ordered from the highest power down to the constant, as velocityEfficiency
     * evaluates them.
     */
    private double[] efficiencyPolynomialCoefficients = new double[]{
         0.00026,
         -0.018,
         0.48,
         -5.5,
          25.0
    };

    /**
     * A non-static inner class, so creating an instance requires an enclosing
     * FuelConsumptionModel.
     */
    public class Parameters {
        double airDensity = 1.2; //kg/m^3
        double dragCoefficient = 0.37;
        double gravity = 9.81; //m/s^2
        double frictionCoefficient = 0.015; //mu
        double slope = 0.0;//alpha = 0.0
        double fuelEnergyDensity = 4.25 * 1e7;
        double fuelDensity = 0.76;
        public double mass = 1100.0; //kg
        double frontFaceArea = 2.0;//m^2
        double idleConsumption = 0.45;// L/h
    }

    Parameters currentParameters;
    Parameters referenceParameters;

    public FuelConsumptionModel(Parameters current, Parameters reference, double[] efficiencyModelCoefficients) {
        currentParameters = current;
        referenceParameters = reference;
        // Replaces the default polynomial; the array's length sets the polynomial's degree.
        efficiencyPolynomialCoefficients = efficiencyModelCoefficients;
    }

    public FuelConsumptionModel() {
        currentParameters = new Parameters();
        referenceParameters = new Parameters();
    }


    //speed must be in m/s
    private double velocityEfficiency(double speed)
    {
        double result = efficiencyPolynomialCoefficients[0];
        for( int i = 1 ; i < efficiencyPolynomialCoefficients.length; ++i){
            // Horner's scheme: at 10 m/s the default coefficients give 2.6.
            result = result*speed + efficiencyPolynomialCoefficients[i];
        }
        return result;
    }

    //speed must be in m/s
    private double computeEfficiencyRatio(double speed) {
        Parameters ref = referenceParameters;
        // Road-load force of the reference vehicle (drag, rolling resistance, and mass times
        // slope) scaled by 100000, then divided by the polynomial efficiency, fuel density and
        // energy density.
        double nominator = 100000 * (0.5*ref.airDensity*ref.frontFaceArea*ref.dragCoefficient * Math.pow(speed, 2) +
                ref.frictionCoefficient*ref.mass*ref.gravity + ref.mass*ref.slope);
        double denominator = velocityEfficiency(speed) * ref.fuelDensity * ref.fuelEnergyDensity;
        return nominator/denominator;
    }


    /**
     *
     * @param speed current speed in km/h
     * @param acceleration current acceleration in km/h/s
     * @param dTime time in seconds from last measurement
     * @return the estimated fuel consumption for the interval
     */
    double computeFuelConsumption(double speed, double acceleration, double dTime) {

        Parameters current = currentParameters;
        Parameters ref = referenceParameters;

        //convert from km/h -> m/s and km/h/s -> m/s2
        speed = speed / 3.6;
        acceleration = acceleration / 3.6;


        // Force times speed times dTime gives the energy needed over the interval; a negative
        // result, as in hard deceleration, is clamped to zero next.
        double power = (0.5 * current.airDensity * current.frontFaceArea * current.dragCoefficient * Math.pow(speed, 2) +
                current.frictionCoefficient * current.mass * current.gravity + current.mass * acceleration +
                current.mass * current.slope) * speed * dTime;

        double powerForFuel = power < 0 ? 0 : power;
        double speedEfficiencyRatio = computeEfficiencyRatio(speed);
        // The ratio is not allowed to fall below its value at 10 km/h.
        double speedEfficiencyRatioMin = computeEfficiencyRatio(10 / 3.6 /**m/s*/);
        speedEfficiencyRatio = speedEfficiencyRatio < speedEfficiencyRatioMin ? speedEfficiencyRatioMin: speedEfficiencyRatio;
        double fuel =  powerForFuel/(speedEfficiencyRatio * ref.fuelDensity * ref.fuelEnergyDensity);

        // An exact zero speed replaces the estimate with idleConsumption (L/h) spread over dTime
        // seconds and divided by fuelDensity.
        if (speed == 0) {
            //when idle, consider only base consumption
            fuel = current.idleConsumption * dTime / (ref.fuelDensity*3600);
        }
        return fuel;
    }

}
