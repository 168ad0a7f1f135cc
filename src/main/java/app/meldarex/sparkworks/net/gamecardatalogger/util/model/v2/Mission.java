/*
 * Maps one mission record from JSON through Jackson, which fills the private fields by way of the
 * setters while callers read them back through the getters. Every field has a reference type, so a
 * key missing from the payload leaves its value null rather than zero or false. Nothing is
 * validated or derived: values are kept exactly as received, and toString joins all of them into
 * one line for logging.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the payload with no matching property are skipped instead of failing the whole read, so
 * extra fields sent by the server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Mission {
    /**
     * The four audit values are kept as raw strings, so no date parsing or time zone handling
     * happens here and their format is whatever the source sends.
     */
    private String createdDate;
    private String modifiedDate;
    private String createdBy;
    private String modifiedBy;
    private String name;
    private String category;
    /**
     * A boxed Long rather than a primitive, so an absent level stays null and can be told apart
     * from a real level of 0.
     */
    private Long level;
    /**
     * The driving metrics are boxed Doubles for the same reason: a metric missing from the payload
     * reads back as null, not 0.0, so callers must null-check before unboxing.
     */
    private Double activeMinutes;
    private Double avgFuel;
    private Double maxAcceleration;
    private Double brakingEcoscore;
    private Double maxSpeed;
    private Double ecoscore;
    private Double cruisingEcoscore;
    private Double maxAggressiveness;
    private Double shiftUpScore;
    private Double maxRevs;
    /**
     * The JSON key "_links" is bound to this field, so the underscore name in the payload fills
     * links even though the Java name differs.
     */
    @JsonProperty(value = "_links")
    private Links links;

    /**
     * Each setter only stores its argument, with no checks, so null and out-of-range numbers are
     * accepted as given.
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public void setActiveMinutes(Double activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public void setAvgFuel(Double avgFuel) {
        this.avgFuel = avgFuel;
    }

    public void setMaxAcceleration(Double maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }

    public void setBrakingEcoscore(Double brakingEcoscore) {
        this.brakingEcoscore = brakingEcoscore;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setEcoscore(Double ecoscore) {
        this.ecoscore = ecoscore;
    }

    public void setCruisingEcoscore(Double cruisingEcoscore) {
        this.cruisingEcoscore = cruisingEcoscore;
    }

    public void setMaxAggressiveness(Double maxAggressiveness) {
        this.maxAggressiveness = maxAggressiveness;
    }

    public void setShiftUpScore(Double shiftUpScore) {
        this.shiftUpScore = shiftUpScore;
    }

    public void setMaxRevs(Double maxRevs) {
        this.maxRevs = maxRevs;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes this output; null values print as "null".
        return "Mission(createdDate=" + this.getCreatedDate() +
                ", modifiedDate=" + this.getModifiedDate() +
                ", createdBy=" + this.getCreatedBy() +
                ", modifiedBy=" + this.getModifiedBy() +
                ", name=" + this.getName() +
                ", category=" + this.getCategory() +
                ", level=" + this.getLevel() +
                ", activeMinutes=" + this.getActiveMinutes() +
                ", avgFuel=" + this.getAvgFuel() +
                ", maxAcceleration=" + this.getMaxAcceleration() +
                ", brakingEcoscore=" + this.getBrakingEcoscore() +
                ", maxSpeed=" + this.getMaxSpeed() +
                ", ecoscore=" + this.getEcoscore() +
                ", cruisingEcoscore=" + this.getCruisingEcoscore() +
                ", maxAggressiveness=" + this.getMaxAggressiveness() +
                ", shiftUpScore=" + this.getShiftUpScore() +
                ", maxRevs=" + this.getMaxRevs() +
                ", links=" + this.getLinks() + ")";
    }

    /**
     * Getters return the stored references directly; Strings cannot be changed, but the returned
     * Links object is the same instance this mission holds.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public Long getLevel() {
        return level;
    }

    public Double getActiveMinutes() {
        return activeMinutes;
    }

    public Double getAvgFuel() {
        return avgFuel;
    }

    public Double getMaxAcceleration() {
        return maxAcceleration;
    }

    public Double getBrakingEcoscore() {
        return brakingEcoscore;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Double getEcoscore() {
        return ecoscore;
    }

    public Double getCruisingEcoscore() {
        return cruisingEcoscore;
    }

    public Double getMaxAggressiveness() {
        return maxAggressiveness;
    }

    public Double getShiftUpScore() {
        return shiftUpScore;
    }

    public Double getMaxRevs() {
        return maxRevs;
    }

    public Links getLinks() {
        return links;
    }
}
