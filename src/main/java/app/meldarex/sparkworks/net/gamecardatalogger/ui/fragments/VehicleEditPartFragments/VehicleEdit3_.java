/*
 * An AndroidAnnotations subclass of VehicleEdit3 that finds its input container and its
 * automatic/manual switch, forwards switch changes, and builds instances. onCreate registers this
 * object with its own notifier through init_. onViewCreated fires that notifier, and onViewChanged
 * then assigns the two view fields, attaches the checked-change listener and calls afterViews.
 * onDestroyView clears the content view and both view fields.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleEdit3_
    extends VehicleEdit3
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier so that init_ registers with it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime, so lookups made then yield null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout only when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_vehicle_edit3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the fragment keeps no references to destroyed views; onViewChanged assigns
        // them again for the next view.
        vehicle3EntryInputContainer = null;
        switchAutomaticManual = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VehicleEdit3_.FragmentBuilder_ builder() {
        return new VehicleEdit3_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vehicle3EntryInputContainer = hasViews.internalFindViewById(R.id.vehicle3EntryInputContainer);
        switchAutomaticManual = hasViews.internalFindViewById(R.id.switchAutomaticManual);
        View view_switchAutomaticManual = switchAutomaticManual;
        // The listener is attached only when the found view is a Switch; a missing view or any
        // other widget type gets no listener.
        if (view_switchAutomaticManual instanceof Switch) {
            ((Switch) view_switchAutomaticManual).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg, boolean isChecked) {
                    // Passes only the new checked state; the CompoundButton argument is not
                    // forwarded.
                    VehicleEdit3_.this.switchAutomaticManualChanged(isChecked);
                }
            });
        }
        // Runs after both fields are assigned and the listener is attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VehicleEdit3_.FragmentBuilder_, VehicleEdit3>
    {


        @Override
        public VehicleEdit3 build() {
            // Creates the generated subclass so the instance gets this view wiring along with the
            // builder's arguments.
            VehicleEdit3_ fragment_ = new VehicleEdit3_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
