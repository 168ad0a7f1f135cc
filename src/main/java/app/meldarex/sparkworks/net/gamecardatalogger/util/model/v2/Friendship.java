/*
 * JSON model of one friendship record between an applicant and a receiver, with audit strings, a
 * numeric status and a "_links" object. Jackson fills it through the Lombok setters and reads it
 * back through the hand-written getters; null fields are left out when it is written, and unknown
 * keys are ignored on read.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Setter;
import lombok.ToString;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class Friendship {

    /**
     * Status codes compared against getStatus(); being static, Jackson neither reads nor writes
     * them, and comparing a null status with == unboxes it and throws NullPointerException.
     */
    public static long UNCONFIRMED = 0, ACCEPTED = 1, IGNORED = 2, BLOCKED = 3;

    //region Initialization fields
    @Setter
    private String createdDate;
    @Setter
    private String modifiedDate;
    @Setter
    private String createdBy;
    @Setter
    private String modifiedBy;
    @Setter
    private String applicant;
    @Setter
    private String receiver;
    @Setter
    private Long status;
    @JsonProperty("_links")
    @Setter
    private Links links;
    //endregion

    //region Getters and Setters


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

    public String getApplicant() {
        return applicant;
    }

    public String getReceiver() {
        return receiver;
    }

    public Long getStatus() {
        return status;
    }

    public Links getLinks() {
        return links;
    }
}
