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

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import standin.devices.SimulatedDrive;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: the data-logger home MainActivity_ and its drawer screens, against the device and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    private static final String TRIP = "2024-05-11T10-15-00";
    private GameSession session;

    @After
    public void stopServer() {
        if (session != null) session.server.stop();
    }

    /** MainActivity_ set up, with the started services of the given classes created. */
    private static MainActivity_ home(Class<?>... services) throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; )
            for (Class<?> service : services)
                if (service.getName().equals(started.getComponent().getClassName()))
                    Robolectric.buildService((Class) service, started).create().startCommand(0, 0);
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

    private static File trip(String extension) throws Exception {
        File to = new File(new File(Environment.getExternalStorageDirectory(), "meldarex"), TRIP + extension);
        to.getParentFile().mkdirs();
        try (InputStream in = LegacyHomeTest.class.getResourceAsStream("/trips/" + TRIP + extension)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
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
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.obd.SELECT")
                .putExtra("device", Devices.pair(Devices.OBD_ADDRESS, "OBDII")));
        TextView speed = main.findViewById(R.id.vspeedTv);
        Devices.idleUntil(() -> speed.getText().toString().matches("Speed: [1-9]\\d*"), 20000);
    }

    @Test
    public void uploadSendsTheTraceAndItsSession() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        open(main, NavigationFragment.UPLOAD);
        View upload = main.findViewById(R.id.traceUpload);
        GameSession.await(() -> upload.getVisibility() == View.VISIBLE && main.findViewById(R.id.mapFragmentProgress).getVisibility() == View.GONE);
        System.out.println("DBG pts=" + ((TextView) main.findViewById(R.id.tracePoints)).getText() + " dist=" + ((TextView) main.findViewById(R.id.traceDistance)).getText() + " veh=" + ((TextView) main.findViewById(R.id.vehicleName)).getText() + " map=" + main.findViewById(R.id.mapLinearLayout).getVisibility());
        upload.performClick();
        String md5 = TraceUploadFragment.calculateMD5(csv);
        GameSession.await(() -> session.comm.findSessionByTripIdHash(md5) != null);
        assertEquals(TRIP, session.comm.retrieveAllTraceResources().getEmbedded().get(0).getAttributes().get("title"));
        assertEquals(car.getFriendlyName(), "Test car");
        assertNotNull(session.comm.findSessionByTripIdHash(md5).getTripPath());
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
    public void spireStoresItsToken() throws Exception {
        MainActivity_ main = home();
        open(main, NavigationFragment.SPIRE);
        ((EditText) main.findViewById(R.id.spireToken)).setText("spire-token-1");
        main.findViewById(R.id.saveSpireButton).performClick();
        assertEquals("spire-token-1", Prefs.getString("spire", ""));
    }

    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        session = new GameSession();
        android.app.Activity splash = Robolectric.setupActivity(app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_.class);
        GameSession.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        trip(".csv"); trip(".xml");
        MainActivity_ main = home(GCObdService.class, GCFusedLocationService_.class, GCSensorService.class, GCWSService.class, GCFileLoggerService.class);
        open(main, NavigationFragment.UPLOAD);
        GameSession.await(() -> main.findViewById(R.id.traceUpload).getVisibility() == View.VISIBLE);
        if (false) main.findViewById(R.id.traceSend).performClick();
        Devices.idle();
        System.out.println("DBG send -> " + shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.traceDelete).performClick();
        Devices.idle();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Devices.idle();
        System.out.println("DBG deleted csv exists=" + new File(new File(Environment.getExternalStorageDirectory(), "meldarex"), TRIP + ".csv").exists() + " hasNo=" + main.findViewById(R.id.hasNoTraces).getVisibility());
        open(main, NavigationFragment.APP_SETTINGS);
        System.out.println("DBG settings " + ((TextView) main.findViewById(R.id.address)).getText() + " int=" + ((TextView) main.findViewById(R.id.obdScanningInterval)).getText());
        ((EditText) main.findViewById(R.id.obdScanningInterval)).setText("500");
        main.findViewById(R.id.wsPing).performClick();
        Devices.idle();
        System.out.println("DBG obd_interval=" + Prefs.getInt("obd_interval", -1) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        open(main, NavigationFragment.APP_SERVICES);
        System.out.println("DBG services " + ((TextView) main.findViewById(R.id.servicesRunning)).getText());
        open(main, NavigationFragment.INFO);
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.activity.UPDATE").putExtra("loggerMessage", "obd_throughput 12"));
        Devices.idle();
        System.out.println("DBG info " + ((TextView) main.findViewById(R.id.obdSamplingTextView)).getText());
        open(main, NavigationFragment.HOME);
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE").putExtra("traffic", new app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData()));
        Devices.idle();
        System.out.println("DBG traffic " + ((TextView) main.findViewById(R.id.trafficFlowSpeed)).getText() + " | " + ((TextView) main.findViewById(R.id.trafficFlowTravelTime)).getText());
        main.findViewById(R.id.UI).performClick();
        System.out.println("DBG UI -> " + shadowOf(main).getNextStartedActivity());
        open(main, 2);
        Intent add = shadowOf(main).getNextStartedActivity();
        System.out.println("DBG add -> " + add);
        if (false) try { Robolectric.buildActivity(app.meldarex.sparkworks.net.gamecardatalogger.activity.AddDeviceActivity.class, add).setup(); Devices.idle(); System.out.println("DBG add ok"); } catch (Throwable t) { System.out.println("DBG add FAIL " + t); t.printStackTrace(System.out); }
        open(main, 12);
        Devices.idle();
        System.out.println("DBG logout token=" + Prefs.getString("token", null) + " next=" + shadowOf(main).getNextStartedActivity());
        main.onActivityResult(123, android.app.Activity.RESULT_OK, new Intent());
        System.out.println("DBG onActivityResult ok");
    }

    @Test
    public void scratch2() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        session = new GameSession();
        Devices.phone();
        shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        SimulatedDrive drive = new SimulatedDrive(System.currentTimeMillis() - 8000);
        MainActivity_ main = home(GCFusedLocationService_.class, GCSensorService.class);
        for (int i = 0; i < 3; i++) { Devices.locate(drive); Devices.shake(drive); Thread.sleep(100); Devices.idle(); }
        for (int id : new int[]{R.id.latitudeTv, R.id.accXTv, R.id.accYTv, R.id.trafficFlowSpeed, R.id.trafficFlowTravelTime, R.id.roadType, R.id.forecastTemperature, R.id.forecastWeather, R.id.wsStatus, R.id.activityStatus, R.id.appVersionTv, R.id.locationTypeTv, R.id.accelerometerTypeTv})
            System.out.println("DBG " + main.getResources().getResourceEntryName(id) + " = " + ((TextView) main.findViewById(id)).getText());
        android.app.Activity splash = Robolectric.setupActivity(app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_.class);
        GameSession.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo vi = new app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo();
        vi.getVehicle().setFriendlyName("Test car");
        SyncService.addVehicle(vi);
        GameSession.await(() -> Prefs.getString("gcdb_vehicles", "").contains("Test car"));
        Prefs.putString("selectedVehicle", "Test car");
        Prefs.putBoolean("isVehicleSelected", true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.HUD).performClick();
        Intent hud = shadowOf(main).getNextStartedActivity();
        System.out.println("DBG hud -> " + hud);
        Robolectric.buildActivity(app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.HUD_.class, hud).setup();
        Devices.idle();
        System.out.println("DBG hud ok");
    }
}
