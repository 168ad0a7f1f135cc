/*
 * Maps a crew (team) record from JSON and resolves crew decal drawables from app resources.
 * Jackson fills the fields through the setters and drops unknown keys. Field initialisers act as
 * defaults that hold only when a key is absent. The two colour fields read the JSON keys
 * embelColor1 and embelColor2.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class Crew {
    @Getter private String crewName = "";
    @Getter private String userId;
    @Getter private Integer points = 0;
    @Getter private Double ecoscore = 0.0;
    @Getter private Integer embelId = 0;
    @JsonProperty("embelColor1")
    @Getter private Integer backgroundColor = 0xFF00309A;
    @JsonProperty("embelColor2")
    @Getter private Integer foregroundColor = 0xFFFFCD00;

    @JsonProperty("_links")
    @Getter private Links links;

    /**
     * Builds a resource name from the id, for example 7 gives "decal_7", and looks it up among
     * this package's drawables; if none exists the lookup yields 0 and getDrawable throws
     * Resources.NotFoundException.
     */
    public static Drawable getCrewDrawable(Context context, int decalId) {
        Resources resources = context.getResources();
        // Locale.ROOT keeps the digits ASCII whatever the device locale, so the name matches the
        // resource file.
        int drawableId = resources.getIdentifier(String.format(Locale.ROOT, "decal_%d", decalId),
                "drawable", context.getPackageName());
        // mutate() detaches the drawable's state from the shared resource cache, and newDrawable()
        // builds a fresh instance from it, so tinting the result leaves other uses of the decal
        // unchanged.
        return resources.getDrawable(drawableId).mutate().getConstantState().newDrawable();
    }

    public void setCrewName(String crewName) {
        this.crewName = crewName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setEcoscore(Double ecoscore) {
        this.ecoscore = ecoscore;
    }

    public void setEmbelId(Integer embelId) {
        this.embelId = embelId;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(Integer foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
