/*
 * Lists each data-binding variable id as a consecutive int from 0 (_all) to 23 (value). Each value
 * is also that name's index in DataBinderMapper.BR_NAMES, so both lists must keep the same names
 * in the same order.
 */
package app.meldarex.sparkworks.net.gamecardatalogger;

/**
 * Ids of the data-binding variables, numbered as the binding classes in databinding/ use them.
 */
public class BR {
    /**
     * Id 0 is _all, the id that stands for every variable at once rather than a single one.
     */
    public static final int _all = 0;
    public static final int bgColor = 1;
    public static final int brandVal = 2;
    public static final int editActionListener = 3;
    public static final int emblemId = 4;
    public static final int engineCCVal = 5;
    public static final int fgColor = 6;
    public static final int finalDriveVal = 7;
    public static final int focusListener = 8;
    public static final int friendlyNameVal = 9;
    public static final int frontFaceAreaVal = 10;
    public static final int fuelTypeVal = 11;
    public static final int gearValues = 12;
    public static final int gearsCalculated = 13;
    public static final int idleConsumptionVal = 14;
    public static final int label = 15;
    public static final int level = 16;
    public static final int massVal = 17;
    public static final int mkyVal = 18;
    public static final int model = 19;
    public static final int modelVal = 20;
    public static final int numberOfGearsVal = 21;
    public static final int tireDiameterVal = 22;
    public static final int value = 23;
}
