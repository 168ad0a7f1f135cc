/*
 * Carries a computed impairment level, an ere value and an integer risk level as one Serializable
 * object, so all three can travel together in an Intent or Bundle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import java.io.Serializable;

public class RiskEngineResult implements Serializable {

    public void setDil(double dil) {
        this.dil = dil;
    }

    public void setEre(double ere) {
        this.ere = ere;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    private double dil;
    private double ere;
    private int riskLevel;

    /**
     * Leaves all three values at 0 until the setters run.
     */
    public RiskEngineResult() {

    }
    public RiskEngineResult(double dil, double ere, int riskLevel) {
        this.dil = dil;
        this.ere = ere;
        this.riskLevel = riskLevel;
    }

    public double getDil() {
        return dil;
    }

    public double getEre() {
        return ere;
    }

    public int getRiskLevel() {
        return riskLevel;
    }



}
