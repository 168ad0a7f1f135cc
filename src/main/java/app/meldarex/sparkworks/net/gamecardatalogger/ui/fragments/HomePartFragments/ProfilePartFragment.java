/*
 * Shows the profile summary of the driver returned by SyncService: eco score, status name and
 * stars, level progress, card, medal and mission counts, and the avatar. The driver is read again
 * each time the view is built or the part becomes visible, and updateStats copies its values into
 * the bound views. Tapping the card opens a three-page pager focused on the profile page.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.ProfileElements;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.LeaderBoardFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfileFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_profile)
public class ProfilePartFragment extends FragmentPartBase {

    @ViewById
    protected TextView ecoscore, statusTitle, levelValue, cardsValue, missionsValue, medalsValue, username;
    @ViewById
    protected ProgressBar levelProgressBar, missionsProgressBar, medalsProgressBar, cardsProgressBar;
    @ViewById
    protected StarView statusLevel;
    @ViewById
    protected CircularImageView profileImage;

    /**
     * Read when the fragment is constructed and read again in afterViews and onVisible, so it is
     * filled once the first sync has stored a driver.
     */
    private Driver driver = SyncService.getMyDriver();

    @AfterViews
    public void afterViews() {
        driver = SyncService.getMyDriver();
        // With no driver yet, the views keep their layout defaults until a later onVisible finds
        // one.
        if(driver==null) return;

        username.setText(driver.getUserId());
        updateStats();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        driver = SyncService.getMyDriver();
        // getView is null before the view is built or after it is destroyed, when the subclass has
        // cleared the view fields, so updating then would fail.
        if(driver==null||getView()==null) return;
        username.setText(driver.getUserId());
        updateStats();
    }

    private void updateStats() {
        ecoscore.setText( String.valueOf(driver.getEcoScore().intValue()));
        int[] levelData = ProfileElements.getLevelNCurrentXPNMax(driver.getXp()); //level, currentXP , maxCurrentLevelXP, statusLevel
        statusTitle.setText(ProfileElements.getStatusName(levelData[3]));

        // Level 50 is treated as the top level: the number is shown alone, and the bar is filled
        // by setting both max and progress to 1.
        if(levelData[0]==50){
            levelValue.setText(String.valueOf(levelData[0]));
            levelProgressBar.setMax(1);
            levelProgressBar.setProgress(1);
        }else{
            // Below the top level, level 7 shows as 7→8, and the bar measures the XP gained within
            // the level against that level's span.
            levelValue.setText(String.format(Locale.getDefault(),"%d\u2192%d",levelData[0], levelData[0]+1));
            levelProgressBar.setMax(levelData[2]);
            levelProgressBar.setProgress(levelData[1]);
        }

        cardsValue.setText(String.valueOf(ProfileElements.getCardsQuantity()));
        medalsValue.setText(String.valueOf(ProfileElements.getMedalsQuantity()));
        missionsValue.setText(String.valueOf(ProfileElements.getMissionsQuantity()));

        // The three collection bars share a fixed scale of 50; a ProgressBar caps progress at its
        // max, so 60 cards still just fill the bar.
        cardsProgressBar.setMax(50);
        cardsProgressBar.setProgress(ProfileElements.getCardsQuantity());
        medalsProgressBar.setMax(50);
        medalsProgressBar.setProgress(ProfileElements.getMedalsQuantity());
        missionsProgressBar.setMax(50);
        missionsProgressBar.setProgress(ProfileElements.getMissionsQuantity());

        profileImage.setImageDrawable(ProfileElements.getAvatarMiniDrawable());

        // The stars come from the eco score, while the status title above comes from the XP-based
        // level data.
        statusLevel.setStars(ProfileElements.getStatusLevel(driver.getEcoScore()));
    }

    @Click(R.id.body_frame)
    protected void profileClicked(){
        ArrayList<FragmentBase> fragList = new ArrayList<>();
        fragList.add(DrivingSkillsFragment_.builder().build());
        fragList.add(ProfileFragment_.builder().build());
        fragList.add(LeaderBoardFragment_.builder().build());
        ViewPagerFragment vpf = new ViewPagerFragment();
        // Index 1 is the profile fragment's position in the list, between driving skills and the
        // leaderboard.
        vpf.setFragList(fragList,1);
        activity.moveTo(vpf);
    }
}
