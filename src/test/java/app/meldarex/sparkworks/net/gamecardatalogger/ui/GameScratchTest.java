package app.meldarex.sparkworks.net.gamecardatalogger.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameScratchTest {
    GameSession s;
    @Before public void up() throws Exception { org.robolectric.shadows.ShadowLog.stream = System.out; s = new GameSession(); }
    @After public void down() { s.server.stop(); }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String txt = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String pb = v instanceof ProgressBar ? " " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax() : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + txt + pb + (v.getVisibility()==0?"":" vis="+v.getVisibility()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static Fragment content(MainActivity2_ m) { return m.getSupportFragmentManager().findFragmentById(R.id.main_content); }

    @Test public void explore() throws Exception {
        MainActivity2_ main = s.openMain();
        System.out.println("=== HOME"); dump(main.findViewById(R.id.main_content), "");
        main.findViewById(R.id.profileContainer).findViewById(R.id.body_frame).performClick();
        ShadowLooper.idleMainLooper();
        ViewPagerFragment vpf = (ViewPagerFragment) content(main);
        System.out.println("=== PROFILE " + vpf.getCurrentFragment()); dump(vpf.getCurrentFragment().getView(), "");
        vpf.selectItem(0); ShadowLooper.idleMainLooper();
        System.out.println("=== SKILLS"); dump(vpf.getCurrentFragment().getView(), "");
        vpf.selectItem(2); ShadowLooper.idleMainLooper(); Thread.sleep(2500); ShadowLooper.idleMainLooper(); ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        System.out.println("=== LEADER"); dump(vpf.getCurrentFragment().getView(), "");
    }
}
