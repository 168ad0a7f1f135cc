/*
 * Concrete subclass to instantiate through builder(); it connects the layout's views to
 * NewVehicleEntryFragment's handlers. During onCreate it installs its own OnViewChangedNotifier so
 * that init_ registers this fragment as a listener. onViewCreated then fires onViewChanged, which
 * attaches click, focus and text listeners and finally calls afterViews. contentView_ holds the
 * root view from onCreateView until onDestroyView for internalFindViewById.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewVehicleEntryFragment_
    extends NewVehicleEntryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier routes the registration in init_ to this instance's notifier, and
        // restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass returns the data-binding root, and the layout is inflated directly only
        // if that returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_vehicle_entry, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root here makes later view lookups return null instead of reaching a
        // destroyed hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public static NewVehicleEntryFragment_ .FragmentBuilder_ builder() {
        return new NewVehicleEntryFragment_ .FragmentBuilder_();
    }

    /**
     * Each listener is attached only if its view exists in the layout. afterViews runs last, so
     * the text watcher is already in place when it sets the name text, and that text marks the
     * name dirty.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        View view_vehicleEntryImage = hasViews.internalFindViewById(R.id.vehicleEntryImage);
        View view_vehicleEntrySaveButton = hasViews.internalFindViewById(R.id.vehicleEntrySaveButton);
        View view_vehicleEntryName = hasViews.internalFindViewById(R.id.vehicleEntryName);
        if (view_vehicleEntryImage!= null) {
            view_vehicleEntryImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewVehicleEntryFragment_.this.vehicleImageClicked();
                }

            }
            );
        }
        if (view_vehicleEntrySaveButton!= null) {
            view_vehicleEntrySaveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewVehicleEntryFragment_.this.saveVehicle();
                }

            }
            );
        }
        if (view_vehicleEntryName!= null) {
            view_vehicleEntryName.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    NewVehicleEntryFragment_.this.friendlyNameEntered(((TextView) view), hasFocus);
                }

            }
            );
        }
        // The name field is looked up again, cast to TextView, so the watcher can pass it to
        // friendlyNameChanged.
        TextView view_vehicleEntryName1 = ((TextView) hasViews.internalFindViewById(R.id.vehicleEntryName));
        if (view_vehicleEntryName1 != null) {
            view_vehicleEntryName1.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    NewVehicleEntryFragment_.this.friendlyNameChanged(view_vehicleEntryName1);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewVehicleEntryFragment_ .FragmentBuilder_, NewVehicleEntryFragment>
    {


        /**
         * Creates this subclass and passes the arguments gathered by the builder through
         * setArguments.
         */
        @Override
        public NewVehicleEntryFragment build() {
            NewVehicleEntryFragment_ fragment_ = new NewVehicleEntryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
