/*
 * Binds LootBoxFragment to the fragment_lootbox layout. onCreate registers this instance with its
 * own view notifier, and onCreateView inflates the layout if the parent supplies no view.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up the three views,
 * attach the confirm click to openLootbox and run afterViews. onDestroyView drops every view
 * reference, and builder() makes an instance that carries arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LootBoxFragment_
    extends LootBoxFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared current notifier is swapped for this fragment's own while init_ and
        // super.onCreate run, so any listener registered then attaches to onViewChangedNotifier_;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lootbox, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared along with the content view so the fragment keeps no views once its view is
        // destroyed; onViewChanged sets them again for the next view.
        lootboxImage = null;
        confirmButton = null;
        lootboxItems = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LootBoxFragment_ .FragmentBuilder_ builder() {
        return new LootBoxFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lootboxImage = ((ImageView) hasViews.internalFindViewById(app.meldarex.sparkworks.net.gamecardatalogger.R.id.lootboxImage));
        confirmButton = ((Button) hasViews.internalFindViewById(app.meldarex.sparkworks.net.gamecardatalogger.R.id.confirmButton));
        lootboxItems = ((RecyclerView) hasViews.internalFindViewById(app.meldarex.sparkworks.net.gamecardatalogger.R.id.lootboxItems));
        {
            // The click handler is attached only when the button is found in the layout.
            if (confirmButton!= null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LootBoxFragment_ .this.openLootbox();
                    }

                }
                );
            }
        }
        // Runs last because it uses the views looked up above; it rolls rewards only while the
        // list is empty, so a recreated view shows the same rewards.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LootBoxFragment_ .FragmentBuilder_, LootBoxFragment>
    {


        @Override
        public LootBoxFragment build() {
            // The bundle collected by the builder becomes the fragment's arguments, and the
            // instance is returned as the base LootBoxFragment type.
            LootBoxFragment_ fragment_ = new LootBoxFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
