/*
 * Subclass that creates AccelerationPartFragment's view and binds its three text views. onCreate
 * registers it on its own view-change notifier; onViewCreated fires that notifier, and
 * onViewChanged looks up the text views and then calls afterViews, which registers the receiver.
 * onDestroyView releases the view and text view references, and the nested builder creates
 * instances carrying arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.part;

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

public final class AccelerationPartFragment_
    extends AccelerationPartFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between the swap and the restore so this fragment registers on its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no view is held, before onCreateView or after onDestroyView.
        return (T) contentView_ == null ?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does not override onCreateView, so this returns the support Fragment
        // default of null and the branch below inflates the layout.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fall back to the annotated layout
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_part_acceleration, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The base class unregisters its receiver inside super.onDestroyView, before these fields
        // are cleared.
        accXTv = null;
        accYTv = null;
        accZTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so the views are bound before afterViews runs.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccelerationPartFragment_.FragmentBuilder_ builder() {
        return new AccelerationPartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accXTv = ((TextView) hasViews.internalFindViewById(R.id.accXTv));
        accYTv = ((TextView) hasViews.internalFindViewById(R.id.accYTv));
        accZTv = ((TextView) hasViews.internalFindViewById(R.id.accZTv));
        // Runs after binding so the receiver, once registered, only writes to text views that have
        // been looked up.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccelerationPartFragment_.FragmentBuilder_, AccelerationPartFragment>
    {


        @Override
        public AccelerationPartFragment build() {
            // Creates this subclass so the view binding is present; args holds whatever the
            // builder collected.
            AccelerationPartFragment_ fragment_ = new AccelerationPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
