/*
 * Binds a JSON payload holding one profile under "principal"; unknown properties are ignored, so
 * extra fields in the payload do not make deserialization fail.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwAAUserResponse {
    private SwAAProfileResponse principal;

    public void setPrincipal(SwAAProfileResponse principal) {
        this.principal = principal;
    }

    public SwAAUserResponse(SwAAProfileResponse principal) {
        this.principal = principal;
    }

    public SwAAUserResponse() {
    }

    public SwAAProfileResponse getPrincipal() {
        return principal;
    }
}
