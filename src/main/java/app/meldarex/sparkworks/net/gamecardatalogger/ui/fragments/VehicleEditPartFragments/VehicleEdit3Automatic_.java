/*
 * An AndroidAnnotations subclass that wires VehicleEdit3Automatic's annotated views and click
 * handler and builds instances of it. During onCreate, init_ registers this object with its own
 * notifier. onViewCreated fires that notifier, and onViewChanged then looks up calibrateButton and
 * calibrationDone, attaches the click listener and runs afterViews. onDestroyView drops every view
 * reference, so the next view creation looks them up again.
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

public final class VehicleEdit3Automatic_
    extends VehicleEdit3Automatic
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so that the registration made in init_
        // attaches to it; the previous notifier is restored once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups outside the view's
        // lifetime find nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The annotated layout is inflated only when the superclass returns no view; here the
        // superclass returns the binding root, so that view is the one searched.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_vehicle_edit_3_automatic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared along with the content view so the fragment holds no references to destroyed
        // widgets.
        calibrateButton = null;
        calibrationDone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleEdit3Automatic_.FragmentBuilder_ builder() {
        return new VehicleEdit3Automatic_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        calibrateButton = hasViews.internalFindViewById(R.id.calibrateButton);
        calibrationDone = hasViews.internalFindViewById(R.id.calibrationDone);
        View view_calibrateButton = calibrateButton;
        // If the layout has no calibrateButton, no click handler is attached and calibrate can
        // never fire from a click.
        if (view_calibrateButton!= null) {
            view_calibrateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VehicleEdit3Automatic_.this.calibrate();
                }
            });
        }
        // Runs after both lookups, so afterViews sees the widgets of the current view.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleEdit3Automatic_.FragmentBuilder_, VehicleEdit3Automatic>
    {


        @Override
        public VehicleEdit3Automatic build() {
            // Creates the generated subclass, not the base class, so the instance gets this wiring
            // along with the builder's arguments.
            VehicleEdit3Automatic_ fragment_ = new VehicleEdit3Automatic_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
