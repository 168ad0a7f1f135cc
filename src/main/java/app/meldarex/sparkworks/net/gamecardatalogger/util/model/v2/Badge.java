/*
 * Maps one badge definition from JSON through Jackson, which fills it via the explicit setters and
 * ignores unknown keys, while Lombok supplies the getters. The record carries audit fields, a
 * name, category and level, and a set of numeric driving thresholds. A hypermedia link block read
 * from the "_links" key ties the badge to its server resource. Every field is a reference type, so
 * any key missing from the response stays null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge {
    /**
     * Audit timestamps are kept as raw strings; nothing here parses them.
     */
    @Getter private String createdDate;
    @Getter private String modifiedDate;
    @Getter private String createdBy;
    @Getter private String modifiedBy;
    @Getter private String name;
    @Getter private String category;
    /**
     * Boxed Long, so callers must check for null before unboxing when the response omits the
     * level.
     */
    @Getter private Long level;
    /**
     * These Double metrics are all nullable; a null means the response gave no value for that
     * threshold.
     */
    @Getter private Double activeMinutes;
    @Getter private Double avgFuel;
    @Getter private Double maxAcceleration;
    @Getter private Double brakingEcoscore;
    @Getter private Double maxSpeed;
    @Getter private Double ecoscore;
    @Getter private Double cruisingEcoscore;
    @Getter private Double maxAggressiveness;
    @Getter private Double shiftUpScore;
    @Getter private Double maxRevs;
    /**
     * The JSON key carries a leading underscore, so the explicit name is required to bind it to
     * this field.
     */
    @JsonProperty("_links")
    @Getter private Links links;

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
}
