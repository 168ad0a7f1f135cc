/*
 * A vehicle-edit step that runs an automatic gear calibration and stores what it finds in the
 * VehicleEditViewModel that belongs to the nearest NewVehicleEntryFragment_ ancestor, so sibling
 * steps see the same values. Clicking calibrate opens a device-list fragment and passes it this
 * fragment. Once setCalibrationPending(true) has been called, onResume waits one second and then
 * starts the calibration activity, but only if an "obd" preference is stored. onPause cancels a
 * launch that has not run yet and marks it pending again. onActivityResult copies the cluster
 * centres, their spreads and the acceleration bounds into the model.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics.ClusterResults;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics.Statistics;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit3AutomaticBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.VehicleCalibration;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.VehicleCalibration_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DeviceListConfigurationFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DeviceListConfigurationFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IVehicleEditCollectData;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_vehicle_edit_3_automatic)
public class VehicleEdit3Automatic extends FragmentPartBase implements IVehicleEditCollectData {
    private static final String TAG = "VehicleEdit3A";
    @ViewById
    Button calibrateButton;
    @ViewById
    ImageView calibrationDone;
    private FragmentPartVehicleEdit3AutomaticBinding binding;



    private VehicleEditViewModel model;
    /**
     * Only onResume consumes this flag, and only when an "obd" preference exists; until then it
     * stays set across resumes.
     */
    private boolean calibrationPending = false;
    /**
     * Non-null only while a delayed launch is queued, and onPause treats that as the sign that it
     * must cancel.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPartVehicleEdit3AutomaticBinding.inflate(inflater, container, false);
        Fragment frag = this;
        // Walks up the parent chain so the model is scoped to the entry fragment rather than to
        // this step; if no such ancestor exists, model stays null.
        while (frag != null && !(frag instanceof NewVehicleEntryFragment_)) {
            frag = frag.getParentFragment();
        }
        if (frag != null)
            model = ViewModelProviders.of(frag).get(VehicleEditViewModel.class);

        return binding.getRoot();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Always passes enter=true, so the base class handles every transition as an entering one.
        return super.onCreateAnimation(transit, true, nextAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the CAR_CALIBRATION request is handled; any other result
        // leaves the model untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == VehicleCalibration.CAR_CALIBRATION) {
            Log.d(TAG, "Vehicle Calibrated");
            ClusterResults clusterResults = (ClusterResults) data.getExtras().getSerializable("Cluster_Results");
            // With no "Cluster_Results" extra, handling stops before the calculated flag is set,
            // so nothing in the model changes.
            if (clusterResults == null) {
                return;
            }

            model.setGearCalculated(true);

            // Centre i and cluster i both go to gear slot i, so three centres fill slots 0, 1 and
            // 2.
            for(int i = 0; i<clusterResults.getCenters().size(); i++) {
                model.setCGear(clusterResults.getCenters().get(i).floatValue(), i);
                float std = (float) Statistics.std(clusterResults.getClusters().get(i));
                // The spread is floored at 0.1: a computed 0.03 is stored as 0.1, while 0.25 is
                // stored unchanged.
                model.setGearStd(std > 0.1 ? std : 0.1f, i);
            }

            // Any bound missing from the result falls back to the default given here.
            model.setcMinAcceleration(data.getFloatExtra("Min_Acceleration", 12340));
            model.setcMaxAcceleration(data.getFloatExtra("Max_Acceleration", 12340));
            model.setcMinDeceleration(data.getFloatExtra("Min_Deceleration", 12340));
            model.setcMaxDeceleration(data.getFloatExtra("Max_Deceleration", 12340));
        }
    }

    @AfterViews
    public void afterViews(){
        if(activity == null)
            return;

        // The observer keeps the binding flag in step with the model, while the branch below sets
        // the icon and button label once from the current value, treating null as not calibrated.
        model.isGearCalculated().observe(getViewLifecycleOwner(),(b) -> binding.setGearsCalculated(b));
        if(model.isGearCalculated().getValue() != null && model.isGearCalculated().getValue()){
            calibrationDone.setVisibility(View.VISIBLE);
            calibrateButton.setText(appContext.getResources().getString(R.string.Re_Calibrate));
        } else {
            calibrationDone.setVisibility(View.INVISIBLE);
            calibrateButton.setText(appContext.getResources().getString(R.string.Calibrate));
        }

    }



    @Override
    public boolean checkValues() {
        // This step has no typed inputs, so it always reports valid values.
        return true;
    }

    @Override
    public void requestFocus() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // If no "obd" preference is stored, the flag stays set and the check runs again on the
        // next resume.
        if (calibrationPending && Prefs.getString("obd", null) != null) {
            calibrationPending = false;
            ServiceUtils.showShortToast(appContext, getResources().getString(R.string.StartingCalibration));
            handler = new Handler();
            // The handler is cleared before launching, so a later onPause no longer sees a queued
            // launch to cancel.
            handler.postDelayed(() -> {
                handler = null;
                startCalibration();
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        // A launch still waiting on the delay is dropped and left pending for the next resume.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            calibrationPending = true;
        }
        super.onPause();
    }

    private void startCalibration(){
        // The same request code is passed as an extra and to startActivityForResult, which is what
        // lets onActivityResult recognise the reply.
        Intent i = new Intent(activity, VehicleCalibration_.class);
        i.putExtra("Vehicle_tire_diameter", model.getTyreDiameter().getValue());
        i.putExtra("Vehicle_num_of_gears", model.getNumberOfGears().getValue());
        i.putExtra("requestCode", VehicleCalibration.CAR_CALIBRATION);
        i.putExtra("obd", Prefs.getString("obd",null));
        startActivityForResult(i, VehicleCalibration.CAR_CALIBRATION);
    }


    @Click({R.id.calibrateButton})
    public void calibrate() {
        // The device list receives this fragment through setCalibration.
        DeviceListConfigurationFragment deviceListConfigurationFragment = DeviceListConfigurationFragment_.builder().build();
        deviceListConfigurationFragment.setCalibration(this);
        activity.moveTo(deviceListConfigurationFragment);
    }

    public void setCalibrationPending(boolean calibrationPending){
        this.calibrationPending = calibrationPending;
    }


}
