/*
 * Wires up the HUD screen as it starts. onCreate swaps in this instance's view notifier, registers
 * the activity on it and copies the obd, miband and polar string extras into inherited fields, all
 * before the parent's onCreate runs. Setting the activity_hud layout then fires onViewChanged,
 * which finds each HUD widget by id, attaches the mode-swap and stop click handlers and finally
 * calls afterViews. The static intent methods return a builder that stores those three extras
 * under the same keys injectExtras_ reads back.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.AggressivenessMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.EcoscoreMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.FuelMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.GMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.LPMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.OptimalShiftUpMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.SmoothBrakingMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Speedometer;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Tacometer;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.XPMeter;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the device extras and binds the annotated views and clicks. This is the
 * class the callers start, so it is the one declared as the activity.
 */
public final class HUD_
        extends HUD
        implements HasViews, OnViewChangedListener
{

    /**
     * Views are bound only when this notifier fires, which each setContentView override does after
     * a layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder's setters and by injectExtras_, so changing a string
     * changes both sides.
     */
    public static final String OBD_EXTRA = "obd";
    public static final String MIBAND_EXTRA = "miband";
    public static final String POLAR_EXTRA = "polar";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and global, so this instance's one is swapped in only while init_
        // and super.onCreate run, and the previous one is put back afterwards. Listeners
        // registered in that span land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so obd, miband and polar already hold the intent's values
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so the view fields are unset until this line.
        setContentView(R.layout.activity_hud);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast takes its type from the caller, so a layout view of another class fails with
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite a field. Missing keys, or no extras at all, leave the
     * current values. Bundle.getString gives null when the stored value is not a String.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(OBD_EXTRA)) {
                this.obd = extras_.getString(OBD_EXTRA);
            }
            if (extras_.containsKey(MIBAND_EXTRA)) {
                this.miband = extras_.getString(MIBAND_EXTRA);
            }
            if (extras_.containsKey(POLAR_EXTRA)) {
                this.polar = extras_.getString(POLAR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads from the new intent. A field whose key is absent from it keeps the value from
        // the earlier intent.
        injectExtras_();
    }

    /**
     * All three overloads notify, so each new content view rebinds every field and runs afterViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HUD_.IntentBuilder_ intent(Context context) {
        return new HUD_.IntentBuilder_(context);
    }

    public static HUD_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HUD_.IntentBuilder_(fragment);
    }

    public static HUD_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HUD_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up each widget by id in the current layout. An id the layout lacks leaves its field
     * null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        hudMain = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudMain));
        speedometer = ((Speedometer) hasViews.internalFindViewById(R.id.speedometer));
        tacometer = ((Tacometer) hasViews.internalFindViewById(R.id.tacometer));
        gMeter = ((GMeter) hasViews.internalFindViewById(R.id.gMeter));
        fuelMeter = ((FuelMeter) hasViews.internalFindViewById(R.id.fuelMeter));
        ecoscoreMeter = ((EcoscoreMeter) hasViews.internalFindViewById(R.id.ecoscoreMeter));
        aggressivenessMeter = ((AggressivenessMeter) hasViews.internalFindViewById(R.id.aggressivenessMeter));
        xpMeter = ((XPMeter) hasViews.internalFindViewById(R.id.xpMeter));
        lpMeter = ((LPMeter) hasViews.internalFindViewById(R.id.lpMeter));
        optimalShiftUpMeter = ((OptimalShiftUpMeter) hasViews.internalFindViewById(R.id.optimalShiftUpMeter));
        smoothBrakingMeter = ((SmoothBrakingMeter) hasViews.internalFindViewById(R.id.smoothBrakingMeter));
        riskIndicator = ((ImageView) hasViews.internalFindViewById(R.id.riskIndicator));
        hints = ((FrameLayout) hasViews.internalFindViewById(R.id.hints));
        hudEcoscore = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudEcoscore));
        hudGearIndicator = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudGearIndicator));
        hudFuelConsumption = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudFuelConsumption));
        hudRpmIndicator = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudRpmIndicator));
        hudDigitalSpeedometer = ((RelativeLayout) hasViews.internalFindViewById(R.id.hudDigitalSpeedometer));
        hudStop = ((Button) hasViews.internalFindViewById(R.id.hudStop));
        // Handlers are attached only when the view exists. Tapping the main area calls
        // swapHUDMode, and the stop button calls stop.
        if (hudMain!= null) {
            hudMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HUD_.this.swapHUDMode();
                }
            });
        }
        if (hudStop!= null) {
            hudStop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HUD_.this.stop();
                }
            });
        }
        // Called last, so afterViews sees every field assigned, including any that came out null.
        afterViews();
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<HUD_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, HUD_.class);
        }

        /**
         * The context is the fragment's activity, so the fragment should be attached when the
         * builder is made. The fragment is kept so the result comes back to it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HUD_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HUD_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is picked in this order: support fragment, framework fragment, an
            // Activity context, then any other context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can't receive a result, so requestCode goes
                        // unused and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the string under the key that injectExtras_ reads, and returns the builder so
         * calls can be chained.
         */
        public HUD_.IntentBuilder_ obd(String obd) {
            return super.extra(OBD_EXTRA, obd);
        }

        public HUD_.IntentBuilder_ miband(String miband) {
            return super.extra(MIBAND_EXTRA, miband);
        }

        public HUD_.IntentBuilder_ polar(String polar) {
            return super.extra(POLAR_EXTRA, polar);
        }
    }

}
