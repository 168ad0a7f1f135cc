/*
 * Shows an image and text over a scrim, with a settable image scale, and reports dismissal to the
 * activity. set and setImgScale store their values and apply them at once if the views are bound;
 * otherwise setViews applies them after binding. A click on the scrim removes its own listener and
 * calls activity.overlayDone.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_overlay)
public class OverlayFragment extends FragmentBase {

    @ViewById protected ConstraintLayout overlay_scrim;
    @ViewById protected ImageView img_view;
    @ViewById protected TextView text_view;

    /**
     * Fallback values if the views bind before set is called: resource 0, null text and scale 1.
     */
    private int imageResourceID = 0;
    private String text;
    private float scale = 1;

    public void set(int imageResourceID, int textResourceID) {
        this.set(imageResourceID, appContext.getResources().getString(textResourceID));
    }

    public void set(int imageResourceID, String text) {
        this.imageResourceID = imageResourceID;
        this.text = text;

        // A null img_view means the views are not bound yet, so setViews applies the stored values
        // later.
        if (img_view != null) {
            setViews();
        }
    }

    public void setImgScale(float scale) {
        this.scale = scale;

        if (img_view != null) {
            setViews();
        }
    }

    @AfterViews
    protected void setViews() {
        // The guard avoids adding a second listener when setViews runs again. The listener removes
        // itself on the first click, so overlayDone fires once per attached listener.
        if (!overlay_scrim.hasOnClickListeners()) {
            overlay_scrim.setOnClickListener(view -> {
                overlay_scrim.setOnClickListener(null);
                activity.overlayDone();
            });
        }

        img_view.setImageResource(imageResourceID);
        img_view.setScaleX(scale);
        img_view.setScaleY(scale);

        text_view.setText(text);
    }
}
