/*
 * Accumulates one driving session's readings, which OnlineAnalysis delivers as Handler messages,
 * and judges each active mission against them. The constructor registers one handler for nine
 * message codes and builds four lists parallel to the mission list from SyncService: completion
 * flags, progress and remaining time in milliseconds, and mission type. Code-1 values drive a
 * timer that adds up time while the value stays above 5, and missions of type below 4 earn that
 * time as progress when their condition holds at each stop. The other codes keep running maxima,
 * averages or the latest scores. finalizeSession then checks types 4 and above once, reports every
 * mission to SyncService and publishes the completed ones through Missions.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.CircularArray;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.OnlineAnalysis;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * keeps track of missions completion locally
 * and hands them to SyncService at end of session
 */

public class MissionTracker {
    private Context context;
    /**
     * Wall-clock start, in ms, of the interval being timed; it means something only while
     * counterActive is true, and duration holds the sum of the intervals already closed.
     */
    private long lastTimeActivated;
    private boolean counterActive = false;
    private long duration = 0;
    private int maxSpeed = 0;
    private int maxRPM = 0;
    private double maxAcceleration = 0;
    /**
     * Score fields start at 50 and are replaced by each new reading, so a score check made before
     * any reading arrives compares 50 with the threshold.
     */
    private double tripEcoscore = 50;
    private double tripEcoscoreBraking = 50;
    private double tripEcoscoreShiftUp = 50;
    private double tripEcoscoreCruising = 50;
    private double tripAggressiveness = 50;
    /**
     * Running mean of fuel readings, with fuelConsumptionValues counting how many readings it
     * covers.
     */
    private double averageFuelConsumption = 0;
    private long fuelConsumptionValues = 0;
    /**
     * Sliding windows of the most recent samples; each holds at most 10 once its tracker starts
     * popping.
     */
    private CircularArray<Double> accelerations = new CircularArray<>();
    private CircularArray<Integer> speeds = new CircularArray<>();
    private CircularArray<Integer> rpms = new CircularArray<>();
    /**
     * The five lists are parallel: index i of each describes missions.get(i), and the constructor
     * fills them together so their sizes match.
     */
    private ArrayList<FullMission> missions;
    private ArrayList<Long> missionsProgress;
    private ArrayList<Long> missionsRemainingProgress;
    private ArrayList<Boolean> missionsCompleted;
    private ArrayList<Integer> missionsType;
    private MissionTrackerHandler missionTrackerHandler;


    public MissionTracker(OnlineAnalysis onlineAnalysis, Context context) {
        this.context = context;
        // The Handler is built with its no-argument constructor, so it binds to the calling
        // thread's Looper; the constructor must run on a thread that has one, and all readings are
        // then handled on that thread.
        missionTrackerHandler = new MissionTrackerHandler(this);
        onlineAnalysis.registerHandler(missionTrackerHandler, 1);
        onlineAnalysis.registerHandler(missionTrackerHandler, 6);
        onlineAnalysis.registerHandler(missionTrackerHandler, 2);
        onlineAnalysis.registerHandler(missionTrackerHandler, 15);
        onlineAnalysis.registerHandler(missionTrackerHandler, 12);
        onlineAnalysis.registerHandler(missionTrackerHandler, 14);
        onlineAnalysis.registerHandler(missionTrackerHandler, 13);
        onlineAnalysis.registerHandler(missionTrackerHandler, 9);
        onlineAnalysis.registerHandler(missionTrackerHandler, 16);
        missions = SyncService.getActiveMissions();

        missionsCompleted = new ArrayList<>();
        missionsRemainingProgress = new ArrayList<>();
        missionsProgress = new ArrayList<>();
        missionsType = new ArrayList<>();
        for (int i = 0; i < missions.size(); i++) {
            missionsCompleted.add(false);
            // The driver's completion rate is used as time already earned, in ms, and subtracted
            // from the mission's full active time.
            long remainingMinutesProgress = missions.get(i).getDriverMission().getCompletionRate();
            // Active minutes are turned into ms and the earned part removed; for 30 active minutes
            // and 600000 already earned, 1800000 - 600000 = 1200000 ms remain.
            missionsRemainingProgress.add((long) (missions.get(i).getMission().getActiveMinutes().doubleValue() * 60 * 1000) - remainingMinutesProgress);
            missionsProgress.add(0L);
            // A name that matches no known mission gives -1, which no compliance check accepts.
            missionsType.add(Missions.getTypeOfMissionFromName(missions.get(i).getMission().getName()));
        }
    }

