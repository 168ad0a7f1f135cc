/*
 * Subclass of MiBandScanFragment that inflates its layout and binds its view fields through an
 * AndroidAnnotations notifier. In onCreate it registers itself with a notifier that is swapped in
 * while the superclass onCreate runs. onViewCreated then fires that notifier, and onViewChanged
 * looks up each view by id, hooks up the scan button click and runs afterViews. onDestroyView
 * clears the cached root view and the five bound fields, so code running after the view is gone
 * sees nulls.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class MiBandScanFragment_
    extends MiBandScanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so the registration in init_
        // goes to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged then stores that
        // null in the field.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mi_band_scan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        bluetoothStateDisabled = null;
        devicesFound = null;
        scanProgress = null;
        startScanButton = null;
        recyclerViewMiBand = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, by which point contentView_ is already set for the
        // id lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MiBandScanFragment_.FragmentBuilder_ builder() {
        return new MiBandScanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bluetoothStateDisabled = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetoothStateDisabled));
        devicesFound = ((TextView) hasViews.internalFindViewById(R.id.devicesFound));
        scanProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.scanProgress));
        startScanButton = ((Button) hasViews.internalFindViewById(R.id.startScanButton));
        recyclerViewMiBand = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewMiBand));
        if (startScanButton!= null) {
            startScanButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MiBandScanFragment_.this.startScanButton();
                }

            }
            );
        }
        // afterViews runs last, once every field is bound, because initializeAfterViews uses them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MiBandScanFragment_.FragmentBuilder_, MiBandScanFragment>
    {


        @Override
        public MiBandScanFragment build() {
            // Builds this subclass rather than the base class, so the view binding above takes
            // effect; the builder's args become the fragment arguments.
            MiBandScanFragment_ fragment_ = new MiBandScanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
