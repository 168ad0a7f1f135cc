package app.meldarex.sparkworks.net.gamecardatalogger;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    @Test
    public void smoke() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        GameSession s = new GameSession();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment_app()).getNextStartedService()) != null) {
            System.out.println("SVC " + svc.getComponent().getClassName());
            try {
                Robolectric.buildService((Class) Class.forName(svc.getComponent().getClassName()), svc).create().startCommand(0, 0);
            } catch (Throwable t) { System.out.println("SVCFAIL " + t); t.printStackTrace(System.out); }
        }
        RecyclerView list = main.findViewById(R.id.material_drawer_recycler_view);
        System.out.println("DRAWER items " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        for (int pos : new int[]{1, 3, 4, 5, 7, 8, 9, 10, 11, 1, 2, 12}) {
            try {
                list.findViewHolderForAdapterPosition(pos).itemView.performClick();
                for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
                System.out.println("POS " + pos + " FRAGS " + main.getSupportFragmentManager().getFragments() + " next " + shadowOf(main).getNextStartedActivity());
            } catch (Throwable t) { System.out.println("POSFAIL " + pos + " " + t); t.printStackTrace(System.out); }
        }
    }
    static android.app.Application RuntimeEnvironment_app() { return org.robolectric.RuntimeEnvironment.getApplication(); }
}