    /**
     * Settles the session: evaluates end-of-session missions, reports completion or progress for
     * each mission to SyncService, and returns true when at least one mission is completed.
     */
    public boolean finalizeSession() {
        ArrayList<FullMission> completedMissions = new ArrayList<>();
        for (int i = 0; i < missions.size(); i++) {
            // Progress of a type 4+ mission is still 0 here, so this branch is taken for it only
            // when no time was left to earn from the start.
            if (missionsRemainingProgress.get(i) <= missionsProgress.get(i)) {
                if (!missionsCompleted.get(i)) {
                    // Types 0 to 3 were already evaluated in toggleDuration while the session ran.
                    if (missionsType.get(i) >= 4) {
                        checkIfMissionComplete(i);
                    }
                }
            } else {
                if (missionsType.get(i) >= 4) {
                    if (checkIfMissionComplies(i)) {
                        // A type 4+ mission that meets its condition is credited with the whole
                        // timed duration of the session, but it is not marked completed in this
                        // call.
                        missionsProgress.set(i, duration);
                    }
                }
                // The remaining time shrinks by this session's progress, so a second call on the
                // same tracker sees the shorter remainder.
                missionsRemainingProgress.set(i, missionsRemainingProgress.get(i) - missionsProgress.get(i));
            }
        }
        boolean statusChange=false;
        // Every mission is reported exactly once: completed ones as completed, the rest with their
        // progress in ms.
        for (int i = 0; i < missionsCompleted.size(); i++) {
            if (missionsCompleted.get(i)) {
                completedMissions.add(missions.get(i));
                SyncService.updateCompletedMission(missions.get(i).getDriverMission());
                statusChange=true;
            } else {
                SyncService.updateMissionProgress(missions.get(i).getDriverMission(), missionsProgress.get(i));
            }
        }
        // Replaces the shared completed list with only this session's completions.
        Missions.setCompletedMissions(completedMissions);
        return statusChange;
    }

    /**
     * Times the periods in which the code-1 value rises above 5 and then falls below 5; for a
     * start at 1000 ms and a drop at 61000 ms, duration grows by 60000. The open interval is added
     * only when it closes.
     */
    private void toggleDuration(int bleState) {
        if (counterActive && bleState < 5) {
            duration += System.currentTimeMillis() - lastTimeActivated;
            counterActive = false;
            // Compliance is checked only when an interval closes, and progress is set to the total
            // duration so far, not just the last interval.
            for (int i = 0; i < missionsRemainingProgress.size(); i++) {
                if (!missionsCompleted.get(i) && missionsType.get(i) < 4) {
                    if (checkIfMissionComplies(i)) {
                        missionsProgress.set(i, duration);
                        // A timed mission completes once its accumulated time reaches the time it
                        // had left at construction.
                        if (missionsProgress.get(i) >= missionsRemainingProgress.get(i)) {
                            missionsCompleted.set(i, true);
                        }
                    }
                }
            }
        } else if (!counterActive && bleState > 5) {
            lastTimeActivated = System.currentTimeMillis();
            counterActive = true;
        }
    }

