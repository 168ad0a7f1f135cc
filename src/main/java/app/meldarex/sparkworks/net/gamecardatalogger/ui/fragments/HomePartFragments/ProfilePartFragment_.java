/*
 * Subclass that supplies the layout and view wiring for ProfilePartFragment. onCreate registers
 * this instance with its own OnViewChangedNotifier, and onCreateView inflates
 * fragment_part_profile when the parent returns no view. onViewCreated fires the notifier, which
 * runs onViewChanged to look up every view by id, hook the body_frame click to profileClicked and
 * finally call afterViews. onDestroyView drops the root and all view references, and the nested
 * builder creates instances of this subclass with its arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;

import com.mikhaellopez.circularimageview.CircularImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfilePartFragment_
    extends ProfilePartFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so that init_ registers this listener on this
        // instance's notifier; the previous notifier is restored afterwards so other classes are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the layout is inflated here without
        // being attached; the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields drops references to destroyed views, which is why the parent
        // checks getView before touching them.
        username = null;
        ecoscore = null;
        statusTitle = null;
        levelValue = null;
        cardsValue = null;
        medalsValue = null;
        missionsValue = null;
        levelProgressBar = null;
        cardsProgressBar = null;
        medalsProgressBar = null;
        missionsProgressBar = null;
        statusLevel = null;
        profileImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, now that contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfilePartFragment_.FragmentBuilder_ builder() {
        return new ProfilePartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        username = (TextView) hasViews.internalFindViewById(R.id.username);
        ecoscore = (TextView) hasViews.internalFindViewById(R.id.ecoscore);
        statusTitle = (TextView) hasViews.internalFindViewById(R.id.statusTitle);
        levelValue = (TextView) hasViews.internalFindViewById(R.id.levelValue);
        cardsValue = (TextView) hasViews.internalFindViewById(R.id.cardsValue);
        medalsValue = (TextView) hasViews.internalFindViewById(R.id.medalsValue);
        missionsValue = (TextView) hasViews.internalFindViewById(R.id.missionsValue);
        levelProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.levelProgressBar);
        cardsProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.cardsProgressBar);
        medalsProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.medalsProgressBar);
        missionsProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.missionsProgressBar);
        statusLevel = (StarView) hasViews.internalFindViewById(R.id.statusLevel);
        profileImage = (CircularImageView) hasViews.internalFindViewById(R.id.profileImage);
        {
            View view = hasViews.internalFindViewById(R.id.body_frame);
            // The click handler is attached only when the layout contains body_frame.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        profileClicked();
                    }

                }
                );
            }
        }
        // afterViews is called last so it sees every field already bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfilePartFragment>
    {


        @Override
        public ProfilePartFragment build() {
            ProfilePartFragment_ fragment_ = new ProfilePartFragment_();
            // Passing the builder's arguments and returning this subclass gives callers an
            // instance that has the layout and bindings above.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
