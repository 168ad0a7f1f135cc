package app.meldarex.sparkworks.net.gamecardatalogger.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScratchTest {
    GameSession s;
    @Before public void up() throws Exception { s = new GameSession(); }
    @After public void down() { s.server.stop(); }
    static Fragment content(MainActivity2_ m) { return m.getSupportFragmentManager().findFragmentById(R.id.main_content); }
    static View click(View v) { v.performClick(); ShadowLooper.idleMainLooper(); return v; }
    static ViewPagerFragment profilePager(MainActivity2_ main) { click(main.findViewById(R.id.profileContainer).findViewById(R.id.body_frame)); return (ViewPagerFragment) content(main); }
    static View page(ViewPagerFragment p, int i) { p.selectItem(i); ShadowLooper.idleMainLooper(); return p.getCurrentFragment().getView(); }
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String txt = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + txt + (v.getVisibility()==0?"":" vis="+v.getVisibility()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test public void trophiesBadgesAlbum() throws Exception {
        Mission m = s.comm.getMissions().iterator().next();
        DriverMission dm = s.comm.addDriverMission(m, s.driver);
        s.comm.updateCompletedMission(dm);
        Badge b = s.comm.getBadges().iterator().next();
        s.comm.addDriverBadge(b, s.driver);
        for (KnowledgeCard k : s.comm.getKnowledgeCards()) s.comm.addDriverKnowledgeCard(k, s.driver);
        com.pixplicity.easyprefs.library.Prefs.putInt("engineCardsNotifications", 2);
        MainActivity2_ main = s.openMain();
        dump(main.findViewById(R.id.profileContainer), "");
        page(profilePager(main), 1);
        click(main.findViewById(R.id.trophyImage));
        System.out.println("=== TROPHIES"); dump(content(main).getView(), "");
        main.onBackPressed(); ShadowLooper.idleMainLooper();
        click(main.findViewById(R.id.badgeImage));
        System.out.println("=== BADGES"); dump(content(main).getView(), "");
        main.onBackPressed(); ShadowLooper.idleMainLooper();
        click(main.findViewById(R.id.cardsImage));
        System.out.println("=== ALBUM"); dump(content(main).getView(), "");
        RecyclerView albums = content(main).getView().findViewById(R.id.albumList);
        click(albums.getChildAt(1).findViewById(R.id.albumTitle));
        System.out.println("=== CAT"); dump(((ViewPagerFragment) content(main)).getCurrentFragment().getView(), "");
        RecyclerView cards = ((ViewPagerFragment) content(main)).getCurrentFragment().getView().findViewById(R.id.cards);
        click(cards.getChildAt(0).findViewById(R.id.cardImage));
        System.out.println("=== CARD"); dump(main.getSupportFragmentManager().findFragmentById(R.id.overlay_container).getView(), "");
    }

    @Test public void crewOps() throws Exception {
        Driver demo = s.driver, rival = s.signIn("rival"), third;
        Crew c = new Crew(); c.setCrewName("Alpha");
        // rival owns crew; demo is member; later tests
        s.signIn("demo");
        MainActivity2_ main = s.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.new_crew_btn));
        View edit = content(main).getView();
        ((TextView) edit.findViewById(R.id.crewName)).setText("Road Runners");
        main.onBackPressed(); ShadowLooper.idleMainLooper();
        System.out.println("DIRTY dialog " + ShadowDialog.getLatestDialog());
        click(edit.findViewById(R.id.saveButton));
        GameSession.await(() -> s.comm.getAllCrews().size() == 1);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        // rival applies via server; demo rejects
        s.signIn("rival");
        s.comm.addCrewMembership(s.comm.getAllCrews().iterator().next(), rival);
        s.signIn("demo");
        main = s.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        ViewPagerFragment vp = (ViewPagerFragment) content(main);
        System.out.println("PAGES " + vp.getCount());
        View recruits = page(vp, 0);
        RecyclerView list = recruits.findViewById(R.id.driver_list);
        click(list.getChildAt(0).findViewById(R.id.delete_button));
        GameSession.await(() -> s.comm.getCrewMemberships().size() == 1);
        System.out.println("REJECTED " + ShadowToast.getTextOfLatestToast());
        // rival becomes member (status 1), demo dismisses
        s.comm.addCrewMembership(s.comm.getAllCrews().iterator().next(), rival, 1);
        main = s.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        vp = (ViewPagerFragment) content(main);
        View members = page(vp, 1);
        dump(members, "");
        list = members.findViewById(R.id.driver_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.driver_name);
            if (n.getText().toString().equals("rival")) click(list.getChildAt(i).findViewById(R.id.delete_button));
        }
        GameSession.await(() -> s.comm.getCrewMemberships().size() == 1);
        System.out.println("DISMISSED " + ShadowToast.getTextOfLatestToast());
        // edit the crew (PUT) from crew profile
        View prof = page(vp, 2);
        click(prof.findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        View e2 = content(main).getView();
        ((TextView) e2.findViewById(R.id.crewName)).setText("Road Runners 2");
        click(e2.findViewById(R.id.saveButton));
        GameSession.await(() -> s.comm.getAllCrews().iterator().next().getCrewName().equals("Road Runners 2"));
        System.out.println("EDITED");
        // rival member leaves
        s.comm.addCrewMembership(s.comm.getAllCrews().iterator().next(), rival, 1);
        s.signIn("rival");
        main = s.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        vp = (ViewPagerFragment) content(main);
        System.out.println("RIVAL PAGES " + vp.getCount());
        View rp = page(vp, vp.getCount() - 1);
        System.out.println("BTN " + ((TextView) rp.findViewById(R.id.crew_profile_button)).getText());
        click(rp.findViewById(R.id.crew_profile_button));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        GameSession.await(() -> s.comm.getCrewMemberships().size() == 1);
        System.out.println("LEFT");
        // demo disbands
        s.signIn("demo");
        main = s.openMain();
        click(page(profilePager(main), 1).findViewById(R.id.crew_card).findViewById(R.id.body_frame));
        vp = (ViewPagerFragment) content(main);
        View dp = page(vp, vp.getCount() - 1);
        System.out.println("BTN " + ((TextView) dp.findViewById(R.id.crew_profile_button)).getText());
        click(dp.findViewById(R.id.crew_profile_button));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        GameSession.await(() -> s.comm.getAllCrews().isEmpty() && s.comm.getCrewMemberships().isEmpty());
        System.out.println("DISBANDED");
    }
}
