/*
 * Maps a driver record to and from JSON through Jackson, and Lombok generates the getters, setters
 * and toString. Null fields are left out when writing and unknown incoming properties are ignored.
 * The _links block is parsed into Links.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class Driver {
    private String userId;
    private Integer gender;
    private Date dateOfBirth;
    private Float averageRespirationRate;
    private Float averageHeartRate;
    private Float aggressiveness;
    @JsonProperty("ecoScore")
    private Float ecoScore;
    /**
     * These eight score fields start at 50 and keep it until JSON or a setter replaces it; under
     * NON_NULL that default is written even if never set.
     */
    private Float accelerationEp=50f;
    private Float brakeEp=50f;
    private Float cruisingEp=50f;
    private Float rpmEp=50f;
    private Float shiftUpsRmpEp=50f;
    private Float cumulativeBrakingIntensity=50f;
    private Float engineRpmVariance=50f;
    private Float lateralAndDirectionalAccelerationMagnitude=50f;
    private Float physiologicalScore;
    private Integer type;
    private Long xp;
    private Long lp;
    private Integer crewStatus;
    private Long avatarHead;
    private Long avatarChest;
    private Long avatarPants;
    private Long avatarArmRight;
    private Long avatarArmLeft;
    private Long avatarHelmetBg;
    private Long avatarHelmetFg;
    private Long avatarOutfits;
    private Long avatarCape;
    private Long avatarGender;
    @JsonProperty("_links")
    private Links links;
}
