/*
 * Subclass that binds ServicesFragment to its layout. onCreate registers it with its own notifier,
 * and onCreateView inflates the services layout when the parent returns no view. onViewCreated
 * fires the notifier so onViewChanged can look up servicesRunning and then run afterViews.
 * onDestroyView clears the view references, and the builder creates instances carrying an argument
 * bundle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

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

public final class ServicesFragment_
    extends ServicesFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier just around init_ so the listener registration lands
        // on it, then restores the previous one so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ServicesFragment_.FragmentBuilder_ builder() {
        return new ServicesFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_services, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the view; afterViews must not run again until onViewChanged binds it anew.
        servicesRunning = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        servicesRunning = ((TextView) hasViews.internalFindViewById(R.id.servicesRunning));
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<ServicesFragment_.FragmentBuilder_, ServicesFragment >
    {


        @Override
        public ServicesFragment build() {
            ServicesFragment_ fragment_ = new ServicesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
