/*
 * Maps the _links JSON block into named HrefLink entries, leaving out null ones when writing and
 * ignoring unknown ones when read.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class Links{
    private HrefLink self;
    private HrefLink vehicle;
    private HrefLink vehicleModel;
    private HrefLink driver;
    private HrefLink crew;
    private HrefLink medal;
    private HrefLink mission;
    private HrefLink knowledgeCard;
    private HrefLink badge;

    /**
     * Parses the last path segment of the self link as an id.
     */
    public Long extractId(){
        if(self==null)
            return null;
        // For drivers/42 the last piece is "42", giving 42; split drops trailing empty pieces, so
        // drivers/42/ also gives 42.
        String[] split= self.getHref().split("/");
        // An href made only of slashes splits into nothing.
        if(split.length==0) return null;
        try {
            return Long.parseLong(split[split.length - 1]);
        }catch (NumberFormatException e){
            // A last segment that isn't a whole number yields null.
            return null;
        }
    }
}
