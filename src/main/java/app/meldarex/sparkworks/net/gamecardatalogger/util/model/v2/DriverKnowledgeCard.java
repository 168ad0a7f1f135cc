/*
 * Maps a knowledge-card record assigned to a driver from JSON, ignoring unknown keys: audit
 * fields, an answered flag and the "_links" block.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverKnowledgeCard {
    @Getter private String createdDate;
    @Getter private String modifiedDate;
    @Getter private String createdBy;
    @Getter private String modifiedBy;
    /**
     * Starts false, so a response without the key reads as unanswered; an explicit JSON null would
     * still set null.
     */
    @Getter private Boolean isAnswered = false;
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

    /**
     * The setter name makes Jackson bind the JSON key "isAnswered", matching the getter Lombok
     * generates for this boxed field.
     */
    public void setIsAnswered(Boolean answered) {
        isAnswered = answered;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
