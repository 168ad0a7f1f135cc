/*
 * Keeps the app's local data in one SQLite file with five tables: DIL (user scores), HAZARDS,
 * FACTORS, and two weight tables that link a hazard to a factor, one of them also per map block. A
 * private SQLiteOpenHelper subclass creates all tables the first time the file is opened. Callers
 * construct the manager, call open() to fill the shared db handle, run the query, insert, update
 * and delete methods, then call close(). Lookups either return a cursor the caller must close, or
 * an int id with 0 or 1000 meaning no match.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.DBManagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The internal database implementation
 */


public class DBManagement {

    /* Columns for the DIL table */
    public static final String KEY_RIGAID = "paramid";
    /**
     * The id key above is "paramid" while CREATE_DIL names the column ParamID; SQLite matches
     * column names without regard to case, so both refer to the same column.
     */
    public static final String KEY_USERID = "UserID";
    public static final String KEY_EXP = "EXP";
    public static final String KEY_ATT = "ATT";
    public static final String KEY_SA = "SA";
    public static final String KEY_EC = "EC";
    public static final String KEY_DS = "DS";
    /*end*/

    /* Columns for the Factor Weight table*/
    public static final String KEY_FWID = "FactorWeightID";
    /**
     * KEY_HAZARDID_F and KEY_FACTORIDMU hold the same strings as KEY_HAZARDIDMU and KEY_FACTORID
     * below, so both weight tables share these column names, and KEY_FACTORIDMU is also the
     * FACTORS primary key.
     */
    public static final String KEY_HAZARDID_F = "HazardID";
    public static final String KEY_FACTORIDMU = "FactorID";
    public static final String KEY_WEIGHT = "FactorWeight";
    public static final String KEY_MUWEIGHT = "muWeight";
    /* end */

    /*Columns for the Weigth Personalization table*/
    public static final String KEY_BLOCKID = "BlockID";
    /**
     * The four bounding values of a block are stored as given; the schema sets no ordering between
     * the NE and SW values.
     */
    public static final String KEY_LATNE = "LatNE";
    public static final String KEY_LATSW = "LatSW";
    public static final String KEY_LONGNE = "LongNE";
    public static final String KEY_LONGSW = "LongSW";
    public static final String KEY_HAZARDIDMU = "HazardID";
    public static final String KEY_FACTORID = "FactorID";
    public static final String KEY_FACTORWEIGHT = "FactorWeight";
    /**
     * Type is nullable in WEIGHT_PERSONALIZATION, though insertMuRecord and updateMuRecord always
     * set it.
     */
    public static final String KEY_TYPE = "Type";
    /*end */

    /* Column keys for Factors table*/
    public static final String KEY_FACTORNAME = "FactorName";
    public static final String KEY_FACTORDESCRIPTION = "Description";
    /*end*/

    /* Columns for the Hazards table*/

    public static final String KEY_HAZARDID = "ID";
    public static final String KEY_HAZARDNAME = "Name";
    public static final String KEY_HAZARDDESRIPTION = "Description";
    /**
     * Filled from the probability argument of insertHazardRecord and updateHazardRecord; no range
     * is enforced on it.
     */
    public static final String KEY_HAZARDPROBABILITY = "Probability_0";

    /*end*/


    static final String TAG = "DBManager";

    /**
     * DATABASE_NAME is the file name given to the helper. The table names below are used by every
     * query, insert, update and delete, while the CREATE statements spell the same names as
     * literals, so a change here must be made there too.
     */
    public static final String DATABASE_NAME = "KITE_INTERNAL_DB";
    public static final String F_W = "FACTORS_WEIGHT";
    public static final String DIL = "DIL";
    public static final String HAZARDS = "HAZARDS";
    public static final String MU = "WEIGHT_PERSONALIZATION";
    public static final String FACTORS = "FACTORS";

    //some static strings for the creation of the various internal tables
    static final String CREATE_DIL = "CREATE TABLE IF NOT EXISTS DIL ( " + "ParamID" +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " + " " + KEY_USERID + " TEXT NOT NULL UNIQUE," +
            " " + KEY_EXP + " REAL NOT NULL, " + KEY_ATT + " REAL NOT NULL, " + KEY_SA + " REAL NOT NULL," +
            " " + KEY_EC + " REAL NOT NULL, " + KEY_DS + " REAL NOT NULL);";

