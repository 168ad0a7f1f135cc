/*
 * Links one factor to one hazard with a weight and a mu value, and writes that link through
 * DBManagement. Unlike the other record classes beside it, save() reads no generated id back.
 * factorWeightID therefore keeps its default of 0 unless setFactorWeightID is called.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;

public class FactorWeightValues {

    public int factorWeightID;
    public int hazardID; //hazard that factor contributes to
    public int factorID; //id of factor
    public double factorWeight; //weight of factor to the hazard
    /**
     * Stored next to the weight exactly as given; nothing in this class computes with it.
     */
    public double mu;
    public final Context ctx;
    private DBManagement db;

    public FactorWeightValues(int hazardID, int factorID, double factorWeight, double mu, Context c){
        this.hazardID = hazardID;
        this.factorID = factorID;
        this.factorWeight = factorWeight;
        this.mu = mu;
        this.ctx = c;
        db = new DBManagement(c);

    }

    public int getFactorWeightID() {
        return factorWeightID;
    }

    public void setFactorWeightID(int factorWeightID) {
        this.factorWeightID = factorWeightID;
    }

    public int getHazardID() {
        return hazardID;
    }

    public void setHazardID(int hazardID) {
        this.hazardID = hazardID;
    }

    public int getFactorID() {
        return factorID;
    }

    public void setFactorID(int factorID) {
        this.factorID = factorID;
    }

    public double getFactorWeight() {
        return factorWeight;
    }

    public void setFactorWeight(double factorWeight) {
        this.factorWeight = factorWeight;
    }

    public double getMu() {
        return mu;
    }

    public void setMu(double mu) {
        this.mu = mu;
    }

    public void save(){
        db.open();
        // The hazard and factor ids are written as they are held here, so they should already be
        // set to the rows this link refers to.
        db.insertFactorWeightRecord(hazardID, factorID, factorWeight, mu);
        db.close();
    }
}
