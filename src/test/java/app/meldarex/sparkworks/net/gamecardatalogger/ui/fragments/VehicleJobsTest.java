/*
 * Covers the vehicle list page, the add-vehicle form and the vehicle screen of MainActivity2_,
 * each test with its own BackendServer on a free port. main(vehicle) is the shared entry point. It
 * signs in and, when a name is given, posts a vehicle with a driver and model to the server before
 * Splash_ runs, so the sync picks it up. It then builds the main activity from Splash_'s start
 * intent. idle and await drive Robolectric's main looper while background work runs on real
 * threads. DeviceJobsTest calls main, idle and await, so their static, package-private form must
 * stay.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.VehiclesAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.VehicleModel;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle list, adding a vehicle and the vehicle screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {
    /**
     * Base name of the recorded trip the vehicle screen is expected to show as the latest.
     */
    private static final String TRIP = "2024-05-11T10-15-00";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A device's spinner reports a selection only when it changes; Robolectric's would report
        // every setSelection, and the form's spinner bindings would then re-run every frame.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Each test gets its own server, and backend points server_base_url at it.
        server = GameSession.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main-looper tasks that are pending; background threads are not waited on here.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 600 times with a 50 ms sleep, about 30 s in total, then idles once more and
     * checks again. Work posted by the last poll is therefore seen, but the supplier is also
     * called one extra time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** Signs in, stores the named vehicle (if any) on the stand-in, lets Splash_ sync and opens MainActivity2_ past the first-run wizard. */
    static MainActivity2_ main(String vehicle) throws Exception {
        Communications comm = new Communications();
        // The posts below go through this signed-in Communications.
        comm.login("demo", "demo!pass");
        if (vehicle != null) {
            Vehicle car = new Vehicle();
            car.setFriendlyName(vehicle);
            // createDriver's self link becomes the vehicle's driver reference.
            car.setDriver(comm.createDriver().getLinks().getSelf().getHref());
            VehicleModel model = new VehicleModel();
            model.setBrand("Fiat");
            // The model is posted first so the vehicle can point at its self link.
            car.setVehicleModel(comm.postVehicleModel(model).getLinks().getSelf().getHref());
            comm.postVehicle(car);
        }
        Splash_ splash = Robolectric.setupActivity(Splash_.class);
        Intent[] next = new Intent[1];
        // The `next[0] != null` guard matters because await calls the supplier again after the
        // loop. A second getNextStartedActivity would return null, since the first call consumed
        // the intent.
        await(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Prefs.putInt("AppFirstRunPref", -1);
        MainActivity2_ main = Robolectric.buildActivity(MainActivity2_.class, next[0]).setup().get();
        idle();
        return main;
    }

    private static void type(View field, String text) {
        // Focus in, set text, focus out, as a user leaving the field would, then idle so listeners
        // posted by the change run.
        field.requestFocus();
        ((EditText) field).setText(text);
        field.clearFocus();
        idle();
    }

    @Test
    public void selectingAVehicleStoresItAndDeletingRemovesIt() throws Exception {
        MainActivity2_ main = main("Red car");
        ((ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).selectItem(2);
        RecyclerView list = main.findViewById(R.id.carList);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.vehicleName).performClick();
        assertEquals("Red car", Prefs.getString("selectedVehicle", ""));

        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Communications comm = new Communications();
        await(() -> comm.getMyVehicles().isEmpty());
        // Deleting the selected vehicle should leave selectedVehicle as an empty string, not
        // remove it.
        assertEquals("", Prefs.getString("selectedVehicle", null));
    }

    /** A refreshed list that puts a new vehicle first keeps the selection on the chosen one. */
    @Test
    public void selectionStaysOnTheChosenVehicleWhenTheListRefreshes() throws Exception {
        MainActivity2_ main = main("Red car");
        ViewPagerFragment pager = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        pager.selectItem(2);
        RecyclerView list = main.findViewById(R.id.carList);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.vehicleName).performClick();
        Vehicle van = new Vehicle();
        van.setFriendlyName("Blue van");
        // The second vehicle is added through SyncService; the wait below confirms it reached the
        // local vehicle list.
        SyncService.addVehicle(new VehicleInfo(van, new VehicleModel()));
        await(() -> SyncService.getMyVehicleInfos().size() == 2);

        // Switching pages away and back makes the list load again with both vehicles.
        pager.selectItem(1);
        pager.selectItem(2);
        await(() -> list.getChildCount() == 2);
        assertEquals("Red car", ((VehiclesAdapter) list.getAdapter()).getSelectedVehicle().getFriendlyName());
    }

    @Test
    public void vehicleScreenShowsTheSelectedVehicleAndTheLatestTrip() throws Exception {
        GameSession.trip(TRIP + ".csv");
        GameSession.trip(TRIP + ".xml");
        // Set before main() so the vehicle screen opens on Red car; the trip files are copied
        // first so a latest trip exists.
        Prefs.putString("selectedVehicle", "Red car");
        MainActivity2_ main = main("Red car");
        main.findViewById(R.id.vehicleContainer).findViewById(R.id.body_frame).performClick();
        // Wait until VehicleScreenFragment replaces the main content and its trip title has
        // loaded.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof VehicleScreenFragment
                && TRIP.equals(((TextView) main.findViewById(R.id.tripTitle)).getText().toString()));
        assertEquals("Red car", ((TextView) main.findViewById(R.id.vehicleName)).getText().toString());
    }

    @Test
    public void addedVehicleWithManualGearsIsStoredAndListed() throws Exception {
        MainActivity2_ main = main(null);
        ViewPagerFragment pager = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        pager.selectItem(2);
        idle();
        main.findViewById(R.id.addVehicleButton).performClick();
        idle();

        type(main.findViewById(R.id.vehicleEntryName), "Blue van");
        type(main.findViewById(R.id.brand), "Fiat");
        type(main.findViewById(R.id.model), "Doblo");
        ((AppCompatSpinner) main.findViewById(R.id.type)).setSelection(5);
        ViewGroup inputs = main.findViewById(R.id.vehicleEntryInputContainer);
        ((ViewPager) inputs.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        type(main.findViewById(R.id.engineCC), "1400");
        type(main.findViewById(R.id.numberOfGears), "5");
        type(main.findViewById(R.id.tireDiameter), "25");
        type(main.findViewById(R.id.mass), "1300");
        type(main.findViewById(R.id.idleConsumption), "0.8");
        type(main.findViewById(R.id.frontFaceArea), "2.2");
        ((ViewPager) inputs.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ((Switch) main.findViewById(R.id.switchAutomaticManual)).setChecked(false);
        idle();

        LinearLayout gears = main.findViewById(R.id.gears);
        String[] ratios = {"4.0", "3.5", "2.1", "1.4", "1.0", "0.8"};
        // With 5 gears there are six rows: row 0 takes the final drive and rows 1–5 take gears
        // 1–5. That is why "4.0" is later read back as the final drive and "0.8" as gear 5.
        assertEquals(6, gears.getChildCount());
        for (int i = 0; i < ratios.length; i++) {
            // The ratio field is the third child of each row's first child.
            EditText ratio = (EditText) ((ViewGroup) ((ViewGroup) gears.getChildAt(i)).getChildAt(0)).getChildAt(2);
            ratio.setText(ratios[i]);
            // Sends the same editor action as the keyboard's Next key after each value, then
            // idles.
            ratio.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            idle();
        }
        main.findViewById(R.id.vehicleEntrySaveButton).performClick();

        Communications comm = new Communications();
        Vehicle[] stored = new Vehicle[1];
        // The same non-null guard as in main() keeps the found vehicle, so await's extra final
        // call does not query the server again.
        await(() -> stored[0] != null || (stored[0] = comm.getMyVehicles().stream().filter(v -> "Blue van".equals(v.getFriendlyName())).findFirst().orElse(null)) != null);
        // The model is fetched through the vehicle's link so the saved values can be checked on
        // the server.
        VehicleModel model = comm.getVehicleModel(stored[0].getLinks().getVehicleModel());
        assertEquals("Doblo", model.getModel());
        assertEquals(6, (int) model.getFuelType());
        assertEquals(3.5f, model.getGear(1), 1e-4);
        assertEquals(0.8f, model.getGear(5), 1e-4);
        assertEquals(4.0f, model.getFinalDrive(), 1e-4);

        // Switching pages away and back reloads the list so the new vehicle appears among its
        // rows.
        pager.selectItem(1);
        pager.selectItem(2);
        RecyclerView list = main.findViewById(R.id.carList);
        await(() -> list.getChildCount() > 0);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++)
            listed |= "Blue van".equals(((TextView) list.getChildAt(i).findViewById(R.id.vehicleName)).getText().toString());
        assertTrue(listed);
    }
}
