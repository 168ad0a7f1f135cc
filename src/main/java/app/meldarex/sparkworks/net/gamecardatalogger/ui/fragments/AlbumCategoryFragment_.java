/*
 * Fragment subclass that inflates fragment_album_category, binds the cards list and the empty_text
 * view, then runs afterViews. onCreate makes this instance's OnViewChangedNotifier the current one
 * only while init_ registers the fragment as its listener, then restores the previous notifier.
 * Later, onViewCreated fires that notifier, which calls onViewChanged to look up both views and
 * run afterViews. onDestroyView drops the view references, and builder creates instances that
 * carry an arguments bundle.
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

public final class AlbumCategoryFragment_
    extends AlbumCategoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one must be
        // swapped in first and the old one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made outside the
        // view's lifetime find nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the parent class supplies no view of its own;
        // attachToRoot is false because the fragment manager adds the view to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_album_category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be freed while the fragment object lives on, for
        // example on the back stack.
        contentView_ = null;
        cards = null;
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        cards = ((RecyclerView) hasViews.internalFindViewById(R.id.cards));
        empty_text = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        // afterViews runs only after both fields are assigned, so it can rely on them.
        afterViews();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlbumCategoryFragment>
    {


        @Override
        public AlbumCategoryFragment build() {
            AlbumCategoryFragment_ fragment_ = new AlbumCategoryFragment_();
            // args holds whatever was put through the builder and becomes the fragment's arguments
            // before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
