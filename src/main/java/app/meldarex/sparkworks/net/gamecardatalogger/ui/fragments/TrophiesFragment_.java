/*
 * Subclass of TrophiesFragment that provides the layout, view binding and lifecycle hooks that its
 * annotations require. onCreate registers this object with its own OnViewChangedNotifier.
 * onCreateView inflates fragment_trophies if the parent returns no view. onViewCreated fires the
 * notifier, which runs onViewChanged to bind trophiesList and empty_text and then call afterViews.
 * onDestroyView clears those references, and builder() creates new instances.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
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

public final class TrophiesFragment_
    extends TrophiesFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and the parent's onCreate run, so the
        // listener registers with this instance's notifier. The previous one is then restored for
        // other fragments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever no content view is held, that is, before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to the container here, because the fragment framework adds the returned
            // view itself.
            contentView_ = inflater.inflate(R.layout.fragment_trophies, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        trophiesList = null;
        // Both bound views are cleared, so they cannot be used after the view is gone. The next
        // onViewChanged binds them again.
        empty_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrophiesFragment_.FragmentBuilder_ builder() {
        return new TrophiesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before afterViews, which uses trophiesList and passes
        // empty_text to the adapter.
        trophiesList = ((RecyclerView) hasViews.internalFindViewById(R.id.trophiesList));
        empty_text = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrophiesFragment_.FragmentBuilder_, TrophiesFragment>
    {


        @Override
        public TrophiesFragment build() {
            // Copies the builder's collected args onto the new instance before returning it.
            TrophiesFragment_ fragment_ = new TrophiesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