    /**
     * Hazard names are UNIQUE, which lets getHazardIdByName and getHazardByName treat the first
     * match as the only one.
     */
    static final String CREATE_HAZARDS = "CREATE TABLE IF NOT EXISTS HAZARDS ( " + KEY_HAZARDID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_HAZARDNAME + " TEXT NOT NULL UNIQUE, "
            + KEY_HAZARDDESRIPTION + " TEXT NOT NULL," + " " + KEY_HAZARDPROBABILITY + " REAL NOT NULL" + ");";

    /**
     * FactorID is both the primary key here and the target of the FactorID foreign keys in both
     * weight tables.
     */
    static final String CREATE_FACTORS = "CREATE TABLE IF NOT EXISTS FACTORS ( " + KEY_FACTORIDMU +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " + " " + KEY_FACTORNAME + " TEXT NOT NULL UNIQUE," +
            " " + KEY_FACTORDESCRIPTION + " TEXT NOT NULL" + ");";

    /**
     * Each row ties one block's coordinates to one hazard and one factor with a weight,
     * referencing HAZARDS(ID) and FACTORS(FactorID).
     */
    static final String CREATE_MU = "CREATE TABLE IF NOT EXISTS WEIGHT_PERSONALIZATION ( " + KEY_BLOCKID +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " + " " + KEY_LATNE + " REAL NOT NULL, " + KEY_LATSW + " REAL " +
            "NOT NULL," + " " + KEY_LONGNE + " REAL NOT NULL, " + KEY_LONGSW + " REAL NOT NULL, "
            + KEY_HAZARDIDMU + " INTEGER NOT" + " NULL," + " " + KEY_FACTORID + " INTEGER" +
            " NOT NULL, " + KEY_FACTORWEIGHT + " REAL NOT NULL, " + KEY_TYPE + " REAL, " + "FOREIGN KEY" +
            "(" + KEY_HAZARDIDMU
            + ") " + "REFERENCES HAZARDS(ID), " + "FOREIGN KEY(FactorID) REFERENCES FACTORS(FactorID));";

    /**
     * One weight per hazard and factor pair plus an optional muWeight; no UNIQUE constraint stops
     * the same pair from being inserted twice.
     */
    static final String CREATE_FACTORS_WEIGHT = "CREATE TABLE IF NOT EXISTS FACTORS_WEIGHT ( " + KEY_FWID +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " + " " + KEY_HAZARDID_F + " INTEGER NOT NULL," + " " + KEY_FACTORIDMU +
            " INTEGERN NOT NULL, " + KEY_WEIGHT + " REAL NOT NULL, " + KEY_MUWEIGHT + " REAL, " +
            "FOREIGN" + " KEY(" + KEY_HAZARDID_F + ") " + "REFERENCES " + "HAZARDS(ID), " + "FOREIGN " + "KEY(FactorID)" +
            " REFERENCES FACTORS(FactorID));";

    /**
     * Creates the schema the first time the database file is opened; the getWritableDatabase call
     * in open() is what triggers onCreate.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // No cursor factory is passed, and DATABASE_VERSION decides when onUpgrade runs for an
            // existing file.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The statements run in order, so HAZARDS and FACTORS exist before the two tables that
            // reference them. If one throws, the later ones are skipped and the exception is only
            // printed, leaving a partial schema.
            try {
                db.execSQL(CREATE_DIL);
                db.execSQL(CREATE_HAZARDS);
                db.execSQL(CREATE_FACTORS);
                db.execSQL(CREATE_MU);
                db.execSQL(CREATE_FACTORS_WEIGHT);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Passed to the helper; raising it makes the helper call onUpgrade on databases created with a
     * lower number.
     */
    static final int DATABASE_VERSION = 1;
    /**
     * DBHelper owns the connection. db stays null until open() runs, so any query, insert, update
     * or delete before that fails with a NullPointerException.
     */
    DatabaseHelper DBHelper;
    final Context context;
    SQLiteDatabase db;

    /**
     * Only builds the helper; no file is opened or created until open().
     */
    public DBManagement(Context context) {
        this.context = context;
        DBHelper = new DatabaseHelper(this.context);
    }

