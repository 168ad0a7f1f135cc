/*
 * Holds one driver's ranking entry as a Lombok data class: getters, setters, and equals and
 * hashCode compare all seven fields.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class RankingDriver {
    private String userId;
    private Integer gender;
    private Integer lp;
    private Integer xp;
    private Long avatarHead;
    private Long avatarHelmetBg;
    private Long avatarHelmetFg;
}
