/*
 * A concrete CrewProfileFragment created through builder(). It inflates fragment_crew_profile when
 * the base class returns no view and binds crew_card and crew_profile_button by id. It then calls
 * afterViews, which decides the button's label and action. The fragment's private notifier is
 * current only during onCreate, long enough for init_ to register the fragment on it.
 * onViewCreated later fires that notifier. onDestroyView nulls the content view and both bound
 * views.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.CrewCardView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrewProfileFragment_
    extends CrewProfileFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ targets the current static notifier, so this
        // notifier must be installed before init_ runs and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CrewProfileFragment_.FragmentBuilder_ builder() {
        return new CrewProfileFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view means no lookup, so binding before onCreateView yields null views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preference goes to a view from the superclass; fragment_crew_profile is the fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_crew_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        crew_card = null;
        crew_profile_button = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, and it is repeated for each new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        crew_card = ((CrewCardView) hasViews.internalFindViewById(R.id.crew_card));
        // crew_profile_button must be bound before afterViews sets its text and click listener.
        crew_profile_button = ((Button) hasViews.internalFindViewById(R.id.crew_profile_button));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CrewProfileFragment_.FragmentBuilder_ , CrewProfileFragment >
    {


        @Override
        public CrewProfileFragment build() {
            CrewProfileFragment_ fragment_ = new CrewProfileFragment_();
            // The builder's collected args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
