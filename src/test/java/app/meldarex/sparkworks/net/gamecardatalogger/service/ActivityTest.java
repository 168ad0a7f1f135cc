package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Intent;
import android.os.Environment;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void recognisedActivityIsBroadcastAndLogged() throws Exception {
        Devices.service(GCFileLoggerService.class, null);
        List<Intent> updates = Devices.record("app.meldarex.sparkworks.net.meldarex.activity.UPDATE");
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.START"));
        Devices.idle();

        // the intent activity recognition delivers to the PendingIntent MainActivity gives it
        Intent result = new Intent(app(), GCActivityService.class).putExtra(ActivityRecognitionResult.EXTRA,
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 92)));
        Devices.service(GCActivityService.class, result).startCommand(0, 1);
        Devices.idleUntil(() -> !updates.isEmpty(), 5000);
        assertEquals("IN_VEHICLE", updates.get(0).getStringExtra("activity"));

        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.STOP"));
        Devices.idle();
        File[] csv = new File(Environment.getExternalStorageDirectory(), "meldarex").listFiles((d, n) -> n.endsWith(".csv"));
        assertTrue(Files.readAllLines(csv[0].toPath()).contains("# IN_VEHICLE"));
    }
}
