package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.MainActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.TraceUploadFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.template.navigation.NavigationFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCDataLine;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;

import com.pixplicity.easyprefs.library.Prefs;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceRequestDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.devices.SimulatedDrive;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data-logger home MainActivity_ and its drawer screens, against the device and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    private static final String TRIP = "2024-05-11T10-15-00";
    private GameSession session;
    private ActivityController<MainActivity_> home;

    @After
    public void stopServer() {
        Devices.destroyServices(); // first, so no OBD update reaches the destroyed screen
        if (home != null) home.pause().stop().destroy();
        if (session != null) session.server.stop();
    }

    /** MainActivity_ set up, with the started services of the given classes created. */
    private MainActivity_ home(Class<?>... services) throws Exception {
        home = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = home.get();
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; )
            for (Class<?> service : services)
                if (service.getName().equals(started.getComponent().getClassName()))
                    Devices.service((Class) service, started).startCommand(0, 0);
        Devices.idle();
        return main;
    }

    /** Clicks the drawer item at that position. */
    private static void open(MainActivity_ main, int position) {
        RecyclerView drawer = main.findViewById(R.id.material_drawer_recycler_view);
        drawer.scrollToPosition(position);
        Devices.idle();
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        Devices.idle();
    }

    /** Opens Upload on the recorded trip and waits for it to load; returns the Upload button. */
    private static View openUpload(MainActivity_ main) throws Exception {
        open(main, NavigationFragment.UPLOAD);
        View upload = main.findViewById(R.id.traceUpload);
        Thread.sleep(500); // the trace loads off the main thread meanwhile
        GameSession.await(() -> upload.getVisibility() == View.VISIBLE && main.findViewById(R.id.mapFragmentProgress).getVisibility() == View.GONE);
        return upload;
    }

    private static File trip(String extension) throws Exception {
        return GameSession.trip(TRIP + extension);
    }

    @Test
    public void recordButtonWritesATripFile() throws Exception {
        Devices.phone();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity_ main = home(GCFileLoggerService.class);
        main.findViewById(R.id.fab).performClick();
        Devices.idle();
        main.findViewById(R.id.fab).performClick();
        Devices.idle();
        File[] csv = new File(Environment.getExternalStorageDirectory(), "meldarex").listFiles((d, name) -> name.endsWith(".csv"));
        assertEquals(1, csv.length);
        assertEquals(GCDataLine.headerString(), Files.readAllLines(csv[0].toPath()).get(0));
    }

    @Test
    public void homeShowsTheObdSpeed() throws Exception {
        Devices.phone();
        Devices.plugElm327(new SimulatedDrive(System.currentTimeMillis() - 8000));
        MainActivity_ main = home(GCObdService.class);
        // what Add Device's "Start now" sends
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.obd.SELECT")
                .putExtra("device", Devices.pair(Devices.OBD_ADDRESS, "OBDII")));
        TextView speed = main.findViewById(R.id.vspeedTv);
        Devices.idleUntil(() -> speed.getText().toString().matches("Speed: [1-9]\\d*"), 20000);
    }

    @Test
    public void uploadSendsTheTraceAndItsSession() throws Exception {
        session = new GameSession();
        Vehicle car = new Vehicle();
        car.setFriendlyName("Test car");
        car.setDriver(session.driver.getLinks().getSelf().getHref());
        Prefs.putString("gcdb_vehicles", ServiceUtils.mapper.writeValueAsString(Collections.singleton(session.comm.postVehicle(car))));
        Prefs.putString("gcdb_driver", ServiceUtils.mapper.writeValueAsString(session.driver));
        SyncService.initFromPrefs();
        File csv = trip(".csv");
        trip(".xml");
        MainActivity_ main = home();
        View upload = openUpload(main);
        assertTrue(((TextView) main.findViewById(R.id.traceDistance)).getText().toString().matches("Distance: \\d+\\.\\d\\d km"));
        assertEquals(main.getString(R.string.tracePoints, 120), ((TextView) main.findViewById(R.id.tracePoints)).getText().toString());
        assertEquals(main.getString(R.string.traceCoins, 35), ((TextView) main.findViewById(R.id.traceCoins)).getText().toString());
        upload.performClick();
        String md5 = TraceUploadFragment.calculateMD5(csv);
        GameSession.await(() -> session.comm.findSessionByTripIdHash(md5) != null);
        assertEquals(TRIP, session.comm.retrieveAllTraceResources().getEmbedded().get(0).getAttributes().get("title"));
    }

    /** Without a vehicle the trace goes up but its session can't be posted, and the user is told so. */
    @Test
    public void uploadWithoutAVehicleSaysTheSessionFailed() throws Exception {
        session = new GameSession();
        Prefs.putString("gcdb_vehicles", "[]");
        Prefs.putString("gcdb_driver", ServiceUtils.mapper.writeValueAsString(session.driver));
        SyncService.initFromPrefs();
        trip(".csv");
        trip(".xml");
        MainActivity_ main = home();
        View upload = openUpload(main);
        upload.performClick();
        GameSession.await(() -> "Session upload failed!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewTracesListsTheUploadedTrace() throws Exception {
        session = new GameSession();
        ResourceTraceRequestDTO trace = new ResourceTraceRequestDTO();
        trace.setTitle(TRIP);
        trace.setTraceTimestamp(System.currentTimeMillis());
        assertNotNull(session.comm.provide(trace, trip(".csv")));
        MainActivity_ main = home();
        open(main, NavigationFragment.VIEW_TRACES);
        RecyclerView list = main.findViewById(R.id.tracesRecyclerView);
        GameSession.await(() -> list.getChildCount() == 1);
        assertEquals("1", ((TextView) main.findViewById(R.id.tracesFound)).getText().toString());
        assertEquals(TRIP, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void appServicesOpensBeforeTheFirstSync() throws Exception {
        MainActivity_ main = home();
        open(main, NavigationFragment.APP_SERVICES);
        assertTrue(((TextView) main.findViewById(R.id.servicesRunning)).getText().toString().contains("Count: "));
    }

    @Test
    public void spireStoresItsToken() throws Exception {
        MainActivity_ main = home();
        open(main, NavigationFragment.SPIRE);
        ((EditText) main.findViewById(R.id.spireToken)).setText("spire-token-1");
        main.findViewById(R.id.saveSpireButton).performClick();
        assertEquals("spire-token-1", Prefs.getString("spire", ""));
    }
}
