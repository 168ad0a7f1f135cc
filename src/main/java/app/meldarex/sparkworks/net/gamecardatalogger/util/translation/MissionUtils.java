/*
 * Resolves a mission's briefing text from string resources, by numeric id or by a URI whose last
 * path segment is that id.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.translation;

import android.content.Context;

import java.util.Locale;

public class MissionUtils extends BaseTranslationUtils {

    private static final String MISSION_PATTERN = "mission%d_briefing";

    public MissionUtils(Context ctx) {
        super(ctx);
    }

    /**
     * A non-integer last segment gives null, while a missing resource gives "".
     */
    public String getBriefing(String uri) {
        try {
            int id = extractIdFromUri(uri);
            return getBriefing(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getBriefing(int id) {
        // Id 5 becomes "mission5_briefing".
        return getString(String.format(Locale.ENGLISH, MISSION_PATTERN, id));
    }
}
