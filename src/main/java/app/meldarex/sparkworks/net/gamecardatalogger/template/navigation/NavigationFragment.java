/*
 * Builds the app's side navigation drawer on the host activity and, when an entry is clicked,
 * swaps the matching screen into R.id.main_content. The fragment manager is taken in onCreate and
 * the drawer is built in onCreateView; the shared click listener uses both, so it only works after
 * those two steps have run. Two entries carry their own listeners: one opens the add-device
 * screen, the other logs out. Logging out clears the stored token, deletes two cached XML model
 * files and, when a network is available, reopens the login screen.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.MainActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.AddDeviceActivity;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginProcess;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.HomeFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.InfoFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ServicesFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.SettingsFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.SpireFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.TraceUploadFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.TracesFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DeviceListConfigurationFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleSelectionFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.File;

public class NavigationFragment extends Fragment implements LoginProcess {

    private static final String TAG = "NavigationFragment";
    //Drawer item positions
    public static final int HOME = 1;
    /**
     * Drawer positions 2 (the add-device entry) and 6 (the divider) have no constant, because the
     * shared listener does not switch on them.
     */
    public static final int SPIRE = 3;
    public static final int UPLOAD = 4;
    public static final int VIEW_TRACES = 5;
    public static final int CAR_SETTINGS = 7;
    public static final int APP_SETTINGS = 8;
    public static final int APP_SERVICES = 9;
    public static final int INFO = 10;
    public static final int TEST = 11;

    /**
     * Stays null until onCreateView builds it, and the click listener calls closeDrawer on it.
     */
    private Drawer drawer;
    private AccountHeader accountHeader;
    private ProfileDrawerItem profileDrawerItem;

    /**
     * This one instance is reused every time HOME is picked and on every resume, while most other
     * screens get a new fragment on each click.
     */
    Fragment homeFragment = new HomeFragment_();
    Fragment settingsFragment = new SettingsFragment_();

    /**
     * Set in onCreate; every replace transaction in this class goes through it.
     */
    private FragmentManager fm= null;

    private PrimaryDrawerItem home = new PrimaryDrawerItem().withName(R.string.home).withIcon(R.mipmap.home);
    private PrimaryDrawerItem miband = new PrimaryDrawerItem().withName(R.string.miband).withIcon(R.mipmap.xiaomi);
    private PrimaryDrawerItem polar = new PrimaryDrawerItem().withName(R.string.polar).withIcon(R.mipmap.polar);
    private PrimaryDrawerItem spire = new PrimaryDrawerItem().withName(R.string.spire).withIcon(R.mipmap.spire);
    private PrimaryDrawerItem obd = new PrimaryDrawerItem().withName(R.string.obd).withIcon(R.mipmap.car);
    private PrimaryDrawerItem upload = new PrimaryDrawerItem().withName(R.string.upload).withIcon(R.mipmap.upload);
    private PrimaryDrawerItem viewTraces = new PrimaryDrawerItem().withName(R.string.view_traces).withIcon(R.mipmap.files);
    private SecondaryDrawerItem carSettings = new SecondaryDrawerItem().withName(R.string.car_settings).withIcon(R.mipmap.carsettings);
    private SecondaryDrawerItem appSettings = new SecondaryDrawerItem().withName(R.string.action_app_settings).withIcon(R.mipmap.gear);
    private SecondaryDrawerItem appServices = new SecondaryDrawerItem().withName(R.string.action_app_services).withIcon(R.mipmap.gear);
    private SecondaryDrawerItem info = new SecondaryDrawerItem().withName(R.string.info);
    private SecondaryDrawerItem contact = new SecondaryDrawerItem().withName(R.string.contact);
    private SecondaryDrawerItem test = new SecondaryDrawerItem().withName("Test");
    /**
     * Handled by its own listener rather than the position switch; returning true marks the click
     * as consumed.
     */
    private SecondaryDrawerItem logout = new SecondaryDrawerItem().withName("Logout").withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            Log.i(TAG,"logout pressed!");
            tryLogout();
            return true;
        }
    });
    /**
     * Opens the add-device activity through tryAddDevice instead of swapping in a content
     * fragment.
     */
    private PrimaryDrawerItem addDevice = new PrimaryDrawerItem().withName("Add Device").withIcon(R.mipmap.plus).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            tryAddDevice();
            return true;
        }
    });

    private Drawer.OnDrawerItemClickListener onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            Log.i(TAG, "onItemClick:" + position);
            // There is no default branch, so a position without a case swaps nothing but still
            // reaches closeDrawer below.
            switch (position) {

                case HOME:
                    // Replace removes whatever fragment is in main_content before adding this one,
                    // and commit schedules the change rather than running it at once.
                    fm.beginTransaction().replace(R.id.main_content, homeFragment).commit();


                    break;
                case SPIRE:
                    Fragment spireFragment = new SpireFragment_();
                    fm.beginTransaction().replace(R.id.main_content, spireFragment).commit();
                    break;
                case UPLOAD:
                    Fragment uploadTraceFragment = new TraceUploadFragment_();

                    fm.beginTransaction().replace(R.id.main_content, uploadTraceFragment).commit();
                    break;
                case VIEW_TRACES:
                    Fragment viewTracesFragment = new TracesFragment_();
                    fm.beginTransaction().replace(R.id.main_content, viewTracesFragment).commit();
                    break;
                case CAR_SETTINGS:
                    fm.beginTransaction().replace(R.id.main_content, new VehicleSelectionFragment_()).commit();
                    break;
                case APP_SETTINGS:
                    fm.beginTransaction().replace(R.id.main_content, settingsFragment).commit();
                    break;
                case APP_SERVICES:
                    fm.beginTransaction().replace(R.id.main_content, new ServicesFragment_()).commit();
                    break;
                case INFO:
                    fm.beginTransaction().replace(R.id.main_content, new InfoFragment_()).commit();
                    break;
                case TEST:
                    fm.beginTransaction().replace(R.id.main_content, new DeviceListConfigurationFragment_()).commit();
                    break;
            }
            // Runs after every handled position, so the drawer closes whether or not a screen was
            // swapped.
            drawer.closeDrawer();
            return true;
        }
    };

    private final Context ctx = getContext();


    /**
     * Sets an empty Bundle, so getArguments() returns a non-null but empty bundle.
     */
    public static NavigationFragment newInstance() {
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity's support manager, not a child manager, so the screens go into the
        // activity's main_content container.
        fm = getActivity().getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_main, container, false);
        profileDrawerItem = new ProfileDrawerItem().withEmail("support@logger.example").withName("MeldarexDataLogger").withIcon(R.mipmap.gamecarwhitelogo);
        // The selection list is disabled and only one profile is added, so the header works as a
        // fixed banner rather than an account switcher.
        accountHeader = new AccountHeaderBuilder().withActivity(getActivity()).withHeaderBackground(new ColorDrawable(getContext().getResources().getColor(R.color.colorPrimary))).withProfileImagesVisible(false).withSelectionListEnabled(false).addProfiles(profileDrawerItem).build();
        // The argument order fixes the positions the listener receives; counting home as 1,
        // carSettings is seventh, so a tap sends 7, matches CAR_SETTINGS and shows
        // VehicleSelectionFragment_.
        drawer = new DrawerBuilder().withActivity(getActivity()).withAccountHeader(accountHeader).addDrawerItems(home, addDevice, spire,  upload, viewTraces, new DividerDrawerItem(), carSettings, appSettings, appServices, info, test, logout).withOnDrawerItemClickListener(onDrawerItemClickListener).build();

        // The drawer was attached to the activity, not to v, so the returned view holds only the
        // inflated layout.
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the login or add-device activity triggers this, so the user always lands
        // back on the home screen.
        fm.beginTransaction().replace(R.id.main_content, homeFragment).commit();
    }

    @Override
    public void showLogin() {
        Intent intent = new Intent(MainActivity_.activity, LoginActivity_.class);
        // Login and add-device both use request code 123, so the activity's result handler cannot
        // tell them apart by code.
        MainActivity_.activity.startActivityForResult(intent, 123);
    }

    public void tryAddDevice() {
        Intent intent = new Intent(MainActivity_.activity, AddDeviceActivity.class);
        MainActivity_.activity.startActivityForResult(intent, 123);
    }

    @Override
    public void tryLogout() {
        // delete xml models too
        try {
            // The cached files are deleted only after clearToken reports success; if it reports
            // failure, the user stays logged in and sees an error.
            if (new Communications().clearToken()) {
                deleteXmlFiles();
                // With no network the token and files are still cleared, but no login screen is
                // shown.
                if (ServiceUtils.isNetworkAvailable(MainActivity_.activity))
                    showLogin();
            } else {
                Toast.makeText(MainActivity_.activity, R.string.error_logout_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from clearing the token or deleting files ends up here and shows the
            // same failure message as a false result.
            Log.e(TAG, e.getLocalizedMessage(), e);
            Toast.makeText(MainActivity_.activity, R.string.error_logout_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // called on logout. delete cached xml model files
    private void deleteXmlFiles() {
        Log.i(TAG, "deleteXmlFiles");
        // Both names are resolved against the activity's external files directory.
        String[] files = {"DriverModel.xml", "VehicleModel.xml"};
        for (String xmlFile : files) {
            File xml = new File(MainActivity_.activity.getExternalFilesDir(null), xmlFile);
            // A missing file is skipped, and a failed delete is only logged, so the loop still
            // tries the next file.
            if (xml.exists() && !xml.delete()) {
                Log.w(TAG, "file: " + xmlFile + " could not be deleted!");
            }
        }
    }
}
