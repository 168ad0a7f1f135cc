/*
 * Describes a vehicle model for Jackson: brand, model, engine and drivetrain figures, mass, fuel
 * type, aerodynamic and idle values, and a _links object. Gear ratios are kept as one JSON object
 * string keyed by gear number. getGear and setGear read and update it, parsing the string on each
 * call and swallowing parse errors. Null properties are omitted on write, and unknown keys are
 * ignored on read.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VehicleModel {
    private String brand = "";
    private String model = "";
    /**
     * Starts at Constants.FIRST_YEAR_OBD and keeps that value unless a setter or the incoming JSON
     * supplies another.
     */
    private Integer mky = Constants.FIRST_YEAR_OBD;
    private Integer engineCC = 0;
    private Integer numberOfGears = 0;
    /**
     * Replaced by {} in the constructor, which runs after the field initializers. setGears can
     * later put any string here; one that isn't a JSON object makes getGear return 0 and setGear
     * do nothing.
     */
    private String gears = "";
    private Float finalDrive = 0f;
    private Float tyreDiameter = 0f;
    private Float time0_100 = 0f;
    private Integer mass = 0;
    private Integer fuelType = 1;
    private Float frontFaceArea = 0f;
    private Float idleConsumption = 0f;
    /**
     * Unlike Vehicle's links, this carries no NON_DEFAULT rule. Under the class-wide NON_NULL
     * rule, the Links created in the constructor is written unless it has been set to null.
     */
    @JsonProperty(value = "_links")
    private Links links;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMky(Integer mky) {
        this.mky = mky;
    }


    public void setEngineCC(Integer engineCC) {
        this.engineCC = engineCC;
    }

    /**
     * numberOfGears is stored on its own; getGear and setGear neither check a gear against it nor
     * update it.
     */
    public void setNumberOfGears(Integer numberOfGears) {
        this.numberOfGears = numberOfGears;
    }

    public void setGears(String gears) {
        this.gears = gears;
    }

    public void setFinalDrive(Float finalDrive) {
        this.finalDrive = finalDrive;
    }

    public void setTyreDiameter(Float tyreDiameter) {
        this.tyreDiameter = tyreDiameter;
    }

    public void setTime0_100(Float time0_100) {
        this.time0_100 = time0_100;
    }

    public void setMass(Integer mass) {
        this.mass = mass;
    }

    public void setFuelType(Integer fuelType) {
        this.fuelType = fuelType;
    }

    public void setFrontFaceArea(Float frontFaceArea) {
        this.frontFaceArea = frontFaceArea;
    }

    public void setIdleConsumption(Float idleConsumption) {
        this.idleConsumption = idleConsumption;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "VehicleModel(" +
                "brand=" + getBrand() +
                ", model=" + getModel() +
                ", mky=" + getMky() +
                ", engineCC=" + getEngineCC() +
                ", numberOfGears=" + getNumberOfGears() +
                ", gears=" + getGears() +
                ", finalDrive=" + getFinalDrive() +
                ", tyreDiameter=" + getTyreDiameter() +
                ", time0_100=" + getTime0_100() +
                ", mass=" + getMass() +
                ", fuelType=" + getFuelType() +
                ", frontFaceArea=" + getFrontFaceArea() +
                ", idleConsumption=" + getIdleConsumption() +
                ", links=" + getLinks() +
                ')';
    }

    /**
     * Creates the empty gear map and a Links instance, so a freshly built model can take setGear
     * calls and returns a non-null getLinks.
     */
    public VehicleModel() {
        gears = "{}";
        links = new Links();
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public Integer getMky() {
        return mky;
    }

    public Integer getEngineCC() {
        return engineCC;
    }

    public Integer getNumberOfGears() {
        return numberOfGears;
    }

    public String getGears() {
        return gears;
    }

    public Float getFinalDrive() {
        return finalDrive;
    }

    public Float getTyreDiameter() {
        return tyreDiameter;
    }

    public Float getTime0_100() {
        return time0_100;
    }

    public Integer getMass() {
        return mass;
    }

    public Integer getFuelType() {
        return fuelType;
    }

    public Float getFrontFaceArea() {
        return frontFaceArea;
    }

    public Float getIdleConsumption() {
        return idleConsumption;
    }

    /**
     * Parses gears and returns the value under the gear's decimal key, so gear 5 reads "5". A
     * missing key, a non-numeric value or an unparseable string yields 0.
     */
    public double getGear(int gear) {
        try {
            JSONObject jsonObject = new JSONObject(gears);
            if (jsonObject.has(String.valueOf(gear)))
                return jsonObject.getDouble(String.valueOf(gear));
        } catch (JSONException ignored) {
        }
        return 0;
    }

    /**
     * Puts the ratio under the gear's key and serializes the whole object back into gears. On a
     * parse failure the exception is dropped and gears keeps its old text.
     */
    public void setGear(int gear, float ratio) {
        try {
            JSONObject jsonObject = new JSONObject(gears);
            jsonObject.put(String.valueOf(gear), ratio);
            gears = jsonObject.toString();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns the held Links instance itself, so changes made through it are seen by this model.
     */
    public Links getLinks() {
        return links;
    }
}
