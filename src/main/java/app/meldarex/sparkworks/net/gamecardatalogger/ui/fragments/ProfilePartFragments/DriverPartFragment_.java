/*
 * Subclass of DriverPartFragment that binds the driver panel's view fields and its five tap
 * targets through the AndroidAnnotations view-change mechanism. onCreate registers this fragment
 * with its own OnViewChangedNotifier, and onCreateView inflates fragment_part_driver when the
 * parent returns no view. onViewCreated fires the notifier, which calls onViewChanged to look up
 * every view, attach click listeners and then run afterViews. onDestroyView nulls every view
 * field, so each new view is bound again from scratch.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverPartFragment_
    extends DriverPartFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener adds this
        // fragment to onViewChangedNotifier_. The previous notifier is restored afterwards so
        // later registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_part_driver, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling every field releases the old view tree while the fragment object lives on. This
        // must cover every field that onViewChanged sets.
        contentView_ = null;
        username = null;
        ecoscoreValue = null;
        statusTitle = null;
        levelValue = null;
        cardsValue = null;
        medalsValue = null;
        missionsValue = null;
        goalNotificationNumber = null;
        trophyNotificationNumber = null;
        cardsNotificationNumber = null;
        badgeNotificationNumber = null;
        levelProgressBar = null;
        cardsProgressBar = null;
        medalsProgressBar = null;
        missionsProgressBar = null;
        avatarImage = null;
        goalNotificationImage = null;
        trophyNotificationImage = null;
        cardsNotificationImage = null;
        badgeNotificationImage = null;
        statusLevel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DriverPartFragment_.FragmentBuilder_ builder() {
        return new DriverPartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout. Fields are assigned
        // whatever is found, but listeners are attached only to non-null views.
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        ecoscoreValue = ((TextView) hasViews.internalFindViewById(R.id.ecoscoreValue));
        statusTitle = ((TextView) hasViews.internalFindViewById(R.id.statusTitle));
        levelValue = ((TextView) hasViews.internalFindViewById(R.id.levelValue));
        cardsValue = ((TextView) hasViews.internalFindViewById(R.id.cardsValue));
        medalsValue = ((TextView) hasViews.internalFindViewById(R.id.medalsValue));
        missionsValue = ((TextView) hasViews.internalFindViewById(R.id.missionsValue));
        goalNotificationNumber = ((TextView) hasViews.internalFindViewById(R.id.goalNotificationNumber));
        trophyNotificationNumber = ((TextView) hasViews.internalFindViewById(R.id.trophyNotificationNumber));
        cardsNotificationNumber = ((TextView) hasViews.internalFindViewById(R.id.cardsNotificationNumber));
        badgeNotificationNumber = ((TextView) hasViews.internalFindViewById(R.id.badgeNotificationNumber));
        levelProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.levelProgressBar));
        cardsProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.cardsProgressBar));
        medalsProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.medalsProgressBar));
        missionsProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.missionsProgressBar));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.avatarImage));
        goalNotificationImage = ((ImageView) hasViews.internalFindViewById(R.id.goalNotificationImage));
        trophyNotificationImage = ((ImageView) hasViews.internalFindViewById(R.id.trophyNotificationImage));
        cardsNotificationImage = ((ImageView) hasViews.internalFindViewById(R.id.cardsNotificationImage));
        badgeNotificationImage = ((ImageView) hasViews.internalFindViewById(R.id.badgeNotificationImage));
        statusLevel = ((StarView) hasViews.internalFindViewById(R.id.statusLevel));
        // The four tap targets have no fields, so they are looked up only here to attach
        // listeners. The avatar uses its field because it is both filled and tapped.
        View view_goalImage = hasViews.internalFindViewById(R.id.goalImage);
        View view_trophyImage = hasViews.internalFindViewById(R.id.trophyImage);
        View view_cardsImage = hasViews.internalFindViewById(R.id.cardsImage);
        View view_badgeImage = hasViews.internalFindViewById(R.id.badgeImage);
        if (view_goalImage!= null) {
            view_goalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverPartFragment_.this.goalClicked();
                }
            });
        }
        if (view_trophyImage!= null) {
            view_trophyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverPartFragment_.this.trophyClicked();
                }
            });
        }
        if (view_cardsImage!= null) {
            view_cardsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverPartFragment_.this.cardsClicked();
                }
            });
        }
        if (view_badgeImage!= null) {
            view_badgeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverPartFragment_.this.medalClicked();
                }
            });
        }
        if (avatarImage!= null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverPartFragment_.this.avatarClicked();
                }
            });
        }
        // afterViews runs last, once every field is bound, because it and updateValues write to
        // those fields without null checks.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DriverPartFragment_.FragmentBuilder_, DriverPartFragment>
    {


        @Override
        public DriverPartFragment build() {
            DriverPartFragment_ fragment_ = new DriverPartFragment_();
            // args is the bundle collected by the FragmentBuilder base class. It is set on the new
            // instance before the instance is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
