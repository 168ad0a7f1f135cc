/*
 * Binds VehicleCalibration's view fields, wires its click handlers and offers an intent builder to
 * launch it. onCreate swaps in this instance's OnViewChangedNotifier while the parent onCreate
 * runs, restores the previous one, and then sets the layout. Each setContentView override notifies
 * listeners, which calls onViewChanged: it looks up every view by id, attaches the back and mirror
 * click listeners when those views exist, and finally calls afterViews, so the parent's view setup
 * runs only after binding.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleCalibration_
        extends VehicleCalibration
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView uses to report the new layout to registered
     * listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration done in init_ land on this instance's notifier; the
        // previous notifier is restored before any layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate means views are bound, and afterViews runs,
        // only once the collector and receiver exist.
        setContentView(R.layout.vehicle_calibration);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static VehicleCalibration_.IntentBuilder_ intent(Context context) {
        return new VehicleCalibration_.IntentBuilder_(context);
    }

    public static VehicleCalibration_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new VehicleCalibration_.IntentBuilder_(fragment);
    }

    public static VehicleCalibration_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VehicleCalibration_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id; click listeners below are attached
        // only to views that were found.
        calibrationMain = ((ConstraintLayout) hasViews.internalFindViewById(R.id.calibrationMain));
        requirements = ((LinearLayout) hasViews.internalFindViewById(R.id.requirements));
        countDown = ((TextView) hasViews.internalFindViewById(R.id.countDown));
        stopsStatic = ((TextView) hasViews.internalFindViewById(R.id.stopsStatic));
        stops = ((TextView) hasViews.internalFindViewById(R.id.stops));
        calibrationBack = ((Button) hasViews.internalFindViewById(R.id.calibrationBack));
        startCalibrationButton = ((Button) hasViews.internalFindViewById(R.id.startCalibrationButton));
        messageText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.messageText));
        if (calibrationBack!= null) {
            calibrationBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VehicleCalibration_.this.Back();
                }
            });
        }
        if (calibrationMain != null) {
            calibrationMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    VehicleCalibration_.this.swapHUDMode();
                }
            });
        }
        // Runs the parent's view setup last, once every field is assigned.
        afterViews();
    }

    /**
     * Builds the launch intent for this activity from a context, a platform fragment or a support
     * fragment, and starts it from whichever was given.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<VehicleCalibration_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, VehicleCalibration_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), VehicleCalibration_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VehicleCalibration_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
