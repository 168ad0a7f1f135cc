/*
 * Holds one recorded driving session as a Jackson-mapped bean: the driver and vehicle links, start
 * and end times, raw event bytes, trip identifiers, and the numeric scores and rewards for the
 * trip. Jackson fills it through the setters and writes it through the getters, so each property's
 * JSON name comes from the accessor name unless an annotation overrides it. The fields have no
 * defaults beyond null, and nothing here checks a field or derives one field from another.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Date;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra fields sent with a
 * session don't stop it from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {
    /**
     * Jackson merges this field with getDriverPostLink and setDriverPostLink, so the whole
     * property is read and written under the key driver rather than driverPostLink. The same holds
     * for vehicle below.
     */
    @JsonProperty("driver")
    private String driverPostLink;
    @JsonProperty("vehicle")
    private String vehiclePostLink;
    /**
     * Dates travel as strings with millisecond precision and no zone offset, so the mapper's time
     * zone decides which instant a string stands for.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
    private Date startDate;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS")
    private Date endDate;
    /**
     * Jackson writes a byte array as a single Base64 string and reads it back the same way, not as
     * a JSON array of numbers.
     */
    private byte[] sessionEvents;
    private String tripId;
    private String tripDataHash;
    /**
     * All numbers are boxed, so null marks a value that was never set or sent. A caller that
     * unboxes one, for example to add it to a total, gets a NullPointerException when it is null.
     */
    private Float ecoScore;
    private Float aggressiveness;
    private Float physiologicalScore;
    private Long xp;
    private Long lp;
    private Long lootbox;
    private Float accelerationEp;
    private Float rpmEp;
    private Float brakeEp;
    private Float shiftUpsRmpEp;
    private Float cruisingEp;
    private Float engineRpmVariance;
    private Float cumulativeBrakingIntensity;
    private Float lateralAndDirectionalAccelerationMagnitude;
    private String tripPath;
    private Long coins;

    public void setDriverPostLink(String driverPostLink) {
        this.driverPostLink = driverPostLink;
    }

    public void setVehiclePostLink(String vehiclePostLink) {
        this.vehiclePostLink = vehiclePostLink;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this session and
     * in toString.
     */
    public void setSessionEvents(byte[] sessionEvents) {
        this.sessionEvents = sessionEvents;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripDataHash(String tripDataHash) {
        this.tripDataHash = tripDataHash;
    }

    public void setEcoScore(Float ecoScore) {
        this.ecoScore = ecoScore;
    }

    public void setAggressiveness(Float aggressiveness) {
        this.aggressiveness = aggressiveness;
    }

    public void setPhysiologicalScore(Float physiologicalScore) {
        this.physiologicalScore = physiologicalScore;
    }

    public void setXp(Long xp) {
        this.xp = xp;
    }

    public void setLp(Long lp) {
        this.lp = lp;
    }

    public void setLootbox(Long lootbox) {
        this.lootbox = lootbox;
    }

    public void setAccelerationEp(Float accelerationEp) {
        this.accelerationEp = accelerationEp;
    }

    public void setRpmEp(Float rpmEp) {
        this.rpmEp = rpmEp;
    }

    public void setBrakeEp(Float brakeEp) {
        this.brakeEp = brakeEp;
    }

    public void setShiftUpsRmpEp(Float shiftUpsRmpEp) {
        this.shiftUpsRmpEp = shiftUpsRmpEp;
    }

    public void setCruisingEp(Float cruisingEp) {
        this.cruisingEp = cruisingEp;
    }

    public void setEngineRpmVariance(Float engineRpmVariance) {
        this.engineRpmVariance = engineRpmVariance;
    }

    public void setCumulativeBrakingIntensity(Float cumulativeBrakingIntensity) {
        this.cumulativeBrakingIntensity = cumulativeBrakingIntensity;
    }

    public void setLateralAndDirectionalAccelerationMagnitude(Float lateralAndDirectionalAccelerationMagnitude) {
        this.lateralAndDirectionalAccelerationMagnitude = lateralAndDirectionalAccelerationMagnitude;
    }

    public void setTripPath(String tripPath) {
        this.tripPath = tripPath;
    }

    public void setCoins(Long coins) {
        this.coins = coins;
    }

    /**
     * Builds the text from the getters rather than the fields. It prints sessionEvents byte by
     * byte through Arrays.toString, so a long event buffer makes a long string, and a null array
     * prints as null.
     */
    @Override
    public String toString() {
        return "Session(" +
                "driverPostLink=" + getDriverPostLink() +
                ", vehiclePostLink=" + getVehiclePostLink() +
                ", startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                ", sessionEvents=" + Arrays.toString(getSessionEvents()) +
                ", tripId=" + getTripId() +
                ", tripDataHash=" + getTripDataHash() +
                ", ecoScore=" + getEcoScore() +
                ", aggressiveness=" + getAggressiveness() +
                ", physiologicalScore=" + getPhysiologicalScore() +
                ", xp=" + getXp() +
                ", lp=" + getLp() +
                ", lootbox=" + getLootbox() +
                ", accelerationEp=" + getAccelerationEp() +
                ", rpmEp=" + getRpmEp() +
                ", brakeEp=" + getBrakeEp() +
                ", shiftUpsRmpEp=" + getShiftUpsRmpEp() +
                ", cruisingEp=" + getCruisingEp() +
                ", engineRpmVariance=" + getEngineRpmVariance() +
                ", cumulativeBrakingIntensity=" + getCumulativeBrakingIntensity() +
                ", lateralAndDirectionalAccelerationMagnitude=" + getLateralAndDirectionalAccelerationMagnitude() +
                ", tripPath=" + getTripPath() +
                ", coins=" + getCoins() +
                ')';
    }

    public String getDriverPostLink() {
        return driverPostLink;
    }

    public String getVehiclePostLink() {
        return vehiclePostLink;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this session's events.
     */
    public byte[] getSessionEvents() {
        return sessionEvents;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripDataHash() {
        return tripDataHash;
    }

    public Float getEcoScore() {
        return ecoScore;
    }

    public Float getAggressiveness() {
        return aggressiveness;
    }

    public Float getPhysiologicalScore() {
        return physiologicalScore;
    }

    /**
     * xp and lp here are separate values from the Rewards model; nothing in this class copies
     * values between the two.
     */
    public Long getXp() {
        return xp;
    }

    public Long getLp() {
        return lp;
    }

    public Long getLootbox() {
        return lootbox;
    }

    public Float getAccelerationEp() {
        return accelerationEp;
    }

    public Float getRpmEp() {
        return rpmEp;
    }

    public Float getBrakeEp() {
        return brakeEp;
    }

    public Float getShiftUpsRmpEp() {
        return shiftUpsRmpEp;
    }

    public Float getCruisingEp() {
        return cruisingEp;
    }

    public Float getEngineRpmVariance() {
        return engineRpmVariance;
    }

    public Float getCumulativeBrakingIntensity() {
        return cumulativeBrakingIntensity;
    }

    public Float getLateralAndDirectionalAccelerationMagnitude() {
        return lateralAndDirectionalAccelerationMagnitude;
    }

    public String getTripPath() {
        return tripPath;
    }

    /**
     * Like the other getters, returns null when coins was never set or was absent from the JSON.
     */
    public Long getCoins() {
        return coins;
    }
}
