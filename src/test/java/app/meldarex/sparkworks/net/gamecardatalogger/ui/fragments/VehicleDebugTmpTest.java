package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleDebugTmpTest {
    static void dump(View v, String ind) {
        Object anim = v.getAnimation();
        if (anim != null || v.isFocused() ) System.out.println("DBG " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " anim=" + anim + " focused=" + v.isFocused() + " lr=" + v.isLayoutRequested() + " dirty=" + v.isDirty());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    static android.os.Message getNext(android.os.Message m) throws Exception {
        java.lang.reflect.Field f = android.os.Message.class.getDeclaredField("next");
        f.setAccessible(true);
        return (android.os.Message) f.get(m);
    }

    @Test
    public void debug() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
        BackendServer server = new BackendServer();
        server.start(port);
        Prefs.putString("server_base_url", "http://127.0.0.1:" + port + "/");
        MainActivity2_ main = VehicleJobsTest.main();
        ViewPagerFragment pager = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        pager.selectItem(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.addVehicleButton).performClick();
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0; i < 3000; i++) {
            if (i > 1000 && i < 1030) {
                java.lang.reflect.Field f = android.os.MessageQueue.class.getDeclaredField("mMessages");
                f.setAccessible(true);
                android.os.Message m = (android.os.Message) f.get(Looper.getMainLooper().getQueue());
                StringBuilder sb = new StringBuilder();
                for (int k = 0; m != null && k < 8; k++, m = getNext(m)) sb.append(" [").append(m.getWhen() - SystemClock.uptimeMillis()).append(' ').append(m.getCallback()).append(' ').append(m.getTarget()).append(' ').append(m.what).append(']');
                System.out.println("DBG Q " + sb);
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (i % 500 == 0) { System.out.println("DBG i=" + i + " clock=" + (SystemClock.uptimeMillis() - t0)); dump(main.getWindow().getDecorView(), ""); }
        }
        server.stop();
    }
}
