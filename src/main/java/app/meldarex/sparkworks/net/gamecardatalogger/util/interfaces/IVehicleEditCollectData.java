package app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces;

/**
 * Contract for one part of the vehicle editing UI: validation and focus.
 */
public interface IVehicleEditCollectData {

    /**
     * Checks whether data fields are valid.
     *
     * @return  <code>true</code> if data fields are valid, <code>false</code> otherwise.
     */
    boolean checkValues();



    /**
     * Requests focus for this part of this UI.
     */
    void requestFocus();
}
