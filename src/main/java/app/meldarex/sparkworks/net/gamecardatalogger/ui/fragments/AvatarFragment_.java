/*
 * Wraps AvatarFragment in an AndroidAnnotations subclass that supplies the layout, looks up the
 * avatar's views by id, attaches the body-part click handlers and then runs afterViews. Control
 * runs in lifecycle order. onCreate registers this instance as a view-change listener, and
 * onCreateView keeps the root view in contentView_. onViewCreated fires the notifier, which calls
 * onViewChanged, and that method finds each view through internalFindViewById. onDestroyView drops
 * every view reference so that none outlives its layout. FragmentBuilder_ creates instances of
 * this subclass, so that this wiring runs.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class AvatarFragment_
    extends AvatarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current layout, and the only source for view lookups; it is null before
     * onCreateView and after onDestroyView.
     */
    private android.view.View contentView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The library keeps one current notifier in a static slot. Swapping in this instance's
        // notifier makes the registration in init_ land on this fragment's own notifier and not on
        // whatever notifier was current.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so this fragment's swap does not leak
        // into other objects created later.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null, rather than failing, when no layout exists yet or it has already been
        // destroyed; the callers in onViewChanged check for that null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; fragment_avatar is inflated only
        // when the superclass returns null, and it is not attached to the container because the
        // fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_avatar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and all bound views after super.onDestroyView, so that code running
        // between views finds nulls and not widgets from the old layout.
        contentView_ = null;
        this.avatarHead = null;
        this.avatarChest = null;
        this.avatarPants = null;
        this.avatarHelmet = null;
        this.avatarLeftArm = null;
        this.avatarRightArm = null;
        this.avatarImage = null;
        this.headLabel = null;
        this.chestLabel = null;
        this.pantsLabel = null;
        this.helmetLabel = null;
        this.leftArmLabel = null;
        this.rightArmLabel = null;
        this.progressBarHead = null;
        this.progressBarChest = null;
        this.progressBarPants = null;
        this.progressBarHelmet = null;
        this.progressBarLeftArm = null;
        this.progressBarRightArm = null;
        this.progressBarAvatarImage = null;
        this.username = null;
        this.outfitsList = null;
    }

    private void init_(android.os.Bundle savedInstanceState) {
        // Runs inside onCreate while this instance's notifier is the static current one, so the
        // registration is tied to this fragment.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated and after contentView_ has been set, so the lookups in
        // onViewChanged find the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AvatarFragment_.FragmentBuilder_ builder() {
        return new AvatarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each lookup casts to the field's widget type; an id that is missing from the layout
        // leaves its field null.
        avatarHead = ((ImageView) hasViews.internalFindViewById(R.id.avatarHead));
        avatarChest = ((ImageView) hasViews.internalFindViewById(R.id.avatarChest));
        avatarPants = ((ImageView) hasViews.internalFindViewById(R.id.avatarPants));
        avatarHelmet = ((ImageView) hasViews.internalFindViewById(R.id.avatarHelmet));
        avatarLeftArm = ((ImageView) hasViews.internalFindViewById(R.id.avatarLeftArm));
        avatarRightArm = ((ImageView) hasViews.internalFindViewById(R.id.avatarRightArm));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.avatarImage));
        headLabel = ((TextView) hasViews.internalFindViewById(R.id.headLabel));
        chestLabel = ((TextView) hasViews.internalFindViewById(R.id.chestLabel));
        pantsLabel = ((TextView) hasViews.internalFindViewById(R.id.pantsLabel));
        helmetLabel = ((TextView) hasViews.internalFindViewById(R.id.helmetLabel));
        leftArmLabel = ((TextView) hasViews.internalFindViewById(R.id.leftArmLabel));
        rightArmLabel = ((TextView) hasViews.internalFindViewById(R.id.rightArmLabel));
        progressBarHead = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarHead));
        progressBarChest = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarChest));
        progressBarPants = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarPants));
        progressBarHelmet = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarHelmet));
        progressBarLeftArm = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLeftArm));
        progressBarRightArm = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarRightArm));
        progressBarAvatarImage = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarAvatarImage));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        outfitsList = ((RecyclerView) hasViews.internalFindViewById(R.id.outfitsList));
        // A click listener is attached only when the view was found, so a layout that lacks one
        // body-part image skips that handler instead of throwing. Each handler forwards to the
        // matching on...Click method.
        if (avatarHead!= null) {
            avatarHead.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onHeadClick();
                }

            }
            );
        }
        if (avatarChest!= null) {
            avatarChest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onChestClick();
                }

            }
            );
        }
        if (avatarPants!= null) {
            avatarPants.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onPantsClick();
                }

            }
            );
        }
        if (avatarHelmet!= null) {
            avatarHelmet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onHelmetClick();
                }

            }
            );
        }
        if (avatarLeftArm!= null) {
            avatarLeftArm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onLeftArmClick();
                }

            }
            );
        }
        if (avatarRightArm!= null) {
            avatarRightArm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AvatarFragment_.this.onRightArmClick();
                }

            }
            );
        }
        // Runs last, once every field and listener is in place, so afterViews can use the bound
        // views.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AvatarFragment>
    {


        @Override
        public AvatarFragment build() {
            // Builds this subclass and not the plain parent, so the wiring above runs, and hands
            // it the arguments collected by the builder.
            AvatarFragment_ fragment_ = new AvatarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
