/*
 * Binds the game settings layout to GameSettingsPartFragment through the AndroidAnnotations
 * notifier, and supplies a builder. onCreate registers this fragment on its own notifier, and
 * onCreateView keeps or inflates the fragment_part_gamesettings layout. onViewCreated triggers
 * onViewChanged, which assigns gameVolume, gameVolume_text and the labels list before calling
 * afterViews. onDestroyView drops the view references.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsPartFragment_
        extends GameSettingsPartFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ and super.onCreate run, so
        // that init_ registers on it. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null content view, before creation or after destruction, makes every lookup return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fixed layout is inflated only if the parent produced no view, and it is not
            // attached because the caller adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_part_gamesettings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the two single-view fields are cleared here. The labels list keeps its old
        // reference until the next onViewChanged replaces it.
        this.gameVolume = null;
        this.gameVolume_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the content view is stored, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gameVolume = ((SeekBar) hasViews.internalFindViewById(R.id.gameVolume));
        gameVolume_text = ((TextView) hasViews.internalFindViewById(R.id.gameVolume_text));
        ArrayList<TextView> _group1 = new ArrayList<TextView>();
        // The label is fetched untyped and cast only when found, so labels ends up holding zero or
        // one TextView.
        View view_gameVolume_label = hasViews.internalFindViewById(R.id.gameVolume_label);
        if (view_gameVolume_label!= null) {
            _group1 .add(((TextView) view_gameVolume_label));
        }
        labels = _group1;
        // afterViews reads gameVolume and gameVolume_text, so it must run after both are assigned.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GameSettingsPartFragment> {


        @Override
        public GameSettingsPartFragment build() {
            // Returns this subclass so that the view binding runs, with the builder's args as the
            // fragment arguments.
            GameSettingsPartFragment_ fragment_ = new GameSettingsPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
