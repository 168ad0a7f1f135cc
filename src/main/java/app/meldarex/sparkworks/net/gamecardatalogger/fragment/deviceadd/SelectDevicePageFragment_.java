/*
 * Subclass that creates SelectDevicePageFragment's view and binds it to the fields and handlers
 * declared there. onCreate registers it on its own view-change notifier; once the view exists,
 * onViewCreated fires that notifier and onViewChanged looks up the two text views, attaches click
 * listeners to the four buttons, then calls afterViews. onDestroyView drops the view and text view
 * references, and the nested builder creates instances carrying arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.deviceadd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDevicePageFragment_
    extends SelectDevicePageFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the notifier that registerOnViewChangedListener uses, so init_
        // must run between the swap and the restore for this fragment to be registered on its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view is held, before onCreateView or after onDestroyView, so
        // lookups then yield null instead of throwing.
        return (T) contentView_ == null ?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does not override onCreateView, so this is the support Fragment default,
        // which returns null, and the branch below inflates the layout.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fall back to the annotated layout
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_select_device_type, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With the text views nulled, a later updateData call skips its setText calls but still
        // resolves devices.
        obdConnectedName = null;
        miBandConnectedName = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views before afterViews runs.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectDevicePageFragment_.FragmentBuilder_ builder() {
        return new SelectDevicePageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        obdConnectedName = ((TextView) hasViews.internalFindViewById(R.id.obdConnectedName));
        miBandConnectedName = ((TextView) hasViews.internalFindViewById(R.id.miBandConnectedName));
        View view_obdSelect = hasViews.internalFindViewById(R.id.obdSelect);
        View view_miBandSelect = hasViews.internalFindViewById(R.id.miBandSelect);
        View view_polarSelect = hasViews.internalFindViewById(R.id.polarSelect);
        View view_startNow = hasViews.internalFindViewById(R.id.startNow);
        // Each listener is attached only if the layout contains that id; a missing button is
        // skipped without error.
        if (view_obdSelect!= null) {
            view_obdSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDevicePageFragment_.this.obdSelect();
                }

            });
        }
        if (view_miBandSelect!= null) {
            view_miBandSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDevicePageFragment_.this.miBandSelect();
                }

            });
        }
        if (view_polarSelect!= null) {
            view_polarSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDevicePageFragment_.this.polarSelect();
                }

            });
        }
        if (view_startNow!= null) {
            view_startNow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDevicePageFragment_.this.startNow();
                }

            });
        }
        // Called last so updateData finds obdConnectedName and miBandConnectedName already bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SelectDevicePageFragment_.FragmentBuilder_, SelectDevicePageFragment>
    {


        @Override
        public SelectDevicePageFragment build() {
            // Creates this subclass rather than the base class so the view wiring above is
            // present; args holds whatever the builder collected.
            SelectDevicePageFragment_ fragment_ = new SelectDevicePageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
