/*
 * Custom RelativeLayout that fills itself with R.layout.item, the same row layout the scan adapter
 * inflates. All three constructors call initializeViews, so the child views exist whether the view
 * is built in code or from XML.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ScanViews extends RelativeLayout implements InitViewInterface{

    public ScanViews(final Context context) {
        super(context);
        initializeViews(context);
    }

    public ScanViews(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ScanViews(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    public void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches the inflated layout's views as children of this layout.
        inflater.inflate(R.layout.item, this);

    }

}
