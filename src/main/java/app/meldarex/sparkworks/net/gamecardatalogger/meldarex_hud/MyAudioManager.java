/*
 * Plays the app's sound effects through a SoundPool and decides which sound may interrupt another.
 * One of two init methods must run first: HUD mode loads the shift, hint and answer samples, and
 * game mode loads only the answer samples. In HUD mode each shift, hint or points sound claims a
 * priority for the sample's length (measured once with MediaPlayer and cached), and a new sound is
 * skipped while a higher priority is still running; otherwise the current stream is stopped and
 * the new one started. Volume combines a stored percentage with the device's music stream level.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;

public class MyAudioManager {

    private static final String TAG = "MyAudioManager";
    /**
     * Static, so it switches sound off or on for every instance; shift, hint and points sounds
     * check it, answer sounds do not.
     */
    private static boolean active = true;
    private static final int HUD_MODE = 0;
    private static final int GAME_MODE = 1;

    // Priorities of sound types
    private static final int ACCELERATION_WARNING_PRIORITY = 4;
    /**
     * A higher number wins: a sound is skipped only while a strictly higher priority is active, so
     * equal priorities interrupt each other.
     */
    private static final int CRUISING_WARNING_PRIORITY = 4;
    private static final int SHIFT_WARNING_PRIORITY = 3;
    private static final int SHIFT_PRIORITY = 2;
    private static final int BRAKE_WARNING_PRIORITY = 2;
    private static final int POINTS_PRIORITY = 1;

    private Context context;
    private SoundPool player;
    private HashMap<Integer, Integer> sounds;
    /**
     * Stream id of the sound now playing; -1 before anything plays and 0 after a stop, and only
     * values above 0 are stopped, since SoundPool returns 0 when play fails.
     */
    private int currentStreamId = -1;
    private boolean shiftPlayed = false;
    private int currentPriority = 0;
    /**
     * SystemClock.uptimeMillis() time at which currentPriority stops blocking other sounds.
     */
    private long priorityEnd = 0;
    /**
     * Sample length in milliseconds per raw resource id, filled on first use.
     */
    private HashMap<Integer, Long> durations = new HashMap<>();
    private float volume = 1;
    private int mode = -1;


    public MyAudioManager() {
        this.context = App.getInstance().getApplicationContext();
    }

    public static void setActive(boolean active) {
        MyAudioManager.active = active;
    }

    public boolean isShiftPlayed() {
        return shiftPlayed;
    }

    /**
     * If MediaPlayer cannot open the resource the cached length is 0, so the priority expires at
     * once and blocks nothing.
     */
    private void holdPriority(int priority, int resId) {
        Long duration = durations.get(resId);
        if (duration == null) {
            MediaPlayer mp = MediaPlayer.create(context, resId);
            duration = mp != null ? (long) mp.getDuration() : 0L;
            if (mp != null) mp.release();
            durations.put(resId, duration);
        }
        currentPriority = priority;
        priorityEnd = SystemClock.uptimeMillis() + duration;
    }

    private int activePriority() {
        return SystemClock.uptimeMillis() < priorityEnd ? currentPriority : 0;
    }

    public void release() {
        // After release the player is null, so an init method must run again before any play call.
        if (player != null)
            player.release();
        player = null;
    }

    public void initializeHUDSounds() {
        mode = HUD_MODE;
        // Up to 7 simultaneous streams on the music stream.
        player = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        sounds = new HashMap<>();
        sounds.put(R.raw.shift_up, player.load(context, R.raw.shift_up, 2));
        sounds.put(R.raw.shift_down, player.load(context, R.raw.shift_down, 2));
        sounds.put(R.raw.shift_up_warning, player.load(context, R.raw.shift_up_warning, 2));
        sounds.put(R.raw.smoother_acceleration, player.load(context, R.raw.smoother_acceleration, 2));
        sounds.put(R.raw.smoother_braking, player.load(context, R.raw.smoother_braking, 2));
        sounds.put(R.raw.wrong_answer, player.load(context, R.raw.wrong_answer, 2));
        sounds.put(R.raw.correct_answer, player.load(context, R.raw.correct_answer, 2));
        // Stored percentage times the device level, e.g. 80 % with stream volume 6 of 15 gives 0.8
        // × 0.4 = 0.32.
        volume = Prefs.getInt("HSHUDVolumePref", 100) / 100.0f;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = volume * (actualVolume / maxVolume);
        }
    }

    public void initializeGameSounds() {
        mode = GAME_MODE;
        // Only the two answer samples are loaded, so HUD-only sounds return early in this mode
        // through the mode check.
        player = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        sounds = new HashMap<>();
        sounds.put(R.raw.wrong_answer, player.load(context, R.raw.wrong_answer, 2));
        sounds.put(R.raw.correct_answer, player.load(context, R.raw.correct_answer, 2));
        volume = Prefs.getInt("GSGameVolumePref", 100) / 100.0f;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = volume * (actualVolume / maxVolume);
        }
    }

    public void playShiftSound(int shiftId) {
        if (!active || mode != HUD_MODE) return;

        // E.g. an acceleration warning (4) lasting 2000 ms starts at uptime 1000; a shift at 2000
        // is skipped, and from 3000 on the active priority is 0 and shifts play again.
        if (activePriority() > SHIFT_PRIORITY)
            return;

        if (currentStreamId > 0) {
            player.stop(currentStreamId);
            currentStreamId = 0;
        }
        // Priority is claimed before playing; shiftId above 0 means up, while 0 or below plays the
        // shift-down sample.
        holdPriority(SHIFT_PRIORITY, shiftId > 0 ? R.raw.shift_up : R.raw.shift_down);
        shiftPlayed = true;
        if (shiftId > 0) {
            currentStreamId = player.play(sounds.get(R.raw.shift_up),
                    volume, volume, 0, 0, 1.0f);
            Log.d(TAG, "shift up " + String.valueOf(currentStreamId));
        } else {
            currentStreamId = player.play(sounds.get(R.raw.shift_down),
                    volume, volume, 0, 0, 1.0f);
            Log.d(TAG, "shift down " + String.valueOf(currentStreamId));
        }
    }

    public void resetShiftPlayed() {
        shiftPlayed = false;
    }

    public void playHintSound(int hintType) {
        if (!active || mode != HUD_MODE) return;

        int hintPriority;
        switch (hintType) {
            case 0: // shift
                hintPriority = SHIFT_WARNING_PRIORITY;
                break;
            case 1: // brake
                hintPriority = BRAKE_WARNING_PRIORITY;
                break;
            case 2: // accel
                hintPriority = ACCELERATION_WARNING_PRIORITY;
                break;
            case 3: // cruising
                hintPriority = CRUISING_WARNING_PRIORITY;
                break;
            default:
                // An unknown type gets 0, so it is blocked by any active sound; otherwise it stops
                // the current sound and plays nothing.
                hintPriority = 0;
                break;
        }
        if (activePriority() > hintPriority)
            return;

        if (currentStreamId > 0) {
            player.stop(currentStreamId);
            currentStreamId = 0;
        }

        switch (hintType) {
            case 0: // shift
                holdPriority(hintPriority, R.raw.shift_up_warning);
                currentStreamId = player.play(sounds.get(R.raw.shift_up_warning),
                        volume, volume, 0, 0, 1.0f);
                break;
            case 1: // brake
                holdPriority(hintPriority, R.raw.smoother_braking);
                currentStreamId = player.play(sounds.get(R.raw.smoother_braking),
                        volume, volume, 0, 0, 1.0f);
                break;
            case 2: // accel
                holdPriority(hintPriority, R.raw.smoother_acceleration);
                currentStreamId = player.play(sounds.get(R.raw.smoother_acceleration),
                        volume, volume, 0, 0, 1.0f);
                break;
            case 3: // cruising
                // The cruising hint reuses the wrong-answer sample.
                holdPriority(hintPriority, R.raw.wrong_answer);
                currentStreamId = player.play(sounds.get(R.raw.wrong_answer),
                        volume, volume, 0, 0, 1.0f);
                break;
        }
    }

    public void playPointsSound() {
        if (!active || mode != HUD_MODE) return;

        if (activePriority() > POINTS_PRIORITY)
            return;

        if (currentStreamId > 0) {
            player.stop(currentStreamId);
            currentStreamId = 0;
        }
        // Lowest priority, so points sounds never cut off a running shift or hint sound.
        holdPriority(POINTS_PRIORITY, R.raw.correct_answer);
        currentStreamId = player.play(sounds.get(R.raw.correct_answer),
                volume, volume, 0, 0, 1.0f);
    }

    /**
     * Ignores the active flag, mode and priorities, and leaves the old id in place when play
     * fails; it needs an initialized player.
     */
    public void playAnswerSound(int correct) {
        if (currentStreamId > 0) {
            player.stop(currentStreamId);
        }
        if (correct > 0)
            currentStreamId = player.play(sounds.get(R.raw.correct_answer),
                    volume, volume, 0, 0, 1.0f);
        else
            currentStreamId = player.play(sounds.get(R.raw.wrong_answer),
                    volume, volume, 0, 0, 1.0f);
    }
}
