/*
 * Exercises the after-trip flow of MainActivity2_ and ReviewActivity against a local
 * BackendServer, using a recorded trip whose CSV and XML files setUp copies into the app's trip
 * folder. Each test starts with an empty pending-request queue and its own server. main() signs
 * in, lets Splash_ finish its sync, patches the driver's scores, adds a vehicle, and opens the
 * main screen with that vehicle selected. The upload test clicks through AfterTripConclusion and
 * checks the trace and session on the server. The history test opens the trip from the list, and
 * the two review tests read TripReviewModel's route segments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteEvent;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteSegment;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.ReviewActivity;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-trip upload, trip history and details, and trip review, on a recorded trip made for the test. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    /**
     * Base name shared by the .csv and .xml copies; TripDataElement and the "filename" extra take
     * it without an extension.
     */
    private static final String TRIP = "2024-05-11T10-15-00";
    private BackendServer server;
    /**
     * Kept because its MD5 is the hash that sessions use to identify this trip.
     */
    private File csv;

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts so that no earlier test's requests get replayed against
        // it.
        PendingRequestsManager.updatePendingRequests(new ArrayList<>()); // a queue left by an earlier test would be replayed here
        server = GameSession.backend();
        // The XML copy is needed as well; only the CSV file is referenced directly by the tests.
        csv = GameSession.trip(TRIP + ".csv");
        GameSession.trip(TRIP + ".xml");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 400 times with a 50 ms sleep, about 20 s in total. It asserts the last result
     * seen instead of polling once more, so a supplier that consumes state is called only until it
     * first succeeds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(ok);
    }

    /** Signs in, lets Splash_ sync, gives the driver scores and the trip's vehicle, and opens MainActivity2_ past the first-run wizard. */
    private MainActivity2_ main() throws Exception {
        Communications comm = new Communications();
        comm.login("demo", "demo!pass");
        Activity splash = Robolectric.setupActivity(Splash_.class);
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the array
        // for building MainActivity2_ below.
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Driver driver = comm.getMyDriver();
        // Both scores are set to 50 and patched on the server. The patched driver is then written
        // to gcdb_driver and SyncService reloads from prefs, so the local copy matches the server.
        driver.setEcoScore(50f);
        driver.setAggressiveness(50f);
        Prefs.putString("gcdb_driver", ServiceUtils.mapper.writeValueAsString(comm.patchDriver(driver)));
        SyncService.initFromPrefs();
        VehicleInfo car = new VehicleInfo();
        car.getVehicle().setFriendlyName("Test car");
        SyncService.addVehicle(car);
        // Waits until the sync has written the new vehicle into the gcdb_vehicles preference
        // before selecting it by name.
        await(() -> Prefs.getString("gcdb_vehicles", "").contains("Test car"));
        Prefs.putString("selectedVehicle", "Test car");
        // Set after Splash_ has run and just before MainActivity2_ is built from Splash_'s intent.
        Prefs.putInt("AppFirstRunPref", -1);
        MainActivity2_ main = Robolectric.buildActivity(MainActivity2_.class, next[0]).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The fragment shown over the main content, such as AfterTripConclusion or TripFragment.
     */
    private static Fragment overlay(MainActivity2_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.overlay_container);
    }

    @Test
    public void conclusionUploadsTraceAndSessionAndTheTripShowsUploaded() throws Exception {
        MainActivity2_ main = main();
        ArrayList<Integer> rewards = new ArrayList<>(Collections.singletonList(4));
        // Feeds MainActivity2_ a finished-trip result: request code 1928, a reward list of [4],
        // and the trip's base name as "filename".
        main.onActivityResult(1928, Activity.RESULT_OK, new Intent("TripRewardAction")
                .putIntegerArrayListExtra("TripRewardExtra", rewards).putExtra("filename", TRIP));
        // Waits until the conclusion overlay is up and its upload button is enabled.
        await(() -> overlay(main) instanceof AfterTripConclusion && overlay(main).getView().findViewById(R.id.uploadButton).isEnabled());

        overlay(main).getView().findViewById(R.id.uploadButton).performClick();
        String md5 = AfterTripConclusion.calculateMD5(csv);
        // Upload is complete once SyncService holds a session under the CSV's MD5.
        await(() -> SyncService.getSessionFromHash(md5) != null);

        // After upload the overlay is expected to have switched to TripFragment.
        assertTrue(overlay(main) instanceof TripFragment);
        Communications comm = new Communications();
        // The server's first trace resource carries the trip's base name as its title.
        assertEquals(TRIP, comm.retrieveAllTraceResources().getEmbedded().get(0).getAttributes().get("title"));
        Session session = comm.findSessionByTripIdHash(md5);
        // LP 35 and XP 120 are the values expected for this recording.
        assertEquals(35L, (long) session.getLp());
        assertEquals(120L, (long) session.getXp());
        assertFalse(session.getTripPath().isEmpty());
        // A fresh TripDataElement read from the files also reports the trip as uploaded.
        assertTrue(new TripDataElement(TRIP).isUploaded());
    }

    @Test
    public void historyListsTheTripAndOpensItsDetails() throws Exception {
        MainActivity2_ main = main();
        // A local session holding only the CSV hash is added before the history page is shown.
        Session session = new Session();
        session.setTripDataHash(AfterTripConclusion.calculateMD5(csv));
        SyncService.addSession(session);
        ViewPagerFragment pager = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        pager.selectItem(0);
        RecyclerView list = main.findViewById(R.id.tripList);
        // A row has finished loading once its progress bar is GONE.
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(TRIP, ((TextView) list.getChildAt(0).findViewById(R.id.tripTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.trip_view_holder_container).performClick();
        // The trip details are ready when TripFragment is the overlay and its map container is
        // visible.
        await(() -> overlay(main) instanceof TripFragment && main.findViewById(R.id.mapContainer).getVisibility() == View.VISIBLE);
        // The shift-up count comes from the recorded trip's data.
        assertEquals("4", ((TextView) main.findViewById(R.id.totalShiftUpsValue)).getText().toString());
        assertNotEquals("", ((TextView) main.findViewById(R.id.distanceValue)).getText().toString());

        // Clicking the map fragment's view should start ReviewActivity; the CSV extra is compared
        // as a File, so its path must match.
        overlay(main).getChildFragmentManager().findFragmentById(R.id.mapFragment).getView().performClick();
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(csv, review.getSerializableExtra("TripDataElementCsvFileExtra"));
    }

    @Test
    public void reviewSplitsTheTripIntoSegmentsWithEvents() throws Exception {
        TripDataElement trip = new TripDataElement(TRIP);
        // The same three extras ReviewActivity is expected to receive from the trip details
        // screen.
        Intent intent = new Intent().putExtra("TripDataElementCsvFileExtra", trip.getFileCSV())
                .putExtra("TripDataElementXmlFileExtra", trip.getFileXML())
                .putExtra("TripDataElementTripDistanceExtra", trip.getDistance());
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        await(() -> review.findViewById(R.id.mapContainer).getVisibility() == View.VISIBLE);

        ArrayList<RouteSegment> segments = ViewModelProviders.of(review).get(TripReviewModel.class).routeSegments;
        // Five segments with 13 events between them is the expected split of this recording, and
        // every event needs a start location.
        assertEquals(5, segments.size());
        int events = 0;
        for (RouteSegment segment : segments)
            for (RouteEvent event : segment.getEvents()) {
                assertNotNull(event.getStartLoc());
                events++;
            }
        assertEquals(13, events);
        int first = segments.get(0).getPolylineOptions().get(0).getColor();
        int later = segments.get(segments.size() - 2).getPolylineOptions().get(0).getColor();
        // The first segment's outline uses ecoscore_high_outline; the second-to-last segment must
        // be drawn in a different color.
        assertEquals(review.getResources().getColor(R.color.ecoscore_high_outline), first);
        assertNotEquals(first, later);

        // Moving to the next segment should fill the event list with segment 1's events.
        review.findViewById(R.id.next_segment_button).performClick();
        RecyclerView list = review.findViewById(R.id.segment_events);
        assertEquals(segments.get(1).getEvents().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void reviewOfAShortTripOffersNoNextSegment() throws Exception {
        File part = new File(csv.getParentFile(), "short.csv");
        // A 20-line copy of the CSV, written beside it, gives a trip too short to split.
        Files.write(part.toPath(), Files.readAllLines(csv.toPath()).subList(0, 20));
        Intent intent = new Intent().putExtra("TripDataElementCsvFileExtra", part)
                .putExtra("TripDataElementXmlFileExtra", new TripDataElement(TRIP).getFileXML());
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        // The overlay going INVISIBLE is taken as the sign that the review has loaded.
        await(() -> review.findViewById(R.id.overlay_container).getVisibility() == View.INVISIBLE);

        // With a single segment there is nowhere to move, so both navigation buttons are disabled.
        assertEquals(1, ViewModelProviders.of(review).get(TripReviewModel.class).routeSegments.size());
        assertFalse(review.findViewById(R.id.next_segment_button).isEnabled());
        assertFalse(review.findViewById(R.id.previous_segment_button).isEnabled());
    }
}
