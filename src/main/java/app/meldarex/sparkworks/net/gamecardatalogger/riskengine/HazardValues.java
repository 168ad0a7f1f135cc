/*
 * Represents a hazard with a base probability and reads the factor-weight rows attached to it from
 * the database. save() inserts the hazard and looks its id up by name into ID.
 * getListsOfWeightsParameters and getListsOfFactors both query factor-weight rows by that ID, so
 * save() or setID must come first; otherwise they query with 0. getProbability and getEta are
 * plain arithmetic on their arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;

import java.util.ArrayList;

public class HazardValues {

    public int ID;//id of hazard
    public String name; //name of hazard
    public String description;//description of hazard
    public double probability_0;//probability of occurrence
    public ArrayList<Double> weights;//weights of each risk factor related to a hazard
    public final Context ctx;
    private DBManagement db;

    public HazardValues(String name, String description, double probability_0, Context c) {
        this.name = name;
        this.description = description;
        this.probability_0 = probability_0;
        this.ctx = c;
        db = new DBManagement(c);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getProbability_0() {
        return probability_0;
    }

    public void setProbability_0(double probability_0) {
        this.probability_0 = probability_0;
    }

    public ArrayList<Double> getWeights() {
        // Re-queries the database on every call and overwrites the weights field, so a list passed
        // to setWeights is replaced here.
        weights = getListsOfWeightsParameters();
        return weights;
    }

    public void setWeights(ArrayList<Double> weights) {
        this.weights = weights;
    }

    public void save() {
        db.open();
        db.insertHazardRecord(name, description, probability_0);
        setID(db.getHazardIdByName(name));
        db.close();
    }
    public double getProbability(double risk_factor){
        // Linear scaling: a probability_0 of 0.2 with a risk factor of 1.5 gives 0.3. Nothing
        // clamps the product to 1.
        return probability_0*risk_factor;
    }
    /**
     * Logistic curve in dil. With dil 0 and c 1 the result is h/2, and as dil grows, e^-dil falls
     * toward 0 and the result rises toward h.
     */
    public double getEta(double dil, double c, double h){
        /*
        * h: horizontal asymptote
        * c: position of the asymptote
        * dil: independent variable (driver impairment level for PEOPT)
        *
        *
        * */
        double ans = h/(c * Math.exp(-dil) + 1);
        //h, c need to be set depending on the hazard
        return ans;
    }

    public ArrayList<Double> getListsOfWeightsParameters() {
        int hazardID = getID();
        Cursor c;
        ArrayList<Double> FWvalues = new ArrayList<Double>();

        db.open();
        c = db.getFactorWeightbyHazardID(hazardID);
        if ((c != null) && (c.moveToFirst())) {
            do {
                // Reads the weight by fixed column position 3, so this depends on the column order
                // of the factor-weight query.
                double fwValue = c.getDouble(3);
                Log.d("factor weight ",String.valueOf(fwValue));
                FWvalues.add(fwValue);
            } while (c.moveToNext());
        }
        // The cursor is closed before the database. A null cursor or an empty result yields an
        // empty list.
        if (c != null) c.close();
        db.close();
        return FWvalues;
    }

    public ArrayList<Integer> getListsOfFactors(){
    int hazardID = getID();
    Cursor c;
    ArrayList<Integer> factorValues = new ArrayList<Integer>();

    db.open();
    c = db.getFactorWeightbyHazardID(hazardID);
    if ((c != null) && (c.moveToFirst())) {
        do {
            // Reads the column by name, unlike the weights loop. Both lists come from the same
            // query by hazard id, with one element per row.
            int factorID = c.getInt(c.getColumnIndex("FactorID"));
            factorValues.add(factorID);

        } while (c.moveToNext());
    }


    if (c != null) c.close();
    db.close();
    return factorValues;
}
    @Override
    public String toString() {
        return "HazardValues{" +
                "ID=" + ID +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", probability_0=" + probability_0 +
                '}';
    }
}
