/*
 * Subclass of CrewEditFragment for AndroidAnnotations that connects the two colour swatches and
 * the save button to their handlers and then runs afterViews. onCreate registers this fragment
 * with its own notifier, and onCreateView takes the data-binding root from the parent.
 * onViewCreated fires the notifier, and onViewChanged then finds the three views by id inside that
 * root. No widget fields are bound here, because the parent reaches its widgets through the
 * binding.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class CrewEditFragment_
    extends CrewEditFragment
    implements HasViews, OnViewChangedListener
{

    private android.view.View contentView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The static current notifier is swapped for this one during init_ and then restored, so
        // the listener registration belongs to this fragment.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The parent returns the data-binding root, so that root becomes contentView_.
        // fragment_crew_edit is inflated here only if the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_crew_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared here; the parent's binding field is not touched.
        contentView_ = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CrewEditFragment_.FragmentBuilder_ builder() {
        return new CrewEditFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The lookups run against the binding root, so the ids resolve in the bound layout. Any id
        // that is not found comes back null, and its listener is skipped below.
        View view_color1 = hasViews.internalFindViewById(R.id.color1);
        View view_color2 = hasViews.internalFindViewById(R.id.color2);
        View view_saveButton = hasViews.internalFindViewById(R.id.saveButton);
        if (view_color1 != null) {
            view_color1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CrewEditFragment_.this.setColor1();
                }

            }
            );
        }
        if (view_color2 != null) {
            view_color2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CrewEditFragment_.this.setColor2();
                }

            }
            );
        }
        if (view_saveButton != null) {
            view_saveButton .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CrewEditFragment_.this.saveClicked();
                }

            }
            );
        }
        // Called after the listeners are set; it fills the form from the crew and attaches the
        // emblem adapter.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CrewEditFragment>
    {


        @Override
        public CrewEditFragment build() {
            // Builds this subclass, so that the click wiring exists, and passes the builder's
            // arguments to it.
            CrewEditFragment_ fragment_ = new CrewEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
