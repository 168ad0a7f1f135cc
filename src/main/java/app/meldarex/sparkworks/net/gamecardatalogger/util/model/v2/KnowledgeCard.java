/*
 * JSON model of a knowledge card holding a category, audit strings and the "_links" object;
 * Jackson sets fields through the Lombok setters and reads them through the hand-written getters,
 * skipping unknown keys.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Setter;
import lombok.ToString;

/**
 * With no NON_NULL inclusion rule here, null fields are written as JSON null on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class KnowledgeCard {

    //region Initialization fields
    @Setter
    private String category;
    /**
     * Dates stay as the raw JSON strings; no parsing or format check happens here.
     */
    @Setter
    private String createdDate;
    @Setter
    private String modifiedDate;
    @Setter
    private String createdBy;
    @Setter
    private String modifiedBy;
    @Setter
    @JsonProperty("_links")
    private Links links;
    //endregion

    //region Getters
    public String getCategory() {
        return category;
    }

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

    public Links getLinks() {
        return links;
    }
    //endregion

}