    //open the database
    public DBManagement open() throws SQLException {
        // Creates the file and tables on first use, then returns this so a caller can chain new
        // DBManagement(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //close the database
    public void close() {
        // Closes the helper's database; db still holds the closed handle, so open() has to be
        // called again before further use.
        DBHelper.close();
    }

    //retrieves the whole DIL table
    public Cursor getAllDilValues() {
        // Returns every DIL row, unfiltered and unordered, with the id at index 0. The cursor
        // starts before the first row and the caller must close it.
        return db.query(DIL, new String[]{
                KEY_RIGAID,
                KEY_USERID,
                KEY_EXP,
                KEY_ATT,
                KEY_SA,
                KEY_EC,
                KEY_DS
        }, null, null, null, null, null);
    }

    public Cursor getAllHazardsValues() {
        // Same pattern for HAZARDS, with ID, Name, Description and Probability_0 at indexes 0 to
        // 3.
        return db.query(HAZARDS, new String[]{
                KEY_HAZARDID,
                KEY_HAZARDNAME,
                KEY_HAZARDDESRIPTION,
                KEY_HAZARDPROBABILITY
        }, null, null, null, null, null);
    }

    public Cursor getAllFactorsValues() {
        // All FACTORS rows, with FactorID at index 0.
        return db.query(FACTORS, new String[]{
                KEY_FACTORIDMU,
                KEY_FACTORNAME,
                KEY_FACTORDESCRIPTION
        }, null, null, null, null, null);
    }

    public Cursor getAllFactorsWeightValues() {
        // The projection puts FactorID at index 1 and HazardID at index 2, the reverse of their
        // order in the table, so callers reading by index must follow this list.
        return db.query(F_W, new String[]{
                KEY_FWID,
                KEY_FACTORIDMU,
                KEY_HAZARDID_F,
                KEY_WEIGHT,
                KEY_MUWEIGHT
        }, null, null, null, null, null);
    }

    public Cursor getAllMuValues() {
        // All WEIGHT_PERSONALIZATION rows in column order, BlockID at index 0 and Type at index 8.
        return db.query(MU, new String[]{
                KEY_BLOCKID,
                KEY_LATNE,
                KEY_LATSW,
                KEY_LONGNE,
                KEY_LONGSW,
                KEY_HAZARDIDMU,
                KEY_FACTORID,
                KEY_FACTORWEIGHT,
                KEY_TYPE
        }, null, null, null, null, null);
    }

    public Cursor getDILRecord(long rowId) throws SQLException {
        // rowId is written into the selection as a decimal number; for example, rowId 5 gives
        // paramid=5. UserID is not in this projection.
        Cursor mCursor =
                db.query(true, DIL, new String[]{
                                KEY_RIGAID,
                                KEY_EXP,
                                KEY_ATT,
                                KEY_SA,
                                KEY_EC,
                                KEY_DS
                        },
                        KEY_RIGAID + "=" + rowId,
                        null,
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            // Moves to the match so the caller can read columns at once. When no row matches, the
            // cursor has no rows and the caller should check getCount() before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int getDILIDbyUserID(String key) throws SQLException {
        // UserID is UNIQUE, so at most one row matches; the key is bound as an argument rather
        // than written into the SQL.
        Cursor mCursor =
                db.query(true, DIL, new String[]{
                                KEY_RIGAID,
                                KEY_EXP,
                                KEY_ATT,
                                KEY_SA,
                                KEY_EC,
                                KEY_DS,
                                KEY_USERID
                        },
                        KEY_USERID + "= ?",
                        new String[]{String.valueOf(key)},
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            // 0 stands for no match; AUTOINCREMENT ids start at 1, so 0 does not name a stored
            // row.
            int id = 0;
            if (mCursor.moveToFirst()) {
                // Column 0 is KEY_RIGAID, the first column of the projection.
                id = mCursor.getInt(0);
            }
            // Closed here, unlike the cursor-returning lookups, because only the int leaves this
            // method.
            mCursor.close();
            return id;
        } else return 0;
    }

    public Cursor getDILbyUserID(String key) throws SQLException {
        // Returns all columns in table order, starting with ParamID. The cursor is not moved, so
        // the caller must call moveToFirst and then close it.
        String selectQuery = "SELECT * FROM DIL WHERE UserID = ?";
        return db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
    }

    public Cursor getFactorRecord(long rowId) throws SQLException {
        // Same shape as getDILRecord, keyed on FactorID.
        Cursor mCursor =
                db.query(true, FACTORS, new String[]{
                                KEY_FACTORIDMU,
                                KEY_FACTORNAME,
                                KEY_FACTORDESCRIPTION
                        },
                        KEY_FACTORIDMU + "=" + rowId,
                        null,
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int getFactorIdByName(String key){
        // Returns the FactorID for an exact name match, or 1000 when none is found, so callers
        // compare against 1000 rather than 0. FactorName is UNIQUE, so at most one row matches.
        Cursor mCursor =
                db.query(true, FACTORS, new String[]{
                                KEY_FACTORIDMU,
                                KEY_FACTORNAME,
                                KEY_FACTORDESCRIPTION
                        },
                        KEY_FACTORNAME + "= ?",
                        new String[]{String.valueOf(key)},
                        null,
                        null,
                        null,
                        null);
        if(mCursor!=null){
            try {
            if(mCursor!=null && mCursor.moveToFirst())
            {
               return mCursor.getInt(0);
            }
            else return 1000;
            } finally {
                // Runs on both the found and the not-found return, so the cursor is closed in
                // either case.
                mCursor.close();
            }
        }
    return 1000;
    }

    public Cursor getFactorByName(String key) throws SQLException {
        // Cursor form of getFactorIdByName, already moved to the match if there is one; the caller
        // closes it.
        Cursor mCursor =
                db.query(true, FACTORS, new String[]{
                                KEY_FACTORIDMU,
                                KEY_FACTORNAME,
                                KEY_FACTORDESCRIPTION
                        },
                        KEY_FACTORNAME + "= ?",
                        new String[]{String.valueOf(key)},
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getHazardRecord(long rowId) throws SQLException {
        // Same pattern as getFactorRecord, for HAZARDS keyed on ID.
        Cursor mCursor =
                db.query(true, HAZARDS, new String[]{
                                KEY_HAZARDID,
                                KEY_HAZARDNAME,
                                KEY_HAZARDDESRIPTION,
                                KEY_HAZARDPROBABILITY
                        },
                        KEY_HAZARDID + "=" + rowId,
                        null,
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int getHazardIdByName(String key){
        // Same rule as getFactorIdByName: the matching ID, or 1000 when no hazard has that name.
        // DISTINCT is not requested, which changes nothing because Name is UNIQUE.
        Cursor mCursor =
                db.query(false, HAZARDS, new String[]{
                                KEY_HAZARDID,
                                KEY_HAZARDNAME,
                                KEY_HAZARDDESRIPTION,
                                KEY_HAZARDPROBABILITY
                        },
                        KEY_HAZARDNAME + "= ?",
                        new String[]{String.valueOf(key)},
                        null,
                        null,
                        null,
                        null);
        if(mCursor!=null){
            try {
            if(mCursor.moveToFirst()){
                return mCursor.getInt(0);
            }
            else return 1000;
            } finally {
                mCursor.close();
            }
        }
        return 1000;
    }

    public Cursor getHazardByName(String key) {
        // Unlike the other name lookups, this cursor is returned unmoved, so the caller must call
        // moveToFirst and check its result before reading.
        Cursor mCursor =
                db.query(false, HAZARDS, new String[]{
                                KEY_HAZARDID,
                                KEY_HAZARDNAME,
                                KEY_HAZARDDESRIPTION,
                                KEY_HAZARDPROBABILITY
                        },
                        KEY_HAZARDNAME + "= ?",
                        new String[]{String.valueOf(key)},
                        null,
                        null,
                        null,
                        null);

        return mCursor;
    }

    public Cursor getMuRecord(long rowId) throws SQLException {
        // Looks up one block by BlockID and moves to it if present.
        Cursor mCursor =
                db.query(true, MU, new String[]{
                                KEY_BLOCKID,
                                KEY_LATNE,
                                KEY_LATSW,
                                KEY_LONGNE,
                                KEY_LONGSW,
                                KEY_HAZARDIDMU,
                                KEY_FACTORID,
                                KEY_FACTORWEIGHT,
                                KEY_TYPE
                        },
                        KEY_BLOCKID + "=" + rowId,
                        null,
                        null,
                        null,
                        null,
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int getLastMu() {
        Cursor mCursor;
        // Sorting by BlockID descending puts the largest id first; with AUTOINCREMENT that is the
        // newest block. For example, ids 3, 7 and 12 give 12.
        mCursor = db.query(MU, new String[]{
                                KEY_BLOCKID,
                                KEY_LATNE,
                                KEY_LATSW,
                                KEY_LONGNE,
                                KEY_LONGSW,
                                KEY_HAZARDIDMU,
                                KEY_FACTORID,
                                KEY_FACTORWEIGHT,
                                KEY_TYPE
                        },
                        null,
                        null,
                        null,
                        null,
                        KEY_BLOCKID + " DESC");

        if (mCursor != null) {
            // 1000 is returned when the table is empty, the same sentinel the name lookups use.
            int id = 1000;
            if (mCursor.moveToFirst()) {
                // The column is found by name here, though index 0 would give the same value
                // because BlockID is first in the projection.
                id = mCursor.getInt(mCursor.getColumnIndex(KEY_BLOCKID));
            }
            mCursor.close();
            return id;
        }
        return 1000;
    }

    public long insertDILRecord(String userId, double exp, double att, double sa, double ec, double ds) {
        // Returns the new ParamID, or -1 when SQLiteDatabase.insert fails. For example, a userId
        // that already exists breaks the UNIQUE rule, and a null userId breaks NOT NULL.
        ContentValues values = new ContentValues();

        values.put(KEY_USERID, userId);
        values.put(KEY_EXP, exp);
        values.put(KEY_ATT, att);
        values.put(KEY_SA, sa);
        values.put(KEY_EC, ec);
        values.put(KEY_DS, ds);
        return db.insert(DIL, null, values);
    }

    public long insertFactorRecord(String name, String description) {
        // Yields the new FactorID, or -1 when the name is null or already used.
        ContentValues values = new ContentValues();

        values.put(KEY_FACTORNAME, name);
        values.put(KEY_FACTORDESCRIPTION, description);

        return db.insert(FACTORS, null, values);
    }

    public long insertFactorWeightRecord(int hazardId, int factorId, double factorWeight, double muWeight) {
        // muWeight is always written, though its column allows null. The result is the new
        // FactorWeightID, or -1 on failure.
        ContentValues values = new ContentValues();

        values.put(KEY_HAZARDID_F, hazardId);
        values.put(KEY_FACTORIDMU, factorId);
        values.put(KEY_WEIGHT, factorWeight);
        values.put(KEY_MUWEIGHT, muWeight);

        return db.insert(F_W, null, values);
    }

    public long insertHazardRecord(String name, String description, double probability_0) {
        // Returns the new hazard ID, or -1 when, for example, the name repeats an existing hazard.
        ContentValues values = new ContentValues();

        values.put(KEY_HAZARDNAME, name);
        values.put(KEY_HAZARDDESRIPTION, description);
        values.put(KEY_HAZARDPROBABILITY, probability_0);

        return db.insert(HAZARDS, null, values);
    }

    public long insertMuRecord(double latNE, double latSW, double longNE, double longSW, int hazardId, int factorId, double factorWeight,
                               double type) {
        // Sets every column except BlockID, which SQLite assigns; getLastMu reports that id until
        // a larger one is added.
        ContentValues values = new ContentValues();

        values.put(KEY_LATNE, latNE);
        values.put(KEY_LATSW, latSW);
        values.put(KEY_LONGNE, longNE);
        values.put(KEY_LONGSW, longSW);
        values.put(KEY_HAZARDIDMU, hazardId);
        values.put(KEY_FACTORID, factorId);
        values.put(KEY_FACTORWEIGHT, factorWeight);
        values.put(KEY_TYPE, type);

        return db.insert(MU, null, values);
    }

    public boolean deleteDILRecord(long rowId) {
        // Deletes by primary key and returns true only if a row was removed; an unknown id gives
        // false rather than an error.
        return db.delete(DIL, KEY_RIGAID + "=" + rowId, null) > 0;
    }

    public boolean deleteHazardRecord(long rowId) {
        return db.delete(HAZARDS, KEY_HAZARDID + "=" + rowId, null) > 0;
    }

    /**
     * The same rule applies to the other delete methods: true only when a row with that id
     * existed.
     */
    public boolean deleteFactorRecord(long rowId) {
        return db.delete(FACTORS, KEY_FACTORIDMU + "=" + rowId, null) > 0;
    }

    public boolean deleteFactorWeightRecord(long rowId) {
        return db.delete(F_W, KEY_FWID + "=" + rowId, null) > 0;
    }

    public boolean deleteMuRecord(long rowId) {
        return db.delete(MU, KEY_BLOCKID + "=" + rowId, null) > 0;
    }

    public boolean updateDILRecord(long rowId, double exp, double att, double sa, double ec, double ds) {
        // UserID is left unchanged and only the five scores are rewritten; false means no row had
        // that id.
        ContentValues values = new ContentValues();

        values.put(KEY_EXP, exp);
        values.put(KEY_ATT, att);
        values.put(KEY_SA, sa);
        values.put(KEY_EC, ec);
        values.put(KEY_DS, ds);

        return db.update(DIL, values, KEY_RIGAID + "=" + rowId, null) > 0;
    }

    public boolean updateFactorRecord(int rowId, String name, String description) {
        // Renaming a factor to a name already held by another row breaks the UNIQUE constraint on
        // FactorName.
        ContentValues values = new ContentValues();

        values.put(KEY_FACTORNAME, name);
        values.put(KEY_FACTORDESCRIPTION, description);

        return db.update(FACTORS, values, KEY_FACTORIDMU + "=" + rowId, null) > 0;
    }

    public boolean updateFactorWeightRecord(int rowId, int factorId, int hazardId, double factorWeight, double muWeight) {
        // Rewrites every column but FactorWeightID. factorId comes before hazardId in this
        // signature, the reverse of insertFactorWeightRecord, so callers must pass them in this
        // order.
        ContentValues values = new ContentValues();

        values.put(KEY_FACTORIDMU, factorId);
        values.put(KEY_HAZARDID_F, hazardId);
        values.put(KEY_WEIGHT, factorWeight);
        values.put(KEY_MUWEIGHT, muWeight);

        return db.update(F_W, values, KEY_FWID + "=" + rowId, null) > 0;
    }

    public boolean updateHazardRecord(int rowId, String name, String description, double probability) {
        // The same UNIQUE rule as updateFactorRecord applies to the hazard name.
        ContentValues values = new ContentValues();

        values.put(KEY_HAZARDNAME, name);
        values.put(KEY_HAZARDDESRIPTION, description);
        values.put(KEY_HAZARDPROBABILITY, probability);

        return db.update(HAZARDS, values, KEY_HAZARDID + "=" + rowId, null) > 0;
    }

    public boolean updateMuRecord(int rowId, double latNE, double latSW, double longNE, double longSW, int hazardId, int factorId, double factorWeight, double type) {
        // Replaces the whole block row with no partial update, so callers must pass unchanged
        // values back in.
        ContentValues values = new ContentValues();

        values.put(KEY_LATNE, latNE);
        values.put(KEY_LATSW, latSW);
        values.put(KEY_LONGNE, longNE);
        values.put(KEY_LONGSW, longSW);
        values.put(KEY_HAZARDIDMU, hazardId);
        values.put(KEY_FACTORID, factorId);
        values.put(KEY_FACTORWEIGHT, factorWeight);
        values.put(KEY_TYPE, type);

        return db.update(MU, values, KEY_BLOCKID + "=" + rowId, null) > 0;
    }


    public Cursor getFactorWeightbyHazardID(int hazardId) {

        // hazardId is an int, so joining it to the SQL adds only digits. Rows come back with all
        // columns, ordered by FactorID ascending: FactorIDs 4, 1 and 2 are returned as 1, 2, 4.
        // The cursor is unmoved and the caller closes it.
        String selectQuery = "SELECT * FROM " + F_W + " WHERE " + KEY_HAZARDID_F + " = " + hazardId + " ORDER BY " + KEY_FACTORIDMU + " ASC";
        return db.rawQuery(selectQuery, null);
    }

}
