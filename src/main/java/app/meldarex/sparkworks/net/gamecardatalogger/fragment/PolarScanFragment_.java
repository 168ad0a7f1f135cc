/*
 * Adds layout inflation, view binding and click wiring to PolarScanFragment. While onCreate runs,
 * this instance's notifier is current, so init_ registers the fragment as its listener.
 * onViewCreated fires the notifier, and onViewChanged finds the five widgets by id, hooks the
 * start button to startScanButtonPolar and calls afterViews. onDestroyView clears those fields,
 * which the timed scan stop checks before using them, and FragmentBuilder_ builds instances that
 * carry their arguments.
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
public final class PolarScanFragment_ extends PolarScanFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers limits registration to this instance, and restoring the previous one
        // afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null outside the view's lifetime, so bindings made then come out null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass returns no view, fragment_polar_scan is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_polar_scan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling these fields lets the timed stop in the base class see that the view is gone,
        // and stops the fragment from holding destroyed widgets.
        bluetoothStateDisabled = null;
        devicesFoundPolar = null;
        scanProgressPolar = null;
        startScanButtonPolar = null;
        recyclerViewPolar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PolarScanFragment_.FragmentBuilder_ builder() {
        return new PolarScanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bluetoothStateDisabled = (AppCompatTextView) hasViews.internalFindViewById(R.id.bluetoothStateDisabled);
        devicesFoundPolar = (TextView) hasViews.internalFindViewById(R.id.devicesFoundPolar);
        scanProgressPolar = (ProgressBar) hasViews.internalFindViewById(R.id.scanProgressPolar);
        startScanButtonPolar = (Button) hasViews.internalFindViewById(R.id.startScanButtonPolar);
        recyclerViewPolar = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewPolar);
        // The listener is attached only if the layout contains the button. A click goes through
        // startScanButtonPolar to startScan.
        if (startScanButtonPolar != null) {
            startScanButtonPolar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startScanButtonPolar();
                }
            });
        }
        // afterViews runs last, so initializeAfterViews sees every field already bound.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PolarScanFragment_.FragmentBuilder_, PolarScanFragment> {

        @Override
        public PolarScanFragment build() {
            // The builder creates this subclass rather than the base class so that the binding
            // above takes effect, and it attaches the arguments collected in args.
            PolarScanFragment_ fragment_ = new PolarScanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
