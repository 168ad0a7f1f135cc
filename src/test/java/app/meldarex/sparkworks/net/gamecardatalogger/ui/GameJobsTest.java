/*
 * Robolectric UI tests that open MainActivity2_ through a GameSession backed by a local server,
 * tap through the game screens and check both the views and what the server then holds. A new
 * GameSession is made before each test and its server is stopped after it. Each tap goes through
 * click, which drains the main looper, so fragment changes have landed before a view is read. The
 * content helper is called again after every tap because the fragment in main_content changes with
 * navigation. Server writes finish asynchronously, so checks of server state wait with
 * GameSession.await.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AvatarFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.KnowledgeCardFragmentCorrect;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.KnowledgeCardFragmentWrong;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembership;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screens inside MainActivity2_, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Holds the server, the Communications client and the signed-in driver that the tests use.
     */
    private GameSession session;

    @Before
    public void setUp() throws Exception {
        session = new GameSession();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test's GameSession starts from its own.
        session.server.stop();
    }

    private static Fragment content(MainActivity2_ main) {
        // The fragment in main_content is swapped by navigation, so callers fetch it again after
        // each tap instead of keeping it.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static View click(View view) {
        view.performClick();
        // Drains the main looper so transactions and posted work started by the click are done
        // before the test inspects views.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the profile card on Home: the pager DrivingSkills | Profile | LeaderBoard. */
    private static ViewPagerFragment profilePager(MainActivity2_ main) {
        click(main.findViewById(R.id.profileContainer).findViewById(R.id.body_frame));
        return (ViewPagerFragment) content(main);
    }

    private static View page(ViewPagerFragment pager, int index) {
        // The looper is idled after selectItem so the chosen page's fragment has a view before
        // getView is called.
        pager.selectItem(index);
        ShadowLooper.idleMainLooper();
        return pager.getCurrentFragment().getView();
    }

    @Test
    public void homeShowsTheProfileAndVehicleCards() throws Exception {
        Driver driver = session.driver;
        driver.setXp(1500L);
        // Sends the driver with 1500 XP to the server before the activity opens, so Home loads
        // these values.
        session.comm.addPoints(driver, 1);
        Vehicle vehicle = new Vehicle();
        vehicle.setFriendlyName("Test car");
        vehicle.setDriver(driver.getLinks().getSelf().getHref());
        vehicle.setVehicleModel(session.comm.getVehicleModels().iterator().next().getLinks().getSelf().getHref());
        session.comm.postVehicle(vehicle);
        // The friendly name stored here is what the vehicle card on Home shows.
        Prefs.putString("selectedVehicle", "Test car");
        MainActivity2_ main = session.openMain();

        View profile = main.findViewById(R.id.profileContainer);
        assertEquals("demo", text(profile, R.id.username));
        // The text is the current level, an arrow, then the next level. At 1500 XP the bar below
        // shows 441 of 1072.
        assertEquals("1\u21922", text(profile, R.id.levelValue));
        ProgressBar xp = profile.findViewById(R.id.levelProgressBar);
        assertEquals(441, xp.getProgress());
        assertEquals(1072, xp.getMax());
        // No knowledge cards have been given, so the count is 0.
        assertEquals("0", text(profile, R.id.cardsValue));
        assertEquals("Test car", text(main.findViewById(R.id.vehicleContainer), R.id.vehicleName));
    }

    @Test
    public void editProfileShowsTheEmailAndSendsGenderAndBirthDate() throws Exception {
        MainActivity2_ main = session.openMain();
        click(main.findViewById(R.id.generalSettingsButton));
        View edit = page((ViewPagerFragment) content(main), 1);
        // The email arrives from the server after the page opens, so the test waits for it before
        // editing.
        GameSession.await(() -> text(edit, R.id.emailValue).equals("demo@example.org"));

        ((Spinner) edit.findViewById(R.id.genderValue)).setSelection(1);
        click(edit.findViewById(R.id.birthDateValue));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 4 is May, matching "1990-05-17" below.
        picker.updateDate(1990, 4, 17);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(edit.findViewById(R.id.confirmButton));

        GameSession.await(() -> Integer.valueOf(2).equals(session.comm.getMyDriver().getGender()));
        // The date is formatted in UTC so the check does not depend on the JVM's default zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("1990-05-17", day.format(session.comm.getMyDriver().getDateOfBirth()));
    }

    /** Two trips end (the HUD's result for a recorded trip, twice): the statistics add them up. */
    @Test
    public void drivingSkillsShowTheRadarChartsAndStatistics() throws Exception {
        String trip = "2024-05-11T10-15-00";
        // Both the .csv and the .xml file are set up for one trip name. The reward intent below
        // names the trip without an extension.
        GameSession.trip(trip + ".csv");
        GameSession.trip(trip + ".xml");
        Vehicle vehicle = new Vehicle();
        vehicle.setFriendlyName("Test car");
        vehicle.setDriver(session.driver.getLinks().getSelf().getHref());
        vehicle.setVehicleModel(session.comm.getVehicleModels().iterator().next().getLinks().getSelf().getHref());
        session.comm.postVehicle(vehicle);
        Prefs.putString("selectedVehicle", "Test car");
        MainActivity2_ main = session.openMain();
        // Request code 1928 with a TripRewardAction result stands for a finished HUD trip. Sending
        // it twice for the same trip counts two trips.
        for (int i = 0; i < 2; i++)
            main.onActivityResult(1928, Activity.RESULT_OK, new Intent("TripRewardAction")
                    .putIntegerArrayListExtra("TripRewardExtra", new ArrayList<>(Arrays.asList(4))).putExtra("filename", trip));
        // Trips are counted asynchronously, so this waits until Prefs holds 2.
        GameSession.await(() -> Prefs.getInt("numberOfTrips", 0) == 2);

        View skills = page(profilePager(main), 0);
        for (int chart : new int[]{R.id.ecoscoreChart, R.id.aggressivenessScoreChart}) {
            View shown = skills.findViewById(chart);
            assertEquals(View.VISIBLE, shown.getVisibility());
            // Each chart's noDataMessage is looked up in that chart's own parent, so the hidden
            // message belongs to that chart.
            assertEquals(View.GONE, ((View) shown.getParent()).findViewById(R.id.noDataMessage).getVisibility());
        }
        TripDataElement one = new TripDataElement(trip);
        // Both trips are the same, so the totals are twice one trip. Durations are in ms:
        // 5,400,000 ms gives 1 h (5,400,000 / 3,600,000) and 30 min (90 % 60).
        long millis = 2 * one.getDuration();
        View statistics = skills.findViewById(R.id.statisticsContainer);
        assertEquals("2", text(statistics, R.id.tripsValue));
        assertEquals(main.getString(R.string.Distance_Value, 2 * one.getDistance()), text(statistics, R.id.distanceValue));
        assertEquals(main.getString(R.string.Total_Time_Value, millis / 3600000, millis / 60000 % 60), text(statistics, R.id.totalTimeValue));
        // Average speed is the total distance divided by the hours as a float, so a 90-minute
        // total divides by 1.5, not 1.
        assertEquals(main.getString(R.string.Average_speed_Value, 2 * one.getDistance() / (millis / 3600000f)), text(statistics, R.id.averageSpeedValue));
    }

    @Test
    public void leaderboardShowsTheStandInRanking() throws Exception {
        // signIn switches the session's user. Rival is set up first, and signing in as demo again
        // makes the activity open as demo.
        Driver rival = session.signIn("rival");
        rival.setLp(900L);
        // addPoints with 0 sends the driver with its new LP to the server.
        session.comm.addPoints(rival, 0);
        session.signIn("demo");
        session.driver.setLp(300L);
        session.comm.addPoints(session.driver, 0);
        MainActivity2_ main = session.openMain();

        View board = page(profilePager(main), 2);
        RecyclerView list = board.findViewById(R.id.leaderBoardList);
        // Only the two signed-in drivers are ranked, rival first with 900 LP.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("rival", text(list.getChildAt(0), R.id.username));
        assertEquals("900", text(list.getChildAt(0), R.id.points));
        View self = board.findViewById(R.id.selfLeaderBoard);
        // Demo's 300 LP is below rival's 900, so demo's own row shows position 2.
        assertEquals("2", text(self, R.id.leaderBoardPosition));
        assertEquals("demo", text(self, R.id.username));
        assertEquals("300", text(self, R.id.points));
    }

    @Test
    public void missionBarShowsTheDriverMissionsProgress() throws Exception {
        Mission mission = session.comm.getMissions().iterator().next();
        DriverMission driverMission = session.comm.addDriverMission(mission, session.driver);
        // The completion rate is in milliseconds, and 30 s per active minute is half the mission.
        // For a 10-minute mission that is 300,000 ms, and the bar shows 300 of 600.
        driverMission.setCompletionRate(mission.getActiveMinutes().longValue() * 30 * 1000);
        session.comm.updateMissionProgress(driverMission);
        MainActivity2_ main = session.openMain();

        page(profilePager(main), 1);
        // goalImage on the profile page opens the missions list.
        click(main.findViewById(R.id.goalImage));
        RecyclerView missions = content(main).getView().findViewById(R.id.missions);
        ProgressBar bar = missions.getChildAt(0).findViewById(R.id.missionProgressBar);
        assertEquals(mission.getActiveMinutes().intValue() * 60, bar.getMax());
        assertEquals(mission.getActiveMinutes().intValue() * 30, bar.getProgress());
    }

    /** Opens the Driving category of the album and taps its one card: the question overlay. */
    private View openDrivingCard(MainActivity2_ main) {
        page(profilePager(main), 1);
        click(main.findViewById(R.id.cardsImage));
        RecyclerView albums = content(main).getView().findViewById(R.id.albumList);
        click(albums.getChildAt(0).findViewById(R.id.albumTitle));
        // The album opens as a pager, and the cards of the chosen category live on its current
        // page.
        RecyclerView cards = ((ViewPagerFragment) content(main)).getCurrentFragment().getView().findViewById(R.id.cards);
        click(cards.getChildAt(0).findViewById(R.id.cardImage));
        // The card's question opens in overlay_container, not in main_content.
        return main.getSupportFragmentManager().findFragmentById(R.id.overlay_container).getView();
    }

    /** Ticks the choice whose text is (or, with right false, is not) card 1's first answer, and confirms. */
    private static void answer(MainActivity2_ main, View card, boolean right) {
        // The right choice is found by its text rather than by its position among the four.
        String correct = main.getString(R.string.kc1_answer1);
        int[] choices = {R.id.cardChoice1, R.id.cardChoice2, R.id.cardChoice3, R.id.cardChoice4};
        int[] groups = {R.id.card_choice1, R.id.card_choice2, R.id.card_choice3, R.id.card_choice4};
        for (int i = 0; i < 4; i++)
            if (text(card, choices[i]).equals(correct) == right) {
                // The tappable target is the choice's group, while the choice view holds only its
                // text.
                click(card.findViewById(groups[i]));
                break;
            }
        click(card.findViewById(R.id.confirmButton));
    }

    private DriverKnowledgeCard drivingCard() {
        // Picks the card whose self href ends in "/1". get() throws if the server has none.
        KnowledgeCard card = session.comm.getKnowledgeCards().stream()
                .filter(c -> c.getLinks().getSelf().getHref().endsWith("/1")).findFirst().get();
        // Gives the card to the driver, so the Driving album holds exactly one card.
        return session.comm.addDriverKnowledgeCard(card, session.driver);
    }

    @Test
    public void rightAnswerMarksTheCardAnsweredAndAwardsAMission() throws Exception {
        drivingCard();
        MainActivity2_ main = session.openMain();
        answer(main, openDrivingCard(main), true);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.overlay_container) instanceof KnowledgeCardFragmentCorrect);
        // The answered flag is written to the server asynchronously.
        GameSession.await(() -> session.comm.getDriverKnowledgeCards().iterator().next().getIsAnswered());
        // The right answer also adds exactly one driver mission.
        GameSession.await(() -> session.comm.getDriverMissions().size() == 1);
    }

    @Test
    public void wrongAnswerDeletesTheCard() throws Exception {
        drivingCard();
        MainActivity2_ main = session.openMain();
        answer(main, openDrivingCard(main), false);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.overlay_container) instanceof KnowledgeCardFragmentWrong);
        GameSession.await(() -> session.comm.getDriverKnowledgeCards().isEmpty());
    }

    private static int cardsNotifications() {
        // Sums the per-category card notification counters in Prefs. The total stays 0 until some
        // box has yielded a card.
        int sum = 0;
        for (String category : new String[]{"driving", "engine", "accessories", "maintenance"})
            sum += Prefs.getInt(category + "CardsNotifications", 0);
        return sum;
    }

    /** Opens boxes at eco-score 100 until one gives a card: boxes grow to 3-5 items, with LP or a card among them. */
    @Test
    @Config(qualifiers = "w1000dp") // five items side by side
    public void lootboxGrowsWithTheEcoscoreCreditsItsRewardsAndBringsCardsToTheAlbum() throws Exception {
        MainActivity2_ main = session.openMain();
        // Storage and location permissions are granted once, before startHUD is called in the
        // loop.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int most = 0;
        // A one-element array lets the lambda in the await below read a running total that the
        // loop keeps changing.
        long[] total = {0};
        // Opens at most 25 boxes and stops as soon as any card notification appears.
        for (int box = 0; box < 25 && cardsNotifications() == 0; box++) {
            main.startHUD();
            // The HUD intent is captured so receiveResult can answer it as if the HUD had
            // finished.
            Intent hud = shadowOf(main).getNextStartedActivity();
            Intent result = new Intent("TripRewardAction").putIntegerArrayListExtra("TripRewardExtra", new ArrayList<>(Arrays.asList(2)))
                    .putExtra("TripRewardExtraECSOCORE", 100f);
            shadowOf(main).receiveResult(hud, Activity.RESULT_OK, result);
            ShadowLooper.idleMainLooper();
            View lootbox = main.getSupportFragmentManager().findFragmentById(R.id.overlay_container).getView();
            // The first confirm opens the box and lays out its items.
            click(lootbox.findViewById(R.id.confirmButton));
            RecyclerView items = lootbox.findViewById(R.id.lootboxItems);
            most = Math.max(most, items.getChildCount());
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView amount = items.getChildAt(i).findViewById(R.id.rewardAmount);
                // Only items that have a rewardAmount view are summed. The total runs across all
                // boxes opened so far.
                if (amount != null) total[0] += Long.parseLong(amount.getText().toString());
            }
            // The server's XP plus LP must equal every amount shown so far, so each numeric reward
            // was credited.
            GameSession.await(() -> { Driver d = session.comm.getMyDriver(); return d.getXp() + d.getLp() == total[0]; });
            // The second confirm closes the box before the next round.
            click(lootbox.findViewById(R.id.confirmButton));
        }
        // Passes if at least one box reached three items or more.
        assertTrue(most >= 3);
        int cards = cardsNotifications();
        assertTrue(cards > 0);
        // Each notification must match a knowledge card stored for the driver on the server.
        GameSession.await(() -> session.comm.getDriverKnowledgeCards().size() == cards);
        assertEquals(String.valueOf(cards), text(page(profilePager(main), 1), R.id.cardsNotificationNumber));
    }

    private CrewMembership membershipOf(Driver driver) {
        // A membership belongs to the driver whose self href equals the membership's driver link.
        // Returns null when there is none.
        for (CrewMembership m : session.comm.getCrewMemberships())
            if (m.getLinks().getDriver().getHref().equals(driver.getLinks().getSelf().getHref()))
                return m;
        return null;
    }

    @Test
    public void crewIsCreatedAppliedToAndAccepted() throws Exception {
        // Rival is created as a second driver, then demo is signed in again so the activity opens
        // as the crew's founder.
        Driver demo = session.driver, rival = session.signIn("rival");
        session.signIn("demo");
        MainActivity2_ main = session.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.new_crew_btn));
        View edit = content(main).getView();
        ((TextView) edit.findViewById(R.id.crewName)).setText("Road Runners");
        click(edit.findViewById(R.id.color2));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // Taps the sixth swatch in the second row of the color dialog. The test expects Color.BLUE
        // from it below.
        click(((ViewGroup) content.getChildAt(1)).getChildAt(5));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView emblems = edit.findViewById(R.id.emblems);
        // Emblem position 1 is expected to be saved as embelId 1.
        click(emblems.getChildAt(1));
        click(edit.findViewById(R.id.saveButton));
        // Waits for both the crew and demo's membership, since they are written separately.
        GameSession.await(() -> session.comm.getAllCrews().size() == 1 && membershipOf(demo) != null);
        Crew crew = session.comm.getAllCrews().iterator().next();
        assertEquals("Road Runners", crew.getCrewName());
        assertEquals(1, (int) crew.getEmbelId());
        assertEquals(Color.BLUE, (int) crew.getForegroundColor());
        // The founder's membership status is 31. Rival's application below gets 0, and acceptance
        // turns it into 1.
        assertEquals(31, (int) membershipOf(demo).getStatus());

        session.signIn("rival");
        main = session.openMain();
        // Road Runners is the only crew, so it is the first row of the join list.
        click(page(profilePager(main), 1).findViewById(R.id.join_crew_btn));
        RecyclerView crews = content(main).getView().findViewById(R.id.list);
        click(crews.getChildAt(0).findViewById(R.id.body_frame));
        click(content(main).getView().findViewById(R.id.crew_profile_button));
        GameSession.await(() -> membershipOf(rival) != null);
        assertEquals(0, (int) membershipOf(rival).getStatus());

        session.signIn("demo");
        main = session.openMain();
        // The crew card opens the crew pager, whose first page lists applicants.
        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        View recruits = page((ViewPagerFragment) content(main), 0);
        RecyclerView list = recruits.findViewById(R.id.driver_list);
        assertEquals("rival", text(list.getChildAt(0), R.id.driver_name));
        click(list.getChildAt(0).findViewById(R.id.accept_button));
        GameSession.await(() -> membershipOf(rival).getStatus() == 1);
    }

    @Test
    public void disbandingACrewLeavesOtherCrewsMemberships() throws Exception {
        Driver demo = session.driver, rival = session.signIn("rival");
        Crew rivals = new Crew();
        rivals.setCrewName("Rivals");
        // Rival founds Rivals with status 31, and demo founds Mine, so each driver has a crew of
        // its own.
        session.comm.addCrewMembership(session.comm.addOrPutCrew(rivals), rival, 31);
        session.signIn("demo");
        Crew mine = new Crew();
        mine.setCrewName("Mine");
        session.comm.addCrewMembership(session.comm.addOrPutCrew(mine), demo, 31);
        MainActivity2_ main = session.openMain();

        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        // Offline the crew stays: only the no-network toast shows
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline attempt.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, the disband button only shows the NeedInternet toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(content(main).getView().findViewById(R.id.crew_profile_button));
        assertEquals(main.getString(R.string.NeedInternet), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(content(main).getView().findViewById(R.id.crew_profile_button));
        // The confirmation is a support-library AlertDialog, which is why this cast differs from
        // the framework one above.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Mine and demo's membership must both be gone, and only Rivals may remain.
        GameSession.await(() -> session.comm.getAllCrews().size() == 1 && membershipOf(demo) == null);
        assertEquals("Rivals", session.comm.getAllCrews().iterator().next().getCrewName());
        session.signIn("rival");
        // Rival's founder membership in Rivals is untouched by the disband.
        assertEquals(31, (int) membershipOf(rival).getStatus());
    }

    @Test
    public void avatarOpensFromTheProfile() throws Exception {
        MainActivity2_ main = session.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.avatarImage));
        assertTrue(content(main) instanceof AvatarFragment);
        // The avatar loads asynchronously, and its progress bar turns INVISIBLE once the load is
        // done.
        GameSession.await(() -> content(main).getView().findViewById(R.id.progressBarAvatarImage).getVisibility() == View.INVISIBLE);
        assertEquals("demo", text(content(main).getView(), R.id.username));
    }

    @Test
    public void settingsAreWrittenToTheKeysTheHudAndGameSoundsRead() throws Exception {
        MainActivity2_ main = session.openMain();
        click(main.findViewById(R.id.generalSettingsButton));
        // Settings is page 0 of the pager that generalSettingsButton opens.
        View settings = page((ViewPagerFragment) content(main), 0);
        ((SeekBar) settings.findViewById(R.id.hints)).setProgress(1);
        ((SeekBar) settings.findViewById(R.id.hintsDuration)).setProgress(4);
        ((SeekBar) settings.findViewById(R.id.hudVolume)).setProgress(40);
        ((SeekBar) settings.findViewById(R.id.hudAnimations)).setProgress(2);
        ((SeekBar) settings.findViewById(R.id.gameVolume)).setProgress(30);

        assertEquals(1, Prefs.getInt("HSHintsPref", -1));
        // hintsDuration at progress 4 is stored as 3500 ms.
        assertEquals(3500L, Prefs.getLong("HSHintDurPref", -1));
        // hudVolume at 40 is stored as 60, while gameVolume at 30 is stored as 30.
        assertEquals(60, Prefs.getInt("HSHUDVolumePref", -1));
        assertEquals(2, Prefs.getInt("HSHUDAnimPref", -1));
        assertEquals(30, Prefs.getInt("GSGameVolumePref", -1));
    }
}
