/*
 * Subclass of BadgesFragment for AndroidAnnotations that inflates fragment_badges, binds
 * badgesList and empty_text by id and then calls afterViews. The order is: onCreate registers the
 * listener, onCreateView stores the root, and onViewCreated triggers onViewChanged, which does the
 * lookups. onDestroyView clears the root and both bound fields.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class BadgesFragment_
    extends BadgesFragment
    implements HasViews, OnViewChangedListener
{

    private android.view.View contentView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ registers, then restores the
        // one that was current before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null when there is no live layout.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The superclass's view is used if it returns one; otherwise fragment_badges is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_badges, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and both views so that nothing refers to a destroyed layout.
        contentView_ = null;
        this.badgesList = null;
        this.empty_text = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here, so the lookups that follow resolve against the new
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BadgesFragment_.FragmentBuilder_ builder() {
        return new BadgesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        badgesList = ((RecyclerView) hasViews.internalFindViewById(R.id.badgesList));
        empty_text = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        // afterViews dereferences badgesList directly, so a layout without that id fails here.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BadgesFragment>
    {


        @Override
        public BadgesFragment build() {
            BadgesFragment_ fragment_ = new BadgesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
