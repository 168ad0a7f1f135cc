/*
 * Serializable holder for one href string; @Data adds accessors, equals and hashCode, and the
 * no-arg constructor lets Jackson build it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrefLink implements Serializable {
    private String href;

    public HrefLink(String href){
        this.href=href;
    }
}
