/*
 * Describes one vehicle for Jackson: a display name, calibration values, links to its driver and
 * model, and a _links object. Per-gear ratios and their standard deviations are kept as JSON
 * object strings keyed by gear number. The int-argument accessors parse these strings on every
 * call, and the int-argument setters rewrite them in full. Null properties are left out when
 * writing, and a JSON parse failure inside those accessors is swallowed rather than thrown.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown keys are ignored on read, and any property whose value is null is omitted on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Vehicle {
    private String friendlyName = "car";
    private Boolean autoCalibrated = false;
    /**
     * This empty string is replaced by {} in the constructor, because field initializers run
     * before the constructor body. Only a JSON object string keeps getCGear and setCGear working.
     */
    private String cGears = "";
    private String cGearStds = "";
    private Float cTireDiameter = 0f;
    private Float cMaxAcceleration = 0f;
    private Float cMinAcceleration = 0f;
    private Float cMaxDeceleration = 0f;
    private Float cMinDeceleration = 0f;
    private String driver;
    private String vehicleModel;
    /**
     * Uses NON_DEFAULT inclusion instead of the class-wide NON_NULL rule, and maps to the _links
     * key.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty(value = "_links")
    private Links links;

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setAutoCalibrated(Boolean autoCalibrated) {
        this.autoCalibrated = autoCalibrated;
    }

    public void setCGears(String cGears) {
        this.cGears = cGears;
    }

    public void setCGearStds(String cGearStds) {
        this.cGearStds = cGearStds;
    }

    public void setCTireDiameter(Float cTireDiameter) {
        this.cTireDiameter = cTireDiameter;
    }

    public void setCMaxAcceleration(Float cMaxAcceleration) {
        this.cMaxAcceleration = cMaxAcceleration;
    }

    public void setCMinAcceleration(Float cMinAcceleration) {
        this.cMinAcceleration = cMinAcceleration;
    }

    public void setCMaxDeceleration(Float cMaxDeceleration) {
        this.cMaxDeceleration = cMaxDeceleration;
    }

    public void setCMinDeceleration(Float cMinDeceleration) {
        this.cMinDeceleration = cMinDeceleration;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "Vehicle(" +
                "friendlyName=" + getFriendlyName() +
                ", autoCalibrated=" + getAutoCalibrated() +
                ", cGears=" + getCGears() +
                ", cGearStds=" + getCGearStds() +
                ", cTireDiameter=" + getCTireDiameter() +
                ", cMaxAcceleration=" + getCMaxAcceleration() +
                ", cMinAcceleration=" + getCMinAcceleration() +
                ", cMaxDeceleration=" + getCMaxDeceleration() +
                ", cMinDeceleration=" + getCMinDeceleration() +
                ", driver=" + getDriver() +
                ", vehicleModel=" + getVehicleModel() +
                ", links=" + getLinks() +
                ')';
    }

    /**
     * Starting both gear maps as {} lets the first setCGear or setCGearStds call parse them. The
     * new Links instance makes getLinks return non-null unless setLinks or incoming JSON sets it
     * to null.
     */
    public Vehicle() {
        cGears = "{}";
        cGearStds = "{}";
        links = new Links();
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public Boolean getAutoCalibrated() {
        return autoCalibrated;
    }

    public String getCGears() {
        return cGears;
    }

    public String getCGearStds() {
        return cGearStds;
    }

    public Float getCTireDiameter() {
        return cTireDiameter;
    }

    public Float getCMaxAcceleration() {
        return cMaxAcceleration;
    }

    public Float getCMinAcceleration() {
        return cMinAcceleration;
    }

    public Float getCMaxDeceleration() {
        return cMaxDeceleration;
    }

    public Float getCMinDeceleration() {
        return cMinDeceleration;
    }

    public String getDriver() {
        return driver;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    /**
     * Parses cGears anew and reads the entry under the gear's decimal key, so gear 3 looks up "3".
     * A missing key, a non-numeric value or a cGears that isn't a JSON object all give 0, which
     * can't be told apart from a stored ratio of 0.
     */
    public double getCGear(int gear) {
        try {
            JSONObject jsonObject = new JSONObject(cGears);
            if (jsonObject.has(String.valueOf(gear)))
                return jsonObject.getDouble(String.valueOf(gear));
        } catch (JSONException ignored) {
        }
        return 0;
    }

    /**
     * Adds or replaces one gear's entry and writes the whole map back as a string, so setting gear
     * 2 on {} leaves a one-key object under "2". If cGears doesn't parse, the exception is dropped
     * and cGears stays as it was.
     */
    public void setCGear(int gear, float ratio) {
        try {
            JSONObject jsonObject = new JSONObject(cGears);
            jsonObject.put(String.valueOf(gear), ratio);
            cGears = jsonObject.toString();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Performs the same lookup as getCGear, on the standard-deviation map.
     */
    public double getCGearStds(int gear) {
        try {
            JSONObject jsonObject = new JSONObject(cGearStds);
            if (jsonObject.has(String.valueOf(gear)))
                return jsonObject.getDouble(String.valueOf(gear));
        } catch (JSONException ignored) {
        }
        return 0;
    }

    /**
     * Performs the same update as setCGear, on the standard-deviation map.
     */
    public void setCGearStds(int gear, float std) {
        try {
            JSONObject jsonObject = new JSONObject(cGearStds);
            jsonObject.put(String.valueOf(gear), std);
            cGearStds = jsonObject.toString();
        } catch (JSONException ignored) {
        }
    }

    public Links getLinks() {
        return links;
    }
}
