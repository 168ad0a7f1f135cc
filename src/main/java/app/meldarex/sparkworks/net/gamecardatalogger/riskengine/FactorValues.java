/*
 * Describes a named risk factor and stores it through DBManagement. save() inserts the name and
 * description, then looks the row up by name to fill factorID. paramRiskValue is kept in memory
 * and shown by toString, but save() does not write it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;

public class FactorValues {

    public int factorID;
    public String name;
    public String description;
    /**
     * Set only through its setter; neither the constructor nor save() assigns it.
     */
    public String paramRiskValue;
    public final Context ctx;
    private DBManagement db;

    public FactorValues(String name, String description, Context c) {
        this.name = name;
        this.description = description;
        this.ctx = c;
        db = new DBManagement(c);
    }

    public int getFactorID() {
        return factorID;
    }

    public void setFactorID(int factorID) {
        this.factorID = factorID;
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

    public String getParamRiskValue() {
        return paramRiskValue;
    }

    public void setParamRiskValue(String paramRiskValue) {
        this.paramRiskValue = paramRiskValue;
    }

    public void save() {
        db.open();
        db.insertFactorRecord(name, description);
        // The id comes from a lookup by name, not from the insert call, so it depends on the name
        // matching the row just written.
        setFactorID(db.getFactorIdByName(name));
        db.close();
    }

    @Override
    public String toString() {
        return "FactorValues{" +
                "factorID=" + factorID +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", paramRiskValue='" + paramRiskValue + '\'' +
                '}';
    }


}
