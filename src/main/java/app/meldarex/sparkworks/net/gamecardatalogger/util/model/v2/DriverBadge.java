/*
 * Maps a driver's earned-badge record from JSON, ignoring unknown keys, to audit fields and its
 * "_links" block. Lombok supplies the getters and the setters are explicit.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverBadge {
    /**
     * Timestamps stay unparsed strings.
     */
    @Getter private String createdDate;
    @Getter private String modifiedDate;
    @Getter private String createdBy;
    @Getter private String modifiedBy;
    /**
     * The link block is where the badge and driver resources this record relates are reached.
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

    public void setLinks(Links links) {
        this.links = links;
    }
}
