/*
 * Shared base for fragment parts. It holds the application context and the MainActivity2 host
 * between attach and detach, and registers a subclass-supplied broadcast receiver for the
 * fragment's lifetime. It also replaces the exit animation of nested fragments and passes
 * visibility notices down the child fragment tree. actionReceiver must be set before onCreate runs
 * for it to be registered.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;

/**
 * Base for fragment parts; activity is set only when the host is MainActivity2.
 */
public class FragmentPartBase extends Fragment {

    protected final Context appContext = App.getInstance().getApplicationContext();
    protected MainActivity2 activity;

    protected IntentFilter filter = new IntentFilter();
    protected BroadcastReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it stays active from
        // creation to destruction, not just while the view exists.
        if(actionReceiver!=null) activity.registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(actionReceiver!=null) activity.unregisterReceiver(actionReceiver);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nested fragment that is leaving gets a 500 ms alpha 1-to-1 animation, so it stays
        // fully drawn for that time instead of running the default exit.
        if (!enter && getParentFragment() != null) {
            //return an empty animation
            Animation nullAnimation = new AlphaAnimation(1, 1);
            nullAnimation.setDuration(500);
            return nullAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void onVisible(){
        if(isAdded()){
           // Only an added fragment recurses, and only children that are parts receive the call,
           // so the notice reaches the whole nested tree.
           for (Fragment f:  getChildFragmentManager().getFragments()) if (f instanceof FragmentPartBase) ((FragmentPartBase)f).onVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof  MainActivity2){
            activity = (MainActivity2) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    protected int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The scaled size is rounded, so at density 1.5 a 15 dp value gives 22.5 and returns 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }
}
