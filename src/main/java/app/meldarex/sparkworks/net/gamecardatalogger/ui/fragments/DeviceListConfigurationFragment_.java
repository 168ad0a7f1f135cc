/*
 * Subclass that puts DeviceListConfigurationFragment into action by inflating its layout, binding
 * the @ViewById fields, attaching the drive-button click handler and then calling afterViews. The
 * calls run in a fixed order. onCreate registers this instance with its own view-change notifier,
 * and onCreateView keeps the inflated root. onViewCreated fires the notifier, which runs
 * onViewChanged against that root. onDestroyView drops the root and the bound views. The nested
 * builder is how instances are obtained, so this wiring is always present.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceListConfigurationFragment_
    extends DeviceListConfigurationFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ reaches it, then
        // restores the previous one so that other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DeviceListConfigurationFragment_.FragmentBuilder_ builder() {
        return new DeviceListConfigurationFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made outside the
        // view's lifetime yields null views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it supplies one, and otherwise inflates the annotated layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_list_configuration, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the bound views so that a fragment kept on the back stack does not hold the
        // destroyed view tree.
        deviceListConfigurationRoot = null;
        btState = null;
        devicesRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields first so that afterViews, called last, can use the recycler and the
        // root. The click listener is attached only if the layout contains a driveButton.
        deviceListConfigurationRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.deviceListConfigurationRoot));
        btState = ((ImageView) hasViews.internalFindViewById(R.id.btState));
        devicesRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.devicesRecyclerView));
        View view_driveButton = hasViews.internalFindViewById(R.id.driveButton);
        if (view_driveButton!= null) {
            view_driveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceListConfigurationFragment_.this.driveButtonClicked();
                }

            });
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceListConfigurationFragment_.FragmentBuilder_, DeviceListConfigurationFragment>
    {


        @Override
        public DeviceListConfigurationFragment build() {
            // Returns the wiring subclass, typed as the base fragment, with the builder's argument
            // bundle attached.
            DeviceListConfigurationFragment_ fragment_ = new DeviceListConfigurationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
