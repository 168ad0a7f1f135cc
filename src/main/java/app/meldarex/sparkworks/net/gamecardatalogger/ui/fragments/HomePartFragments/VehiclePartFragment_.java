/*
 * Subclass that gives VehiclePartFragment its layout and view wiring. During onCreate it makes its
 * own OnViewChangedNotifier current, registers with it, and then runs the parent's onCreate, which
 * also subscribes to the selected-vehicle model. onCreateView inflates fragment_vehicle_part when
 * needed. onViewCreated fires the notifier so that onViewChanged binds the five views, links
 * body_frame to vehicleClicked and calls afterViews. onDestroyView forgets the root and every
 * bound view.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.mikhaellopez.circularimageview.CircularImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehiclePartFragment_
    extends VehiclePartFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is current, so the registration lands there;
        // the earlier notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view, as before creation or after destruction, lookups yield null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, since the fragment manager adds the
        // returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_part, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // From here, the view fields stay null until onViewChanged binds a fresh view.
        vehicleName = null;
        fuelConsumptionValue = null;
        vehicleDetails = null;
        fuelConsumptionUnit = null;
        vehicleImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts here, once contentView_ holds the inflated root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehiclePartFragment_.FragmentBuilder_ builder() {
        return new VehiclePartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vehicleName = (TextView) hasViews.internalFindViewById(R.id.vehicleName);
        fuelConsumptionValue = (TextView) hasViews.internalFindViewById(R.id.fuelConsumptionValue);
        vehicleDetails = (TextView) hasViews.internalFindViewById(R.id.vehicleDetails);
        fuelConsumptionUnit = (TextView) hasViews.internalFindViewById(R.id.fuelConsumptionUnit);
        vehicleImage = (CircularImageView) hasViews.internalFindViewById(R.id.vehicleImage);
        {
            View view = hasViews.internalFindViewById(R.id.body_frame);
            // No listener is set if the layout lacks body_frame.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        vehicleClicked();
                    }

                }
                );
            }
        }
        // Refreshes the views with whatever vehicle is held, once all fields are bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VehiclePartFragment>
    {


        @Override
        public VehiclePartFragment build() {
            VehiclePartFragment_ fragment_ = new VehiclePartFragment_();
            // Arguments collected by the builder are set on a new instance of this subclass.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
