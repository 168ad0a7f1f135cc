/*
 * Supplies the OBD scan layout and binds its views for ObdScanFragment. While onCreate runs, this
 * instance's notifier is made current, so init_ registers the fragment as its view listener.
 * onViewCreated then fires that notifier, and onViewChanged looks up the three view fields by id
 * and runs afterViews. onDestroyView clears the root view and those fields, and FragmentBuilder_
 * creates instances that carry their arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObdScanFragment_ extends ObdScanFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap limits registration in init_ to this instance's notifier. Restoring
        // the previous notifier afterwards leaves any outer component's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made at those times
        // give null fields instead of throwing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the OBD scan layout is inflated without attaching
        // it, and the container only provides layout parameters.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_obd_scan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and the widget fields are cleared so the destroyed view tree isn't held while
        // the fragment instance lives on.
        contentView_ = null;
        bluetoothStateDisabled = null;
        recyclerViewObd = null;
        devicesFound = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ObdScanFragment_.FragmentBuilder_ builder() {
        return new ObdScanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bluetoothStateDisabled = (AppCompatTextView) hasViews.internalFindViewById(R.id.bluetoothStateDisabled);
        recyclerViewObd = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewObd);
        devicesFound = (TextView) hasViews.internalFindViewById(R.id.devicesFound);
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ObdScanFragment_.FragmentBuilder_, ObdScanFragment> {

        @Override
        public ObdScanFragment build() {
            ObdScanFragment_ fragment_ = new ObdScanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
