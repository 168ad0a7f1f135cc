/*
 * Maps a driver's mission progress from JSON, ignoring unknown keys. It holds audit strings, start
 * and completion dates, a completion rate, a completed flag and its "_links" block. Lombok
 * supplies the getters and Jackson uses the explicit setters.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverMission {
    @Getter private String createdDate;
    @Getter private String modifiedDate;
    @Getter private String createdBy;
    @Getter private String modifiedBy;
    /**
     * Unlike the audit strings, these are java.util.Date, so Jackson must convert the JSON value,
     * from epoch milliseconds or a date string, when binding.
     */
    @Getter private Date dateStarted;
    @Getter private Date dateCompleted;
    /**
     * Defaults to 0 and false apply only when the keys are absent; explicit nulls overwrite them.
     */
    @Getter private Long completionRate = 0L;
    @Getter private Boolean completed = false;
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

    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
    }

    public void setDateCompleted(Date dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setCompletionRate(Long completionRate) {
        this.completionRate = completionRate;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
