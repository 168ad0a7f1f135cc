package app.meldarex.sparkworks.net.gamecardatalogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {
    @Test
    public void smoke() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments());
    }
}
