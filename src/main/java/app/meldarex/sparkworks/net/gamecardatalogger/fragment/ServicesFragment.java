/*
 * Shows which of the app's own services are running and, as a diagnostic dump, logs translated
 * knowledge card, badge and mission text plus the sets returned by SyncService. Once the view is
 * bound, afterViews first writes the service list into the servicesRunning text view. It then
 * appends driver missions, their linked missions and all missions below that list, while the other
 * sets and all translated text go only to the log. The translation helpers are built from the
 * fragment's context on each view binding and kept in fields. The host activity must implement the
 * nested listener interface or attachment fails.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverBadge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Friendship;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.BadgesUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.KnowledgeCardUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.MissionUtils;

import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is the one inflated and searched for the servicesRunning view when the
 * fragment is bound.
 */
@EFragment(R.layout.fragment_services)
public class ServicesFragment extends Fragment {

    private static final String TAG = "ServicesFragment";
    private static final String MS_SUFFIX = " ms";
    private static final String BPM_SUFFIX = " bpm";

    /**
     * Assigned only when the view is bound and reset to null when the view is destroyed, so it
     * must not be touched outside that window.
     */
    @ViewById
    protected TextView servicesRunning;
    /**
     * Created anew in afterViews from the current context; null until the view is first bound.
     */
    private KnowledgeCardUtils knowledgeCardUtils;
    private BadgesUtils badgeUtils;
    private MissionUtils missionUtils;

    @AfterViews
    public void afterViews() {

        // Must run before the appends below: it replaces the text view's content with setText, so
        // anything appended earlier would be wiped.
        updateServices();

        Set<DriverKnowledgeCard> driverKnowledgeCards;
        Set<KnowledgeCard> knowledgeCards;

        Set<Mission> missions;
        Set<DriverMission> driverMissions;

        Set<Friendship> friendships;

        Set<DriverBadge> driverBadges;

        knowledgeCardUtils = new KnowledgeCardUtils(getContext());
        badgeUtils = new BadgesUtils(getContext());
        missionUtils = new MissionUtils(getContext());
        // Looks up knowledge cards by number 1 through 25; this bound is exclusive, unlike the two
        // loops below.
        for (int i = 1; i < 26; i++) {
            Log.i(TAG, "kc:" + knowledgeCardUtils.getKnowledgeCard(i));
        }
        // Badge briefings are fetched for numbers 3 through 8 inclusive.
        for (int i = 3; i <= 8; i++) {
            Log.i(TAG, "badgeBriefing:" + badgeUtils.getBriefing(i));
        }
        for (int i = 1; i <= 30; i++) {
            Log.i(TAG, "missionBriefing:" + missionUtils.getBriefing(i));
        }
        // The same briefing lookup also accepts a link string instead of a number.
        Log.i(TAG, "missionBriefing20:" + missionUtils.getBriefing("https://gcdb.example/v1/missions/20"));
        // Each SyncService list call may yield null, which is logged as such rather than iterated;
        // an empty set logs nothing at all.
        friendships = SyncService.listFriends();
        if (friendships != null) {
            for (Friendship friends : friendships) {
                Log.i(TAG, "friends:" + friends);
            }
        } else {
            Log.i(TAG, "friends: null");
        }

        driverBadges = SyncService.listDriverBadges();
        if (driverBadges != null) {
            for (DriverBadge driverBadge : driverBadges) {
                Log.i(TAG, "driverBadge:" + driverBadge);
            }
        } else {
            Log.i(TAG, "driverBadge: null");
        }

        driverKnowledgeCards = SyncService.listDriverKnowledgeCards();
        if (driverKnowledgeCards != null) {
            for (DriverKnowledgeCard driverKnowledgeCard : driverKnowledgeCards) {
                Log.i(TAG, "driverKnowledgeCard:" + driverKnowledgeCard);
            }
        } else {
            Log.i(TAG, "driverKnowledgeCard: null");
        }

        knowledgeCards = SyncService.listKnowledgeCards();
        if (knowledgeCards != null) {
            for (KnowledgeCard knowledgeCard : knowledgeCards) {
                // Each card is logged with its self link and the translated text found by passing
                // that same link to the string overload of getKnowledgeCard.
                Log.i(TAG, "knowledgeCard:" + knowledgeCard.getLinks().getSelf().getHref() + " " + knowledgeCardUtils.getKnowledgeCard(knowledgeCard.getLinks().getSelf().getHref()));
            }
        } else {
            Log.i(TAG, "knowledgeCards: null");
        }

        driverMissions = SyncService.listDriverMissions();
        if (driverMissions != null) {
            for (DriverMission driverMission: driverMissions) {
                Log.i(TAG, "driverMission:" + driverMission);
                // Each driver mission adds three lines to the view: the record itself, its mission
                // link, and the mission that SyncService resolves from it.
                servicesRunning.append("driverMission:" + driverMission + "\n");
                Log.i(TAG, "theMissionLink:" + driverMission.getLinks().getMission().getHref());
                servicesRunning.append("theMissionLink:" + driverMission.getLinks().getMission().getHref() + "\n");
                Log.i(TAG, "theMission:" + SyncService.getMissionFromDriverMission(driverMission));
                // getMissionFromDriverMission is called once for the log and again for the view,
                // so the two lines come from separate lookups.
                servicesRunning.append("theMission:" + SyncService.getMissionFromDriverMission(driverMission) + "\n");
            }
        } else {
            Log.i(TAG, "driverMission: null");
        }

        missions = SyncService.listMissions();
        if (missions != null) {
            for (Mission mission: missions) {
                Log.i(TAG, "mission:" + mission);
                servicesRunning.append("mission:" + mission + "\n");
            }
        } else {
            Log.i(TAG, "missions: null");
        }
    }

    // Lists the app's own running services and how many there are
    private void updateServices() {
        // Collects one line per recognised service followed by a count line; for example two
        // matches give the lines GCLocationService, SyncService, then Count: 2.
        StringBuilder running = new StringBuilder();
        long serviceCount = 0;
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks the system for every running service it will report rather than a
        // limited number.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Stripping the package prefix leaves the bare class name matched below; a service
            // from another package keeps its full name and so matches no case.
            String className = service.service.getClassName().replaceAll("app.meldarex.sparkworks.net.gamecardatalogger.service.", "");

            // Every case does the same thing; a name not listed is neither shown nor counted, so
            // showing another service means adding a case here.
            switch (className) {
                case "GCLocationService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;
                case "GCFusedLocationService_":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;
                case "GCMiBandService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;
                case "GCSensorService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCWSService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCObdService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCWeatherService_":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCTrafficService_":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "SyncService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCGearService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCPolarService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "GCFileLoggerService":
                    running.append(className).append("\n");
                    serviceCount++;
                    break;

                case "EventLoggerService":
                    running.append(className).append("\n");
                    serviceCount++;
            }
        }

        running.append("Count: " + serviceCount).append("\n");
        // Replaces whatever the text view held before.
        servicesRunning.setText(running.toString());
    }


    public ServicesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails with a RuntimeException unless the host implements the interface; the
        // context is only checked, not kept.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Has no methods; a host only needs to declare it to pass the check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
