package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Intent;
import android.os.Environment;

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
public class EventLoggerTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void logLinesGoToTheLogFiles() throws Exception {
        Devices.phone(); // offline: Mixpanel keeps its events
        Devices.service(EventLoggerService.class, null);

        // what GCObdService sends for each job and for the available PIDs
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.logger.LOGLOCAL")
                .putExtra("loggerMessage", "COMMAND Vehicle Speed res: RUNNING"));
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.logger.LOG").putExtra("availablePids", "003B8001"));
        Devices.idle();

        File dir = new File(Environment.getExternalStorageDirectory(), "meldarex");
        List<String> log = Files.readAllLines(new File(dir, "log.txt").toPath());
        assertEquals(1, log.size());
        assertTrue(log.get(0).matches("\\d+\tCOMMAND Vehicle Speed res: RUNNING"));
        assertEquals("003B8001", Files.readAllLines(new File(dir, "pids.txt").toPath()).get(0));
    }
}
