/*
 * Fills the driver panel of the profile: user id, eco score, level and its progress bar, card,
 * medal and mission counts, avatar, star rating and four notification badges. Values come from
 * SyncService's driver and from ProfileElements, and badge counts come from preference keys.
 * afterViews and onResume both refresh the panel; each re-reads the driver first and stops when
 * there is none. Taps on the images each move the host activity to a new instance of another
 * screen.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.ProfileElements;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AlbumFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AvatarFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.BadgesFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.MissionFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TrophiesFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_driver)
public class DriverPartFragment extends FragmentPartBase {
    private static final String TAG = "DriverPFrag";

    @ViewById
    TextView username;
    @ViewById
    TextView ecoscoreValue;
    @ViewById
    TextView statusTitle;
    @ViewById
    TextView levelValue;
    @ViewById
    TextView cardsValue;
    @ViewById
    TextView medalsValue;
    @ViewById
    TextView missionsValue;
    @ViewById
    TextView goalNotificationNumber;
    @ViewById
    TextView trophyNotificationNumber;
    @ViewById
    TextView cardsNotificationNumber;
    @ViewById
    TextView badgeNotificationNumber;


    @ViewById
    ProgressBar levelProgressBar;
    @ViewById
    ProgressBar cardsProgressBar;
    @ViewById
    ProgressBar medalsProgressBar;
    @ViewById
    ProgressBar missionsProgressBar;
    @ViewById
    ImageView avatarImage;
    @ViewById
    ImageView goalNotificationImage;
    @ViewById
    ImageView trophyNotificationImage;
    @ViewById
    ImageView cardsNotificationImage;
    @ViewById
    ImageView badgeNotificationImage;

    @ViewById
    StarView statusLevel;

    /**
     * Read when the object is built and read again in afterViews and onResume, so it is filled
     * once the first sync has stored a driver.
     */
    private Driver driver = SyncService.getMyDriver();

    @AfterViews
    public void afterViews()
    {
        driver = SyncService.getMyDriver();
        // With no driver, every view stays as the layout defines it. updateValues must not run
        // then, because it dereferences the driver without its own check.
        if (driver == null) return;

        username.setText(driver.getUserId());
        updateValues();
    }

    @Override
    public void onResume()
    {
        // On first display this runs after afterViews, so the panel is filled twice. Later resumes
        // refresh it again without a new view being created.
        super.onResume();

        driver = SyncService.getMyDriver();
        if (driver == null) return;

        username.setText(driver.getUserId());

        updateValues();
    }

    private void updateValues() {
        // Reads the driver again instead of using the field's earlier value. Both callers have
        // just checked that it is non-null.
        driver = SyncService.getMyDriver();

        ecoscoreValue.setText(String.valueOf(driver.getEcoScore().intValue()));
        // Four positions of the returned array are used. [0] is shown as the level, [1] is the
        // bar's progress, [2] is the bar's maximum, and [3] is passed to getStatusName.
        int[] xpInfo = ProfileElements.getLevelNCurrentXPNMax(driver.getXp());

        statusTitle.setText(ProfileElements.getStatusName(xpInfo[3]));
        // When xpInfo[0] is 50, only that number is shown and the bar is forced full at 1 of 1.
        // Otherwise the text also shows the next value, so xpInfo[0] = 7 gives "7→8", and the bar
        // shows xpInfo[1] out of xpInfo[2].
        if(xpInfo[0]==50) {
            levelValue.setText(String.valueOf(xpInfo[0]));
            levelProgressBar.setMax(1);
            levelProgressBar.setProgress(1);
        }
        else {
            levelValue.setText(String.valueOf(xpInfo[0]) + "\u2192" + String.valueOf(xpInfo[0]+1));
            levelProgressBar.setMax(xpInfo[2]);
            levelProgressBar.setProgress(xpInfo[1]);
        }

        cardsValue.setText(String.valueOf(ProfileElements.getCardsQuantity()));
        medalsValue.setText(String.valueOf(ProfileElements.getMedalsQuantity()));
        missionsValue.setText(String.valueOf(ProfileElements.getMissionsQuantity()));


        // Each count bar has a fixed maximum of 50. ProgressBar clamps progress to its maximum, so
        // a count of 60 shows a full bar while the text beside it still shows 60.
        cardsProgressBar.setMax(50);
        cardsProgressBar.setProgress(ProfileElements.getCardsQuantity());
        medalsProgressBar.setMax(50);
        medalsProgressBar.setProgress(ProfileElements.getMedalsQuantity());
        missionsProgressBar.setMax(50);
        missionsProgressBar.setProgress(ProfileElements.getMissionsQuantity());

        avatarImage.setImageDrawable(ProfileElements.getAvatarFullDrawable());
        // The star count comes from the eco score, not from the XP used for the level.
        statusLevel.setStars(ProfileElements.getStatusLevel(driver.getEcoScore()));

        setNotifications();
    }

    private void setNotifications() {
        // Counts are read from preferences with 0 as the default, so an unset key hides its badge.
        int missionNotifications = Prefs.getInt("missionsNotifications",0);
        int trophiesNotifications = Prefs.getInt("trophiesNotifications",0);
        int badgesNotifications = Prefs.getInt("badgesNotifications",0);
        // The cards badge sums four keys; for example, 2 driving plus 1 maintenance shows 3.
        int cardsNotifications = Prefs.getInt("drivingCardsNotifications",0) + Prefs.getInt("engineCardsNotifications",0)
                + Prefs.getInt("accessoriesCardsNotifications",0) + Prefs.getInt("maintenanceCardsNotifications",0);

        // Zero hides both image and number with INVISIBLE, which keeps their layout space so
        // nearby views don't shift. Any nonzero count, including a negative one, shows both with
        // the number.
        if (missionNotifications==0) {
            goalNotificationImage.setVisibility(View.INVISIBLE);
            goalNotificationNumber.setVisibility(View.INVISIBLE);
        }
        else {
            goalNotificationImage.setVisibility(View.VISIBLE);
            goalNotificationNumber.setVisibility(View.VISIBLE);
            goalNotificationNumber.setText(String.valueOf(missionNotifications));
        }

        if (trophiesNotifications==0) {
            trophyNotificationImage.setVisibility(View.INVISIBLE);
            trophyNotificationNumber.setVisibility(View.INVISIBLE);
        }
        else {
            trophyNotificationImage.setVisibility(View.VISIBLE);
            trophyNotificationNumber.setVisibility(View.VISIBLE);
            trophyNotificationNumber.setText(String.valueOf(trophiesNotifications));
        }

        if (cardsNotifications==0) {
            cardsNotificationImage.setVisibility(View.INVISIBLE);
            cardsNotificationNumber.setVisibility(View.INVISIBLE);
        }
        else {
            cardsNotificationImage.setVisibility(View.VISIBLE);
            cardsNotificationNumber.setVisibility(View.VISIBLE);
            cardsNotificationNumber.setText(String.valueOf(cardsNotifications));
        }

        if (badgesNotifications==0) {
            badgeNotificationImage.setVisibility(View.INVISIBLE);
            badgeNotificationNumber.setVisibility(View.INVISIBLE);
        }
        else {
            badgeNotificationImage.setVisibility(View.VISIBLE);
            badgeNotificationNumber.setVisibility(View.VISIBLE);
            badgeNotificationNumber.setText(String.valueOf(badgesNotifications));
        }

    }

    @Click(R.id.goalImage)
    public void goalClicked(){
        // Each tap creates the target fragment directly rather than through a builder, so no
        // argument bundle is set on it.
        activity.moveTo(new MissionFragment_());
    }

    @Click(R.id.trophyImage)
    public void trophyClicked(){
        activity.moveTo(new TrophiesFragment_());
    }

    @Click(R.id.cardsImage)
    public void cardsClicked(){
        activity.moveTo(new AlbumFragment_());
    }

    @Click(R.id.badgeImage)
    public void medalClicked(){
        activity.moveTo(new BadgesFragment_());
    }

    @Click(R.id.avatarImage)
    public void avatarClicked(){
        activity.moveTo(new AvatarFragment_());
    }
}