    /**
     * Score missions pass at or above the mission's value and speed, revs, acceleration and fuel
     * pass at or below it. Because MISSION_ECO_DRIVER equals MISSION_ECO_WARRIOR, both use the
     * ecoscore case, and type -1 returns false. With no readings the maxima are 0, so those
     * upper-limit checks pass.
     */
    private boolean checkIfMissionComplies(int index) {
        synchronized (this) {
            switch (missionsType.get(index)) {
                case Missions.MISSION_SMOOTH_BRAKER: {
                    if (tripEcoscoreBraking >= missions.get(index).getMission().getBrakingEcoscore()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_EXPERT_DRIVER: {
                    if (tripEcoscoreShiftUp >= missions.get(index).getMission().getShiftUpScore()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_CRUISER: {
                    if (tripEcoscoreCruising >= missions.get(index).getMission().getCruisingEcoscore()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_ECO_WARRIOR: {
                    if (tripEcoscore >= missions.get(index).getMission().getEcoscore()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_LEGAL_DUDE: {
                    if (maxSpeed <= missions.get(index).getMission().getMaxSpeed()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_LIGHT_FOOT: {
                    if (maxRPM <= missions.get(index).getMission().getMaxRevs()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_ICEMAN: {
                    if (maxAcceleration <= missions.get(index).getMission().getMaxAcceleration()) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_THE_SAVER_DRIVER: {
                    // The fuel limit scales with the vehicle's idle consumption; avgFuel 2 and
                    // idle 0.8 allow an average up to 1.6.
                    double defaultIdleConsumption = SyncService.getMyVehicle().getIdleConsumption();
                    if (averageFuelConsumption <= missions.get(index).getMission().getAvgFuel() * defaultIdleConsumption) {
                        return true;
                    }
                }
                break;
                case Missions.MISSION_SMOOTH_DRIVER: {
                    if (tripAggressiveness >= missions.get(index).getMission().getMaxAggressiveness()) {
                        return true;
                    }
                }
                break;
            }
            return false;
        }

    }

    /**
     * Applies the same conditions as checkIfMissionComplies but records a pass in
     * missionsCompleted; it only ever sets the flag, never clears it.
     */
    private void checkIfMissionComplete(int index) {
        synchronized (this) {
            switch (missionsType.get(index)) {
                case Missions.MISSION_SMOOTH_BRAKER: {
                    if (tripEcoscoreBraking >= missions.get(index).getMission().getBrakingEcoscore()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_EXPERT_DRIVER: {
                    if (tripEcoscoreShiftUp >= missions.get(index).getMission().getShiftUpScore()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_CRUISER: {
                    if (tripEcoscoreCruising >= missions.get(index).getMission().getCruisingEcoscore()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_ECO_WARRIOR: {
                    if (tripEcoscore >= missions.get(index).getMission().getEcoscore()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_LEGAL_DUDE: {
                    if (maxSpeed <= missions.get(index).getMission().getMaxSpeed()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_LIGHT_FOOT: {
                    if (maxRPM <= missions.get(index).getMission().getMaxRevs()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_ICEMAN: {
                    if (maxAcceleration <= missions.get(index).getMission().getMaxAcceleration()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_THE_SAVER_DRIVER: {
                    double defaultIdleConsumption = SyncService.getMyVehicle().getIdleConsumption();
                    if (averageFuelConsumption <= missions.get(index).getMission().getAvgFuel() * defaultIdleConsumption) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
                case Missions.MISSION_SMOOTH_DRIVER: {
                    if (tripAggressiveness >= missions.get(index).getMission().getMaxAggressiveness()) {
                        missionsCompleted.set(index, true);
                    }
                }
                break;
            }
        }
    }

    /**
     * The maximum is taken over 10-sample moving averages, not single readings. The first 9
     * samples change nothing, and samples 50 to 59 average 54.5.
     */
    private void trackMaximumSpeed(int speedIn) {
        speeds.addLast(speedIn);
        if (speeds.size() >= 10) {
            double speed = 0;
            for (int i = 0; i < speeds.size(); i++) {
                speed += speeds.get(i);
            }
            speed = speed / speeds.size();
            synchronized (this) {
                if (maxSpeed <= speed) {
                    // The int cast truncates, so an average of 54.5 is stored as 54.
                    maxSpeed = (int) speed;
                }
            }
            // Removing the oldest sample keeps the window at 10, so every later sample yields a
            // new average.
            speeds.popFirst();
        }
    }


    /**
     * Keeps the highest 10-sample average of RPM, in the same way as speed.
     */
    private void trackMaximumRPM(int rpmIn) {
        rpms.addLast(rpmIn);
        if (rpms.size() >= 10) {
            double rpm = 0;
            for (int i = 0; i < rpms.size(); i++) {
                rpm += rpms.get(i);
            }
            rpm = rpm / rpms.size();
            synchronized (this) {
                if (maxRPM <= rpm) {
                    maxRPM = (int) rpm;
                }
            }
            rpms.popFirst();

        }
    }

    /**
     * Uses the same 10-sample moving average as speed, with the result kept as a double.
     */
    private void trackMaximumAcceleration(double accelerationIn) {
        accelerations.addLast(accelerationIn);
        if (accelerations.size() >= 10) {
            double acceleration = 0;
            for (int i = 0; i < accelerations.size(); i++) {
                acceleration += accelerations.get(i);
            }
            acceleration = acceleration / accelerations.size();
            synchronized (this) {
                if (maxAcceleration <= acceleration) {
                    // The average is stored as is, so 2.7 is kept as 2.7.
                    maxAcceleration = acceleration;
                }
            }
            accelerations.popFirst();
        }
    }


    /**
     * These trip score setters keep only the latest value, so the last reading before a check
     * decides it.
     */
    private void trackTripEcoscore(double ecoscoreTrip) {
        tripEcoscore = ecoscoreTrip;
    }

    private void trackTripEcoscoreBraking(double ecoscoreTripBraking) {
        tripEcoscoreBraking = ecoscoreTripBraking;
    }

    private void trackTripEcoscoreCruising(double ecoscoreTripCruising) {
        tripEcoscoreCruising = ecoscoreTripCruising;
    }

    private void trackTripEcoscoreShiftUp(double ecoscoreShiftUp) {
        tripEcoscoreShiftUp = ecoscoreShiftUp;
    }

    private void trackTripAggressiveness(double aggressiveness) {
        tripAggressiveness = aggressiveness;
    }

    private void trackAverageFuelConsumption(double fuelConsumptionIn) {
        synchronized (this) {
            // Incremental mean: with a mean of 5.0 over 2 readings and a new reading of 8, the
            // result is (10 + 8) / 3 = 6.0.
            averageFuelConsumption = ((averageFuelConsumption * fuelConsumptionValues) + fuelConsumptionIn) / (fuelConsumptionValues + 1);
            fuelConsumptionValues++;
        }
    }

        /**
         * Holds the tracker only through a WeakReference, so pending messages do not keep the
         * tracker reachable.
         */
        private static class MissionTrackerHandler extends Handler {
        private final WeakReference<MissionTracker> missionTrackerWeakReference;

        private MissionTrackerHandler(MissionTracker missionTracker) {
            missionTrackerWeakReference = new WeakReference<>(missionTracker);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the tracker has been collected, get() returns null and the first call below
            // throws a NullPointerException, which the catch prints.
            MissionTracker missionTracker = missionTrackerWeakReference.get();
            try {
                // arg1 selects the reading. msg.obj must be a Double for the double cases, a Float
                // for code 9 and an Integer for codes 1 and 2. Otherwise the cast throws and the message is dropped.
                switch (msg.arg1) {
                    case 6:
                        missionTracker.trackMaximumAcceleration((double) msg.obj);
                        break;
                    // The same code-1 value both drives the session timer and feeds the speed
                    // maximum.
                    case 1:
                        missionTracker.toggleDuration((int) msg.obj);
                        missionTracker.trackMaximumSpeed((int) msg.obj);
                        break;
                    case 2:
                        missionTracker.trackMaximumRPM((int) msg.obj);
                        break;
                    case 15:
                        missionTracker.trackTripEcoscore((double) msg.obj);
                        break;
                    case 12:
                        missionTracker.trackTripEcoscoreBraking((double) msg.obj);
                        break;
                    case 14:
                        missionTracker.trackTripEcoscoreCruising((double) msg.obj);
                        break;
                    case 13:
                        missionTracker.trackTripEcoscoreShiftUp((double) msg.obj);
                        break;
                    case 9:
                        // The Float is unboxed and then widened to double for the running mean.
                        missionTracker.trackAverageFuelConsumption((float) msg.obj);
                        break;
                    case 16:
                        missionTracker.trackTripAggressiveness((double) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
