/*
 * Subclass of CrewPartFragment that binds the layout's views and click handlers through the
 * AndroidAnnotations view-change mechanism. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onCreateView inflates fragment_part_crew when the parent returns no
 * view. onViewCreated fires the notifier, which calls onViewChanged to look up the views, attach
 * the button listeners and run afterViews. onDestroyView drops the view references, so each new
 * view is bound again from scratch.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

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

public final class CrewPartFragment_
    extends CrewPartFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener adds this
        // fragment to onViewChangedNotifier_. The previous notifier is then restored so that later
        // registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then leave the
        // view fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_part_crew, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields releases the old view tree while the fragment object lives on, for
        // example on the back stack.
        contentView_ = null;
        new_crew_btn = null;
        join_crew_btn = null;
        crew_card = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CrewPartFragment_.FragmentBuilder_ builder() {
        return new CrewPartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every onViewCreated, so the fields and listeners always refer to the current
        // view. A button missing from the layout gets no listener.
        new_crew_btn = ((Button) hasViews.internalFindViewById(R.id.new_crew_btn));
        join_crew_btn = ((Button) hasViews.internalFindViewById(R.id.join_crew_btn));
        crew_card = ((CrewCardView) hasViews.internalFindViewById(R.id.crew_card));
        if (new_crew_btn!= null) {
            new_crew_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrewPartFragment_.this.newCrew();
                }
            });
        }
        if (join_crew_btn!= null) {
            join_crew_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrewPartFragment_.this.joinCrew();
                }
            });
        }
        // afterViews is called only after all three fields are bound, because it uses crew_card
        // and sets the buttons' visibility.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CrewPartFragment_.FragmentBuilder_, CrewPartFragment>
    {


        @Override
        public CrewPartFragment build() {
            CrewPartFragment_ fragment_ = new CrewPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
