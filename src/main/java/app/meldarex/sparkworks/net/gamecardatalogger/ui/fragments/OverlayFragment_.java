/*
 * Subclass of OverlayFragment that supplies its view plumbing: it inflates fragment_overlay, looks
 * up the scrim, image and text views by id, and then calls setViews. During onCreate it registers
 * itself with its own notifier, onCreateView keeps the root view, and onViewCreated fires the
 * notifier, which calls onViewChanged to bind the fields. onDestroyView drops every view
 * reference, so the fields are only usable between onViewCreated and onDestroyView. Instances come
 * from builder(), which creates this subclass so these hooks run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OverlayFragment_ extends OverlayFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: onViewChanged is registered on it during onCreate, and it is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this fragment's own one only while init_ runs,
        // so the registration lands here; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made outside the view's
        // lifetime yield null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_overlay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        overlay_scrim = null;
        img_view = null;
        text_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OverlayFragment_.FragmentBuilder_ builder() {
        return new OverlayFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        overlay_scrim = ((ConstraintLayout) hasViews.internalFindViewById(R.id.overlay_scrim));
        img_view = ((ImageView) hasViews.internalFindViewById(R.id.img_view));
        text_view = ((TextView) hasViews.internalFindViewById(R.id.text_view));
        setViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OverlayFragment_.FragmentBuilder_, OverlayFragment>
    {


        @Override
        public OverlayFragment build() {
            OverlayFragment_ fragment_ = new OverlayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
