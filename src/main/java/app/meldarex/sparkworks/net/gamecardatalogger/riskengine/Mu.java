/*
 * Describes a rectangular map block, given by its north-east and south-west corners, that carries
 * a weight and a type for one hazard and factor pair. The block is stored through DBManagement.
 * save() inserts the row and then sets blockID from db.getLastMu(), not from a lookup by hazard,
 * factor or coordinates.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;

public class Mu {

    public int blockID;
    public double latNE, longNE, latSW, longSW;
    public int hazardID, factorID;
    /**
     * type is held as a double, like weight, and is passed to the database unchanged.
     */
    public double weight, type;
    public final Context ctx;
    private DBManagement db;

    public Mu(double latNE, double longNE,double latSW, double longSW, int hazardID, int factorID,
              double weight, double type, Context c) {
        this.latNE = latNE;
        this.longNE = longNE;
        this.latSW = latSW;
        this.longSW = longSW;
        this.hazardID = hazardID;
        this.factorID = factorID;
        this.weight = weight;
        this.type = type;
        this.ctx = c;
        db = new DBManagement(c);
    }

    public int getBlockID() {
        return blockID;
    }

    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    public double getLatNE() {
        return latNE;
    }

    public void setLatNE(double latNE) {
        this.latNE = latNE;
    }

    public double getLongNE() {
        return longNE;
    }

    public void setLongNE(double longNE) {
        this.longNE = longNE;
    }
    public double getLatSW() {
        return latSW;
    }

    public void setLatSW(double latSW) {
        this.latSW = latSW;
    }

    public double getLongSW() {
        return longSW;
    }

    public void setLongSW(double longSW) {
        this.longSW = longSW;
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

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        this.type = type;
    }

    public void save() {
        db.open();
        // Arguments go in latNE, latSW, longNE, longSW order, while the constructor takes latNE,
        // longNE, latSW, longSW. Any change to either signature must keep this mapping matched.
        db.insertMuRecord(latNE, latSW, longNE, longSW, hazardID, factorID, weight, type);
        setBlockID(db.getLastMu());
        db.close();
    }

}
