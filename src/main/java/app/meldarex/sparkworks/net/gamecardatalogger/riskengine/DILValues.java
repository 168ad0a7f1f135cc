/*
 * Holds one user's five driver impairment inputs, stores them through DBManagement and combines
 * them into a single score. save() inserts a row and keeps the id it reads back in paramID.
 * update() later rewrites that same row, so save() or setParamID must run before it. Each database
 * call opens and closes the database around itself.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.riskengine;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;

public class DILValues {

    public int paramID;
    public String userID;//id of user
    public double exp; //experience level
    public double att; //attention level
    public double sa; //situation awareness
    public double ec; //extraversion
    public double ds; //driving style
    public final Context ctx;
    private DBManagement db;

    public DILValues(String userID, double exp, double att, double sa, double ec, double ds, Context c) {
        this.userID = userID;
        this.exp = exp;
        this.att = att;
        this.sa = sa;
        this.ec = ec;
        this.ds = ds;
        this.ctx = c;
        db = new DBManagement(c);

    }

    public int getParamID() {
        return paramID;
    }

    public void setParamID(int paramID) {
        this.paramID = paramID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public double getExp() {
        return exp;
    }

    public void setExp(double exp) {
        this.exp = exp;
    }

    public double getAtt() {
        return att;
    }

    public void setAtt(double att) {
        this.att = att;
    }

    public double getSa() {
        return sa;
    }

    public void setSa(double sa) {
        this.sa = sa;
    }

    public double getEc() {
        return ec;
    }

    public void setEc(double ec) {
        this.ec = ec;
    }

    public double getDs() {
        return ds;
    }

    public void setDs(double ds) {
        this.ds = ds;
    }

    public void save() {
        db.open();
        db.insertDILRecord(userID, exp, att, sa, ec, ds);
        // Looks the new row up by user id and keeps its id, so that later update() calls write to
        // this row.
        setParamID(db.getDILIDbyUserID(userID));
        db.close();

    }

    /**
     * Passes the inputs through 1 - e^-x, so the result approaches 1 as x grows. By Java
     * precedence only the (2-(att+exp)) term is divided by 4. Example: sa 0.5, ec 0.2, ds 0.3, att
     * 1, exp 1 gives x = 1.0 and a result of about 0.632.
     */
    public double getDILvalue() {
        double res=0;
        res = 1 - Math.exp(-(sa+ ec+ds+(2-(att+exp))/4));
        return res;
    }

    //update only values which are not 2
    public void update(double att, double exp, double sa, double ec, double ds){
        if(att!=2){
            this.att = att;
        }
        if(exp!=2){
            this.exp = exp;
        }
        if(sa!=2){
            this.sa = sa;
        }
        if(ec!=2){
            this.ec = ec;
        }
        if(ds!=2){
            this.ds = ds;
        }
        db.open();
        int paramID = getParamID();
        db.updateDILRecord(paramID,this.exp,this.att,this.sa,this.ec,this.ds);
        db.close();
    }
}
