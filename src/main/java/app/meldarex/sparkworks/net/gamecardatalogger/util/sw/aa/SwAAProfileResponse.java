package app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The signed-in user, the "principal" of the user response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
@NoArgsConstructor
public class SwAAProfileResponse {
    private String username;
    private String email;
}
