/*
 * Binds the HUD settings layout to HUDSettingsPartFragment through the AndroidAnnotations
 * notifier, and supplies a builder. onCreate registers this fragment on its own notifier, and
 * onCreateView keeps or inflates fragment_part_hudsettings. onViewCreated triggers onViewChanged,
 * which assigns the twelve single-view fields and the labels list, then calls afterViews.
 * onDestroyView nulls those fields, so each new view gets fresh lookups.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HUDSettingsPartFragment_
        extends HUDSettingsPartFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only for init_ and super.onCreate. It makes init_ register this
        // fragment on its own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, before creation or after destruction, each lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent's view wins, and the fixed layout is inflated unattached only when the
            // parent returns null.
            contentView_ = inflater.inflate(R.layout.fragment_part_hudsettings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All twelve single-view fields are cleared. The labels list is left holding its old views
        // until the next onViewChanged replaces it.
        contentView_ = null;
        this.hints_label = null;
        this.hintsDuration_label = null;
        this.hudVolume_label = null;
        this.hudAnimations_label = null;
        this.hints = null;
        this.hintsDuration = null;
        this.hudVolume = null;
        this.hudAnimations = null;
        this.hints_text = null;
        this.hintsDuration_text = null;
        this.hudVolume_text = null;
        this.hudAnimations_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the content view is stored, which is what lets the lookups in onViewChanged
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four label fields are looked up first and then reused to build the list, so labels
        // and the individual label fields refer to the same TextView objects.
        hints_label = ((TextView) hasViews.internalFindViewById(R.id.hints_label));
        hintsDuration_label = ((TextView) hasViews.internalFindViewById(R.id.hintsDuration_label));
        hudVolume_label = ((TextView) hasViews.internalFindViewById(R.id.hudVolume_label));
        hudAnimations_label = ((TextView) hasViews.internalFindViewById(R.id.hudAnimations_label));
        hints = ((SeekBar) hasViews.internalFindViewById(R.id.hints));
        hintsDuration = ((SeekBar) hasViews.internalFindViewById(R.id.hintsDuration));
        hudVolume = ((SeekBar) hasViews.internalFindViewById(R.id.hudVolume));
        hudAnimations = ((SeekBar) hasViews.internalFindViewById(R.id.hudAnimations));
        hints_text = ((TextView) hasViews.internalFindViewById(R.id.hints_text));
        hintsDuration_text = ((TextView) hasViews.internalFindViewById(R.id.hintsDuration_text));
        hudVolume_text = ((TextView) hasViews.internalFindViewById(R.id.hudVolume_text));
        hudAnimations_text = ((TextView) hasViews.internalFindViewById(R.id.hudAnimations_text));
        // The list keeps hints, duration, volume, animations order and skips any label missing
        // from the layout, so it may be shorter than four or empty.
        ArrayList<TextView> _group1 = new ArrayList<TextView>();
        if (hints_label!= null) {
            _group1 .add(hints_label);
        }
        if (hintsDuration_label!= null) {
            _group1 .add(hintsDuration_label);
        }
        if (hudVolume_label!= null) {
            _group1 .add(hudVolume_label);
        }
        if (hudAnimations_label!= null) {
            _group1 .add(hudAnimations_label);
        }
        labels = _group1;
        // afterViews must run after every field is assigned. The hints listener it creates touches
        // hintsDuration, hudVolume and their label and text views straight away in its constructor
        // call.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HUDSettingsPartFragment> {


        @Override
        public HUDSettingsPartFragment build() {
            // Builds this subclass so the view binding above takes effect, passing the builder's
            // args as the fragment arguments.
            HUDSettingsPartFragment_ fragment_ = new HUDSettingsPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
