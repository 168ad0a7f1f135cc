/*
 * Hosts the app's main screen. The main content area holds either a first-run setup pager or the
 * regular three-page pager. The toolbar buttons are shown or hidden to suit each screen, and a
 * queue of overlay fragments is shown one at a time above the content. The AppFirstRunPref counter
 * decides which pager loads; the forward button advances it and the home button sets it to -1 when
 * setup ends. Connectivity broadcasts, received only between onResume and onPause, drive the
 * process-wide online and sync flags. The HUD activity is launched for a result, and its reward
 * codes become queued overlays.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginProcess;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.MyAudioManager;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.HUD_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AfterTripConclusion_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DeviceListConfigurationFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.EditProfileFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomeFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomeFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.LootBoxFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.OverlayFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripHistoryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleSelectionFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerNoSwipeFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.ICompletable;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IDataEditor;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main2)
public class MainActivity2 extends AppCompatActivity implements LoginProcess, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "MainActivity2";


    /**
     * True only between onResume and onPause. enqueueOverlay checks it so that overlays queued
     * while paused are left for onResume to show.
     */
    private boolean isResumed = false;
    /**
     * Static, so the online and sync flags are shared by every instance in the process and read by
     * other classes through the static accessors below.
     */
    private static boolean onlineMode;
    private static boolean synced;
    /**
     * One filter for the connectivity-change action, built once in the static block and passed to
     * registerReceiver each time the activity resumes.
     */
    private static final IntentFilter filter = new IntentFilter();
    static
    {
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }
    /**
     * Requested together in onCreate on Android 6.0+, and again by startHUD whenever any one of
     * the four is still missing.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private final static int PERMISSION_REQUEST = 1337;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it listens only
     * while the activity is in the foreground.
     */
    private InternetStatusReceiver internetStatusReceiver;
    public MyAudioManager myAudioManager;

    @ViewById
    protected FrameLayout overlay_container;
    /**
     * Overlays waiting to be shown. The head is the one currently in overlay_container, and
     * overlayDone removes it and moves on to the next. Example: three rewards queued at once
     * appear one after another, each dismissed by back.
     */
    ArrayDeque<Fragment> mPendingOverlays = new ArrayDeque<>();

    @ViewById
    protected TabLayout tabDots;
    @ViewById
    protected ImageView generalHomeButton;

    @ViewById
    protected ImageView generalForwardButton;

    @ViewById
    protected TextView fragmentTitle;

    @ViewById
    protected ImageView generalSettingsButton;

    @ViewById
    protected ImageView generalBackButton;

    @ViewById
    protected ImageView dotsMenu;

    @ViewById
    protected Toolbar toolbar;

    /**
     * Support fragment manager, taken in onCreate; every transaction on main_content and
     * overlay_container goes through it.
     */
    private FragmentManager fm;
    /**
     * Set only while the login check runs on its background thread; the thread clears it when
     * checkLogin returns.
     */
    private Thread checkLoginThread;

    /**
     * One-shot flag read by startHUDIfFromDevices, which clears it before scheduling the HUD.
     */
    private boolean startHUD = false;
    /**
     * Static intent for the HUD activity, created in onCreate. startHUD rewrites its three extras
     * on every launch, so startHUD must not run before onCreate.
     */
    private static Intent hud;

    public static void setOnlineMode(boolean onlineMode) {
        MainActivity2.onlineMode = onlineMode;
    }

    public static boolean isOnlineMode() {
        return onlineMode;
    }

    public static void setSynced(boolean synced) {
        MainActivity2.synced = synced;
    }

    public static boolean isSynced() {
        return synced;
    }

    /**
     * Static nested class that holds only a weak reference, so the registered receiver does not
     * keep the activity reachable. If the activity has already been collected, broadcasts are
     * ignored.
     */
    private static class InternetStatusReceiver extends BroadcastReceiver
    {

        private WeakReference<MainActivity2> activityWeakReference;

        InternetStatusReceiver(MainActivity2 mainActivity2)
        {
            this.activityWeakReference = new WeakReference<MainActivity2>(mainActivity2);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity2 activity = activityWeakReference.get();
            if (activity == null)
                return;
            String action = intent.getAction();

            // Only the action added to filter is handled, and it triggers a fresh online and sync
            // check.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
            {
                activity.checkOnlineMode();
            }
        }
    }

    /**
     * Prepares sync settings, game sounds and the fragment manager, then checks connectivity and
     * requests the runtime permissions on Android 6.0+. When a network is available, it also runs
     * the login check on a separate thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SyncService.initFromPrefs();
        myAudioManager = new MyAudioManager();
        myAudioManager.initializeGameSounds();
        fm = getSupportFragmentManager();

        super.onCreate(savedInstanceState);

        // First connectivity check. onResume runs it again, but checkOnlineMode reacts only when
        // the state flips, so the same toast or dialog is not shown twice.
        checkOnlineMode();

        internetStatusReceiver = new InternetStatusReceiver(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions( PERMISSIONS, PERMISSION_REQUEST);

        new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addOnConnectionFailedListener(this);

        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MainActivity - onCreate called");

        // start login thread
        if (ServiceUtils.isNetworkAvailable(getApplicationContext()))
        {
            // With no network at creation, no login check is made here.
            checkLoginThread = new Thread(() -> {
                checkLogin();
                checkLoginThread = null;
            }
            );
            checkLoginThread.start();
        }
        // Built here because the intent needs a Context; startHUD reuses it for every launch.
        hud = new Intent(this, HUD_.class);
    }

    /**
     * Recomputes synced from scratch on each call. It is true only when no pending requests remain
     * and the last sync, stored in milliseconds, is under 20 minutes (1,200,000 ms) old. Example:
     * an empty queue with the last sync 25 minutes ago gives deltaSync 1,500,000, so synced is
     * false. A missing pref reads as 0, giving a huge delta, which is also false.
     */
    public void checkOnlineMode()
    {
        boolean isOnline = ServiceUtils.isNetworkAvailable(this);

        synced = PendingRequestsManager.getPendingRequests().isEmpty();
        long lastSyncTime = Prefs.getLong("lastSyncTimePref", 0);
        long deltaSync = System.currentTimeMillis() - lastSyncTime;
        synced = synced && (deltaSync < 20 * 60 * 1000);

        // Acts only on transitions. Going online with stale data asks whether to sync instead of
        // showing the online toast; staying in the same state does nothing, so repeated broadcasts
        // stay silent.
        if (isOnline && !onlineMode)
        {
            onlineMode = true;

            if (!synced)
                askToSync();
            else
            {
                Log.d(TAG, "online mode");
                Toast.makeText(this, getResources().getString(R.string.onlineModeMessage), Toast.LENGTH_LONG).show();
            }
        }
        else if (!isOnline && onlineMode)
        {
            // Going offline shows a notice and clears the flag, so the next reconnect counts as a
            // transition again.
            Toast.makeText(this, getResources().getString(R.string.offlineModeMessage), Toast.LENGTH_LONG).show();
            onlineMode = false;
            Log.d(TAG, "offline mode");
        }
    }

    public void setStartHUD(boolean startHUD) {
        this.startHUD = startHUD;
    }

    /**
     * Runs after view injection, so the toolbar can become the action bar and the button setters
     * called from loadFirstFragments find their views.
     */
    @AfterViews
    public void afterViews()
    {
        setSupportActionBar(toolbar);
        // The built-in title is hidden; fragmentTitle shows titles instead, through setTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loadFirstFragments();
    }

    /**
     * Chooses the content from the AppFirstRunPref counter. A value of 0, 1 or 2 means setup is
     * still running and gives the page to resume at; -1, written by homeClicked, means setup is
     * done. Example: a stored 1 opens the no-swipe pager on the vehicle selection page, with
     * forward shown and settings and home hidden.
     */
    public void loadFirstFragments()
    {
        int appFirstRun = Prefs.getInt("AppFirstRunPref", 0);
        int dot;
        if(appFirstRun >= 0) // primeira vez que abre o app, ou está terminando o primeiro uso
        {
            setSettingsEnabled(false);
            setHomeEnabled(false);
            setForwardEnabled(true);

            ArrayList<FragmentBase> firstRuns = new ArrayList<>();
            firstRuns.add(new EditProfileFragment_());  //app_first_run = 0
            firstRuns.add(new VehicleSelectionFragment_()); //app_first_run = 1
            firstRuns.add(new DeviceListConfigurationFragment_()); //app_first_run = 2

            // The setup pager is added rather than replaced, so homeClicked removes it explicitly
            // before loading the regular pager.
            ViewPagerNoSwipeFragment vpnsf = new ViewPagerNoSwipeFragment();
            vpnsf.setFragList(firstRuns, appFirstRun);
            fm.beginTransaction().add(R.id.main_content, vpnsf).commit();
            vpnsf.setupTabs(tabDots);

            // A brand-new user also gets a welcome overlay queued above the first page.
            if (appFirstRun == 0) //primeira vez que abre app
            {
                OverlayFragment_ ol = new OverlayFragment_();//fragment tutorial
                ol.set(R.drawable.greeneco, R.string.firstrun_welcome);
                enqueueOverlay(ol);
            }
            else if (appFirstRun == firstRuns.size() - 1) // está terminando o primeiro uso, Prefs = 2
            {
                // Resuming at the last setup page (stored 2, which equals size 3 minus 1) leaves
                // no next page. Forward is hidden and home, which finishes setup, is shown.
                setForwardEnabled(false);
                setHomeEnabled(true);
            }
            return;
        }
        else // já usou o app pelo menos uma vez
        {
            setSettingsEnabled(true);
            setHomeEnabled(false);
            setForwardEnabled(false);
            ArrayList<FragmentBase> firstRuns = new ArrayList<>();
            // Index 1 opens the regular pager on the home page, the middle of its three pages.
            dot = 1;

            firstRuns.add(TripHistoryFragment_.builder().build());//tripHistoryFragment
            firstRuns.add(HomeFragment_.builder().build());//homeFragment
            firstRuns.add(VehicleSelectionFragment_.builder().build());//vehicle selection

            ViewPagerFragment vpf = new ViewPagerFragment();
            vpf.setFragList(firstRuns, dot);
            // Pops the top back stack entry, if there is one, before adding the regular pager.
            fm.popBackStack();
            fm.beginTransaction().add(R.id.main_content, vpf).commit();
            vpf.setupTabs(tabDots);
        }
    }

    /**
     * During setup, home finishes it: the current page must pass its ICompletable check, then the
     * setup pager is removed, the counter set to -1 and loadFirstFragments builds the regular
     * pager, followed by a completion overlay. Outside setup, it unwinds the whole back stack and
     * selects page 1, the home page.
     */
    @Click(R.id.generalHomeButton)
    public void homeClicked()
    {
        Fragment allTabs = fm.findFragmentById(R.id.main_content);
        if(allTabs instanceof ViewPagerNoSwipeFragment) // first run
        {
            ViewPagerNoSwipeFragment vpf = (ViewPagerNoSwipeFragment) allTabs;
            FragmentBase currFrag = vpf.getCurrentFragment();
            if (currFrag instanceof ICompletable)
            {
                // A non-null message means the page is incomplete; the message is shown and
                // nothing else changes.
                String incompleteMsg = ((ICompletable) currFrag).isIncomplete();
                if (incompleteMsg != null) //is incomplete
                {
                    Toast.makeText(this, incompleteMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            fm.beginTransaction().remove(allTabs).commit();
            // Must be written before loadFirstFragments, which reads it to take the regular-pager
            // branch.
            Prefs.putInt("AppFirstRunPref", -1);
            loadFirstFragments();
            OverlayFragment_ ol = new OverlayFragment_(); //fragment tutorial
            ol.set(R.drawable.connected, R.string.firstrun_done);
            ol.setImgScale(0.7f);
            enqueueOverlay(ol);
        }
        else//not first run
        {
            // Pops every entry, including the first, so only the base pager added by
            // loadFirstFragments remains.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment viewPagerFragment = fm.findFragmentById(R.id.main_content);
            if (viewPagerFragment instanceof ViewPagerFragment)
                ((ViewPagerFragment) viewPagerFragment).selectItem(1);
        }
    }

    /**
     * In setup, back moves the pager one page earlier, hides home and shows forward again.
     * Elsewhere it behaves like the system back key.
     */
    @Click(R.id.generalBackButton)
    public void backClicked()
    {
        Fragment allTabs = fm.findFragmentById(R.id.main_content);
        if(allTabs instanceof ViewPagerNoSwipeFragment) // first run
        {
            ViewPagerNoSwipeFragment vpf = (ViewPagerNoSwipeFragment) allTabs;
            vpf.prevItem();
            setHomeEnabled(false);
            setForwardEnabled(true);
        }
        else
            onBackPressed();
    }

    /**
     * Acts only during setup. The current page must pass its ICompletable check; then the pager
     * advances and the counter keeps the furthest page reached. Example: with 2 stored, a user who
     * goes back to 0 and forward to 1 stores max(2, 1) = 2, so a restart still resumes at the last
     * page.
     */
    @Click(R.id.generalForwardButton)
    public void forwardClicked() {
        // Defaults to -1 here, unlike the 0 used in loadFirstFragments, so with no stored value
        // max(-1, item) simply stores item.
        int currentFirstRun = Prefs.getInt("AppFirstRunPref", -1);

        Fragment allTabs = fm.findFragmentById(R.id.main_content);
        if(allTabs instanceof ViewPagerNoSwipeFragment) // first run
        {
            ViewPagerNoSwipeFragment vpf = (ViewPagerNoSwipeFragment) allTabs;
            FragmentBase currFrag = vpf.getCurrentFragment();
            if (currFrag instanceof ICompletable)
            {
                String incompleteMsg = ((ICompletable) currFrag).isIncomplete();
                if (incompleteMsg != null) //is incomplete
                {
                    Toast.makeText(this, incompleteMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            int item = vpf.nextItem();
            // Reaching the last page swaps forward for home, the only way to finish setup.
            if (item == vpf.getCount() - 1)
            {
                setForwardEnabled(false);
                setHomeEnabled(true);
            }
            Prefs.putInt("AppFirstRunPref", Math.max(currentFirstRun, item));
        }
    }

    /**
     * Pushes a two-page pager of settings and profile editing onto the back stack, so back returns
     * to the previous screen.
     */
    @Click(R.id.generalSettingsButton)
    public void settingsClicked()
    {
        ArrayList<FragmentBase> list = new ArrayList<>();
        list.add(new SettingsFragment_());
        list.add(new EditProfileFragment_());
        ViewPagerFragment vpf = new ViewPagerFragment();
        vpf.setFragList(list);
        moveTo(vpf);
    }

    @Click(R.id.dotsMenu)
    public void menuClicked()
    {
        Log.d(TAG, "menu Clicked");
        // A new popup anchored to the dots button is built on each click.
        PopupMenu popup = new PopupMenu(this, dotsMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.home_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            // The listener clears itself on the first click, dropping the popup's reference to
            // this lambda and the activity it captures.
            popup.setOnMenuItemClickListener(null); // remove the ref
            switch (item.getItemId())
            {
                case R.id.manual_sync:
                    // Manual sync restarts through the splash activity and closes this one.
                    Intent intent = new Intent(this, Splash_.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.log_out:
                    askLogout();
                    return true;
                default:
                    return false;
            }
        }
        );
        popup.show();
    }

    /**
     * Replaces the main content and records the change on the back stack. The four animations are
     * enter, exit, and the pop-enter and pop-exit used when back reverses the change. Title and
     * tab dots are updated right after the commit, from the new fragment.
     */
    public void moveTo(FragmentBase base)
    {
        fm.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top) //BACK
                .replace(R.id.main_content, base)
                .addToBackStack(null)
                .commit();
        setTitle(base.getTitle());
        base.setupTabs(tabDots);
    }

    /**
     * Returns the fragment in main_content only when it is a ViewPagerFragment, and null
     * otherwise, so callers must check the result.
     */
    public ViewPagerFragment getCurrentVPF()
    {
        Fragment f = fm.findFragmentById(R.id.main_content);
        if (f instanceof ViewPagerFragment)
            return ((ViewPagerFragment) f);
        return null;
    }

    /**
     * Appends to the queue and shows the overlay at once only when it is the sole entry and the
     * activity is resumed. If another overlay is already showing, the new one waits for
     * overlayDone. If the activity is paused, onResume's showOverlays shows the head.
     */
    public void enqueueOverlay(Fragment overlay)
    {
        mPendingOverlays.add(overlay);
        if (isResumed && mPendingOverlays.size() == 1) {
            showOverlays();
        }
    }

    /**
     * Adds the queue head to overlay_container unless it is already the fragment there, so a
     * repeat call from onResume does not add the same overlay twice.
     */
    protected void showOverlays() {
        if (mPendingOverlays.isEmpty()) {
            return;
        }
        Fragment topOverlay = mPendingOverlays.peekFirst();
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.overlay_container);
        if (existing == topOverlay) {
            return;
        }

        fm.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.overlay_container, topOverlay)
                .commit();
    }

    /**
     * Dismisses the head overlay. The queue must not be empty, since ArrayDeque.remove throws on
     * an empty deque; onBackPressed checks this before calling. When the last overlay goes, the
     * container is cleared; otherwise the next overlay replaces the current one in place.
     */
    public void overlayDone()
    {
        mPendingOverlays.remove();
        if (mPendingOverlays.isEmpty())
        {
            Fragment f = fm.findFragmentById(R.id.overlay_container);
            // After the container is emptied, the page underneath gets onVisible. main_content
            // must hold a FragmentBase, or the cast fails.
            fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).remove(f).commit();
            ((FragmentBase)fm.findFragmentById(R.id.main_content)).onVisible();
        }
        else
        {
            Fragment top = mPendingOverlays.peek();
            fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out).replace(R.id.overlay_container, top).commit();
        }
    }


    /**
     * Shows the title and derives the toolbar layout from it. Only a title equal to the home
     * string counts as the home screen, which shows settings and the menu and hides home and back;
     * any other title does the reverse. Nothing happens before the title view is injected, and a
     * null title throws at equals.
     */
    public void setTitle(String s)
    {
        if(fragmentTitle != null)
        {
            fragmentTitle.setText(s);
            boolean homeScreen = s.equals(getResources().getString(R.string.HomeFragmentTitle));
            setHomeEnabled(!homeScreen);
            setSettingsEnabled(homeScreen);
            setDotsMenuEnabled(homeScreen);
            setBackEnabled(!homeScreen);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

    }

    /**
     * These setters use INVISIBLE rather than GONE, so hidden buttons keep their space and the
     * toolbar layout does not shift.
     */
    public void setDotsMenuEnabled(boolean on)
    {
        dotsMenu.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSettingsEnabled(boolean on)
    {
        generalSettingsButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHomeEnabled(boolean on)
    {
        generalHomeButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    public void setForwardEnabled(boolean on)
    {
        generalForwardButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }
    public void setBackEnabled(boolean on)
    {
        generalBackButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Back is handled in priority order. First it dismisses the current overlay. Next, for an
     * editor with unsaved changes, it asks before leaving. Then, at the root of the regular pager
     * on a page other than home, it goes home instead of leaving. Otherwise the default back runs
     * and the title is refreshed.
     */
    @Override
    public void onBackPressed() {

        if (!mPendingOverlays.isEmpty())
        {
            overlayDone();
        }
        else
        {
            Fragment allTabs = fm.findFragmentById(R.id.main_content);
            if (allTabs instanceof IDataEditor) {
                IDataEditor frag = (IDataEditor) allTabs;
                if (frag.isDirty())
                {
                    // Only Yes continues with the default back action; No just closes the dialog.
                    new AlertDialog.Builder(this)
                            .setMessage(getResources().getString(R.string.askForUnsavedData))
                            .setPositiveButton(getResources().getString(R.string.Yes), (DialogInterface dialog, int which) -> super.onBackPressed())
                            .setNegativeButton(getResources().getString(R.string.No), null)
                            .show();
                    return;
                }
                super.onBackPressed();
            }
            else
            {
                // Example: with no back stack and the pager showing trip history, homeClicked
                // selects page 1 instead of the activity closing.
                if (fm.getBackStackEntryCount() == 0 && (allTabs instanceof ViewPagerFragment) && !(((ViewPagerFragment) allTabs).getCurrentFragment() instanceof HomeFragment))
                    homeClicked();
                else
                {
                    super.onBackPressed();
                    // Read after the default pop, so the title matches the fragment now on screen;
                    // f is null when nothing is left.
                    Fragment f = fm.findFragmentById(R.id.main_content);
                    if (f != null)
                        setTitle(((FragmentBase)f).getTitle());
                }
            }
        }

    }

    /**
     * Clears the resumed flag so overlays queued while paused wait for onResume. It then releases
     * sounds and unregisters the receiver, mirroring onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
        myAudioManager.release();

        if (internetStatusReceiver != null)
        {
            unregisterReceiver(internetStatusReceiver);
        }
    }

    /**
     * Shows any overlay queued while paused. It rechecks connectivity, since broadcasts sent while
     * unregistered were not received, reloads the sounds released in onPause and re-registers the
     * receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
        showOverlays();

        checkOnlineMode();

        myAudioManager.initializeGameSounds();

        if (internetStatusReceiver != null)
        {
            registerReceiver(internetStatusReceiver, filter);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The receiver was already unregistered in onPause; only the reference is dropped here.
        if (internetStatusReceiver != null)
            internetStatusReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Runs on the background thread started in onCreate; when checkToken returns false, the login
     * screen replaces this activity.
     */
    public void checkLogin() {
        Communications c = new Communications();
        if (c.checkToken() == false)
        {
            showLogin();
        }
    }

    /**
     * Starts the login activity and finishes this one, so back from the login screen does not
     * return here.
     */
    @Override
    public void showLogin() {
        Intent intent = new Intent(this, LoginActivity_.class);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the stored token and shows an error toast if that fails. On success, the login screen
     * opens only when a network is available; when offline, the user stays on this screen.
     */
    @Override
    public void tryLogout()
    {
        String TAG = "MainActivity2";
        Log.i(TAG, "tryLogout");
        Communications c = new Communications();
        if (c.clearToken() == false)
            Toast.makeText(this, R.string.error_logout_failed, Toast.LENGTH_SHORT).show();
        else
            {// if we are online, then show the login window
                if ( ServiceUtils.isNetworkAvailable( getApplicationContext() ) )
                    showLogin();
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK results. For the HUD request code used by startHUD, each reward
        // code in the list queues one overlay. The order is trip conclusion (4), mission (3),
        // daily mission (1), then lootbox (2), and the queue shows them one at a time.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1928: //HUD reward process
                    String stringNamespace = "TripRewardAction";
                    // The result intent and its action must be non-null, or the equals call
                    // throws.
                    String intentData = data.getAction();

                    boolean actionCheck = intentData.equals(stringNamespace);

                    if (actionCheck)
                    {
                        Log.d(TAG, "Reward received");

                        // The list must be present, since contains is called on it directly.
                        ArrayList<Integer> rewardIntent = data.getIntegerArrayListExtra("TripRewardExtra");

                        // check Trip completion
                        Boolean tripCompletion = rewardIntent.contains(4);
                        if(tripCompletion)
                        {
                            Log.d(TAG,data.getStringExtra("filename"));
                            AfterTripConclusion_ ol = new AfterTripConclusion_();
                            ol.setTripFilename(data.getStringExtra("filename"));
                            enqueueOverlay(ol);
                        }

                        // check Mission completion
                        Boolean mission = rewardIntent.contains(3);
                        if(mission)
                        {
                            Log.d(TAG, "Mission completed");
                            OverlayFragment_ ol = new OverlayFragment_();//fragment tutorial
                            ol.set(R.drawable.mission_accomplished, R.string.hello_blank_fragment);
                            enqueueOverlay(ol);
                        }

                        // check Daily Mission completion
                        Boolean dailyMission = rewardIntent.contains(1);
                        if(dailyMission)
                        {
                            Log.d(TAG, "Daily Mission completed");
                            OverlayFragment_ ol = new OverlayFragment_();//fragment tutorial
                            ol.set(R.drawable.mission_accomplished, R.string.hello_blank_fragment);
                            enqueueOverlay(ol);
                        }

                        // check Lootbox obtained
                        Boolean obtainedLootbox = rewardIntent.contains(2);
                        if(obtainedLootbox)
                        {
                            Log.d(TAG, "Obtained lootbox");
                            // A missing score extra defaults to 0 before it sets the lootbox
                            // probabilities.
                            float ecoObtained = data.getFloatExtra("TripRewardExtraECSOCORE", 0);
                            LootBoxFragment_ ol = new LootBoxFragment_();
                            ol.setProbabilitiesFromEcoscore(ecoObtained);
                            enqueueOverlay(ol);
                        }
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Click(R.id.TestBtn)
    protected void test()
    {
    }

    /**
     * On Android 6.0+, if any of the four permissions is missing, it requests them again and
     * returns without launching. Otherwise, and on older versions, the intent gets the three
     * stored device prefs (null when unset). The HUD then starts for a result, with the request
     * code that onActivityResult matches.
     */
    public void startHUD()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //Checking permissions in Android 6.0+
        {
            if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED )
            {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            }
            else {
                hud.putExtra("obd", Prefs.getString("obd", null));
                hud.putExtra("miband", Prefs.getString("miband", null));
                hud.putExtra("polar", Prefs.getString("polar", null));
                startActivityForResult(hud, 1928);
            }
        }
        else
        {
            hud.putExtra("obd", Prefs.getString("obd", null));
            hud.putExtra("miband", Prefs.getString("miband", null));
            hud.putExtra("polar", Prefs.getString("polar", null));
            startActivityForResult(hud, 1928);
        }
    }

    /**
     * Consumes the one-shot flag, so the HUD is scheduled at most once per setStartHUD(true). It
     * then starts the HUD after 1000 ms on a Handler bound to the calling thread's looper, so this
     * must be called from the main thread.
     */
    public void startHUDIfFromDevices()
    {
        if (startHUD)
        {
            startHUD = false;
            ServiceUtils.showShortToast(this, getResources().getString(R.string.StartingHUD));
            Handler h = new Handler();
            h.postDelayed(this::startHUD, 1000);
        }
    }

    /**
     * Both buttons share one listener; only the positive button logs out, and the negative one
     * just closes the dialog.
     */
    private void askLogout()
    {
        Log.d(TAG, "askLogout");
        DialogInterface.OnClickListener listener = (DialogInterface dialog, int which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ((LoginProcess)MainActivity2.this).tryLogout();
            }
        };
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.askLogout))
                .setPositiveButton(getResources().getString(R.string.Yes), listener)
                .setNegativeButton(getResources().getString(R.string.No), listener).show();
    }

    /**
     * Yes marks the data as synced and sends the user to the login activity, closing this one; No
     * leaves synced false. Either value lasts only until the next checkOnlineMode call, which
     * recomputes it.
     */
    private void askToSync()
    {
        DialogInterface.OnClickListener listener = (DialogInterface dialog, int which) -> {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    synced = true;
                    Log.d(TAG, "online mode");
                    Intent intent = new Intent(MainActivity2.this, LoginActivity_.class);
                    startActivity(intent);
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    synced = false;
                    break;
            }
        };

        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.askOnlineMode))
                .setPositiveButton(getResources().getString(R.string.Yes), listener)
                .setNegativeButton(getResources().getString(R.string.No), listener).show();

    }
}
