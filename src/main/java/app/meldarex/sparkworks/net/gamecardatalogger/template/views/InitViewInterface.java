/*
 * Contract for views that inflate their own layout from a Context.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views;

import android.content.Context;

public interface InitViewInterface {
    void initializeViews(Context context);
}
