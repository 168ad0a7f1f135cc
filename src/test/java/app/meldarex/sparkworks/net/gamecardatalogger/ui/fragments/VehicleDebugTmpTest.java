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
    static boolean TRACE;
    static int printed;

    @org.robolectric.annotation.Implements(value = android.view.ViewRootImpl.class, isInAndroidSdk = false)
    public static class TraceView extends org.robolectric.shadows.ShadowViewRootImpl {
        @org.robolectric.annotation.RealObject Object me;
        @org.robolectric.annotation.Implementation
        protected void scheduleTraversals() {
            if (TRACE && printed < 8) {
                printed++;
                StringBuilder sb = new StringBuilder("DBG RL\n");
                for (StackTraceElement e : new Throwable().getStackTrace()) if (!e.getClassName().contains("robolectric") && !e.getClassName().startsWith("java.") && !e.getClassName().startsWith("jdk.")) sb.append("   ").append(e).append("\n");
                System.out.println(sb);
            }
            org.robolectric.util.reflector.Reflector.reflector(ViewRef.class, me).scheduleTraversals();
        }
    }

    @org.robolectric.util.reflector.ForType(android.view.ViewRootImpl.class)
    interface ViewRef {
        @org.robolectric.util.reflector.Direct
        void scheduleTraversals();
    }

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

    static String describe(Object cb) {
        try {
            StringBuilder sb = new StringBuilder(String.valueOf(cb));
            for (java.lang.reflect.Field f : cb.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object outer = f.get(cb);
                sb.append(" ").append(f.getName()).append("=").append(outer);
                if (outer != null && outer.getClass().getName().contains("FontCallback") || outer != null && outer.getClass().getName().contains("TextHelper")) {
                    for (java.lang.reflect.Field g : outer.getClass().getDeclaredFields()) {
                        g.setAccessible(true);
                        Object w = g.get(outer);
                        if (w instanceof java.lang.ref.WeakReference) w = ((java.lang.ref.WeakReference) w).get();
                        sb.append(" ").append(g.getName()).append("=").append(w);
                        if (w instanceof View) { View v = (View) w; while (v != null) { sb.append(" <").append(v.getClass().getSimpleName()).append(v.getId() > 0 ? ":" + v.getResources().getResourceEntryName(v.getId()) : ""); v = v.getParent() instanceof View ? (View) v.getParent() : null; } }
                    }
                }
            }
            return sb.toString();
        } catch (Exception e) { return String.valueOf(e); }
    }

    static void lrDump(View v) {
        if (v.isLayoutRequested() && !(v instanceof android.view.ViewStub) && !v.getClass().getSimpleName().contains("ViewStub")) System.out.println("DBG LR " + v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lrDump(((ViewGroup) v).getChildAt(i));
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
        final int[] counts = new int[2];
        main.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> counts[0]++);
        main.getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(() -> counts[1]++);
        for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        android.support.v4.app.Fragment nve = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel vm = android.arch.lifecycle.ViewModelProviders.of(nve).get(app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel.class);
        vm.getBrand().observeForever(v -> System.out.println("DBG VM brand=" + v));
        vm.getModel().observeForever(v -> System.out.println("DBG VM model=" + v));
        vm.getMky().observeForever(v -> System.out.println("DBG VM mky=" + v));
        vm.getFuelType().observeForever(v -> System.out.println("DBG VM fuel=" + v + " " + new Throwable().getStackTrace()[8] + " " + new Throwable().getStackTrace()[9] + " " + new Throwable().getStackTrace()[10]));
        android.view.Choreographer ch = android.view.Choreographer.getInstance();
        java.lang.reflect.Field qf = android.view.Choreographer.class.getDeclaredField("mCallbackQueues");
        qf.setAccessible(true);
        Object[] queues = (Object[]) qf.get(ch);
        for (int i = 0; i < 2000; i++) {
            if (i < 1990) { shadowOf(Looper.getMainLooper()).runOneTask(); continue; }
            StringBuilder sb = new StringBuilder("DBG CB");
            for (int q = 0; q < queues.length; q++) {
                java.lang.reflect.Field hf = queues[q].getClass().getDeclaredField("mHead");
                hf.setAccessible(true);
                Object rec = hf.get(queues[q]);
                while (rec != null) {
                    java.lang.reflect.Field af = rec.getClass().getDeclaredField("action");
                    af.setAccessible(true);
                    Object a = af.get(rec);
                    sb.append(" q").append(q).append("=").append(a == null ? "null" : a.getClass().getName());
                    if (a != null) for (java.lang.reflect.Field ff : a.getClass().getDeclaredFields()) { ff.setAccessible(true); Object o = ff.get(a); String d = String.valueOf(o); if (o instanceof android.view.animation.Animation) { android.view.animation.Animation an = (android.view.animation.Animation) o; d = an.getClass().getSimpleName() + " dur=" + an.getDuration() + " start=" + an.getStartTime() + " rep=" + an.getRepeatCount() + " ended=" + an.hasEnded() + " fill=" + an.getFillAfter(); } if (o instanceof org.robolectric.shadows.ShadowView) { try { java.lang.reflect.Field rf = org.robolectric.shadows.ShadowView.class.getDeclaredField("realView"); rf.setAccessible(true); View rv = (View) rf.get(o); d = rv.toString() + " parent=" + rv.getParent(); } catch (Exception e) { d = e.toString(); } } sb.append("{").append(ff.getName()).append("=").append(d).append("}"); }
                    java.lang.reflect.Field nf = rec.getClass().getDeclaredField("next");
                    nf.setAccessible(true);
                    rec = nf.get(rec);
                }
            }
            System.out.println(sb);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        server.stop();
    }
}
