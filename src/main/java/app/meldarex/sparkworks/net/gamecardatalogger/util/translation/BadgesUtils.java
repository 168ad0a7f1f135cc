/*
 * Resolves a badge's briefing text from string resources, taking either a numeric id or a URI
 * whose last path segment is that id.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.translation;

import android.content.Context;

import java.util.Locale;

public class BadgesUtils extends BaseTranslationUtils {

    private static final String BADGE_PATTERN = "badge%d_briefing";

    public BadgesUtils(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null only when the last segment is not an integer; a missing resource instead yields
     * "" from getString.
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
        // Id 7 becomes "badge7_briefing"; Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale is.
        return getString(String.format(Locale.ENGLISH, BADGE_PATTERN, id));
    }
}
