/*
 * An AndroidAnnotations subclass that finds VehicleEdit3Manual's gears and finalDrive views and
 * builds instances of it. onCreate registers this object with its own notifier through init_.
 * onViewCreated fires that notifier, and onViewChanged looks up both views before calling
 * afterViews, which needs them to attach listeners and request focus. No click handlers are wired
 * here.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleEdit3Manual_
    extends VehicleEdit3Manual
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so the registration made in init_ attaches
        // to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The annotated layout is inflated only when the superclass returns no view, so normally
        // the data-binding root is the one searched.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_vehicle_edit3_manual, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared after the view is destroyed; onViewChanged looks them up again for the next
        // view.
        gears = null;
        finalDrive = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleEdit3Manual_.FragmentBuilder_ builder() {
        return new VehicleEdit3Manual_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gears = hasViews.internalFindViewById(R.id.gears);
        finalDrive = hasViews.internalFindViewById(R.id.finalDrive);
        // Runs only after both fields are assigned, because afterViews calls
        // finalDrive.setListeners and requestFocus.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleEdit3Manual_.FragmentBuilder_, VehicleEdit3Manual>
    {


        @Override
        public VehicleEdit3Manual build() {
            // Creates the generated subclass so the instance gets this wiring along with the
            // builder's arguments.
            VehicleEdit3Manual_ fragment_ = new VehicleEdit3Manual_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
