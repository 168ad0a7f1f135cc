/*
 * Subclass that binds SpireFragment to its layout. onCreate registers it with its own notifier,
 * and onCreateView inflates the spire layout when the parent returns no view. onViewCreated fires
 * the notifier so onViewChanged finds the token field, wires the save button and then runs
 * afterViews. onDestroyView clears the references, and the builder creates instances with an
 * argument bundle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpireFragment_
    extends SpireFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SpireFragment_.FragmentBuilder_ builder() {
        return new SpireFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the layout is inflated here unless a
        // parent override supplies a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_spire, container, false);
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
        spireToken = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // spireToken is bound before afterViews reads into it; the save button only gets a
        // listener if it exists in the layout.
        spireToken = ((EditText) hasViews.internalFindViewById(R.id.spireToken));
        View view_saveSpireButton = hasViews.internalFindViewById(R.id.saveSpireButton);
        if (view_saveSpireButton!= null) {
            view_saveSpireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSpireButton();
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<SpireFragment_.FragmentBuilder_, SpireFragment >
    {


        @Override
        public SpireFragment build() {
            // Returns the subclass so the view binding and listeners apply; the builder's bundle
            // becomes the fragment's arguments.
            SpireFragment_ fragment_ = new SpireFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
