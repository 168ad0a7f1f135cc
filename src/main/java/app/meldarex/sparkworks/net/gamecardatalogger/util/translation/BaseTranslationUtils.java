/*
 * Base for looking up app string resources by names built at runtime; subclasses form each name
 * from an id, often one parsed from a URI.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.translation;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class BaseTranslationUtils {

    private static final String TAG = "BaseTranslationUtils";
    private static final String STRING_TYPE = "string";
    private static final String PACKAGE_NAME = "app.meldarex.sparkworks.net.gamecardatalogger";

    private final Context ctx;

    public BaseTranslationUtils(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * "cards/kc/12" yields 12, and "cards/kc/12/" also yields 12 because split drops trailing
     * empty strings. A non-numeric or empty last segment throws NumberFormatException.
     */
    protected int extractIdFromUri(String uri) throws NumberFormatException {
        String[] uriSegments = uri.split("/");
        return Integer.parseInt(uriSegments[uriSegments.length - 1]);
    }

    protected String getString(String id) {
        try {
            // getIdentifier returns 0 when no resource has this name, and getString(0) then throws
            // Resources.NotFoundException, so a missing name ends in the empty string below.
            int resId = ctx.getResources().getIdentifier(id, STRING_TYPE, PACKAGE_NAME);
            return ctx.getString(resId);
        } catch (Resources.NotFoundException e) {
            Log.i(TAG, "Could not find resource with id: " + id, e);
            return "";
        }
    }
}
