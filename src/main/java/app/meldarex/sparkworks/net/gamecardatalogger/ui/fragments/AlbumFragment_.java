/*
 * Fragment subclass that inflates fragment_album, binds albumList, then runs the parent's
 * afterViews. onCreate makes this instance's OnViewChangedNotifier current only while init_
 * registers the fragment as its listener, then restores the previous one. onViewCreated then fires
 * the notifier, and onViewChanged looks up the list and calls afterViews. onDestroyView releases
 * the view references, and builder creates instances that carry an arguments bundle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumFragment_
    extends AlbumFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlbumFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this instance's notifier has to
        // be installed first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view wins if it supplies one; otherwise fragment_album is inflated without
        // attaching, because the fragment manager adds it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_album, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these lets the old view hierarchy be freed while the fragment instance is kept.
        contentView_ = null;
        albumList = null;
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
        albumList = ((RecyclerView) hasViews.internalFindViewById(R.id.albumList));
        // afterViews configures albumList, so the lookup must come first; a layout without that id
        // would leave it null here.
        afterViews();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlbumFragment>
    {


        @Override
        public AlbumFragment build() {
            AlbumFragment_ fragment_ = new AlbumFragment_();
            // The builder's accumulated args become the fragment's arguments before it is handed
            // back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
