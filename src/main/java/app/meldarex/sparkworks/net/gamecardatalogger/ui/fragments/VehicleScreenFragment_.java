/*
 * Subclass of VehicleScreenFragment that supplies its layout, view binding, click wiring and
 * lifecycle hooks. onCreate registers this object with its own OnViewChangedNotifier. onCreateView
 * inflates fragment_vehicle_screen when the parent provides no view. onViewCreated fires the
 * notifier, and onViewChanged then binds both containers, attaches the vehicle click handler and
 * calls afterViews, which installs the child panels. onDestroyView drops the container references.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleScreenFragment_
    extends VehicleScreenFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily making this instance's notifier the current one lets init_ register with it.
        // Restoring the previous notifier afterwards keeps other fragments' registrations
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView, since contentView_ is only
        // held then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the framework attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        vehicleContainer = null;
        // Clearing the containers here keeps the destroyed view from being referenced after this
        // point.
        tripContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleScreenFragment_.FragmentBuilder_ builder() {
        return new VehicleScreenFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both containers are bound before afterViews runs, because the child fragments are placed
        // into these ids.
        vehicleContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.vehicleContainer));
        tripContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tripContainer));
        {
            // The click target is looked up separately. If the layout lacks it, no listener is set
            // and vehicleClicked can never fire.
            View view = hasViews.internalFindViewById(R.id.vehicleContainer);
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
        // Runs last, after the views and the click handler are in place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleScreenFragment_.FragmentBuilder_, VehicleScreenFragment>
    {


        @Override
        public VehicleScreenFragment build() {
            // Applies the arguments collected by the builder to the new fragment.
            VehicleScreenFragment_ fragment_ = new VehicleScreenFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
