/*
 * Shows the current vehicle's name, idle fuel consumption, engine size, fuel type, gear count and
 * image, or a placeholder when there is none. The vehicle starts from SyncService and is then
 * replaced by each value published by the activity-wide SelectedVehicleViewModel. Each change
 * re-runs afterViews to refresh the views. A tap either opens the vehicle screen or prompts the
 * user to pick a vehicle.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleScreenFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.SelectedVehicleViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vehicle_part)
public class VehiclePartFragment extends FragmentPartBase {

    @ViewById
    protected TextView vehicleName, fuelConsumptionUnit, fuelConsumptionValue, vehicleDetails;
    @ViewById
    protected CircularImageView vehicleImage;

    private VehicleInfo vehicle = SyncService.getMyVehicle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is fetched from the host activity, so a selection made by another fragment of
        // the same activity reaches this one; observing with this fragment as owner stops updates
        // once it is destroyed.
        SelectedVehicleViewModel model = ViewModelProviders.of(activity).get(SelectedVehicleViewModel.class);
        model.getSelected().observe(this, vehicle -> {
            this.vehicle = vehicle;
            afterViews();
        });
    }

    @AfterViews
    public void afterViews() {
        // A null vehicle, whether from SyncService or the model, shows the no-vehicle texts,
        // clears the image and hides the unit label.
        if (vehicle==null){
            vehicleName.setText(R.string.NoVehicle);
            fuelConsumptionValue.setText(null);
            vehicleDetails.setText(R.string.NoVehicleDesc);
            vehicleImage.setImageDrawable(null);
            fuelConsumptionUnit.setVisibility(View.GONE);
        } else {
            vehicleName.setText(vehicle.getFriendlyName());
            // Formats to one decimal in the device locale, so 2.345 shows as 2.3, or as 2,3 where
            // a comma is the decimal mark.
            fuelConsumptionValue.setText(String.format(Locale.getDefault(),"%.1f", vehicle.getIdleConsumption()));
            fuelConsumptionUnit.setVisibility(View.VISIBLE);
            // Codes 1 to 6 each pick a name; any other code keeps the default Petrol, the same
            // result as code 2.
            String fuel = "Petrol";
            switch (vehicle.getFuelType()) {
                case 1:
                    fuel = "Diesel";
                    break;
                case 2:
                    fuel = "Petrol";
                    break;
                case 3:
                    fuel = "Liquid Gas";
                    break;
                case 4:
                    fuel = "Electric";
                    break;
                case 5:
                    fuel = "Hybrid";
                    break;
                case 6:
                    fuel = "Propane";
                    break;
            }
            vehicleDetails.setText(getResources().getString(R.string.VehicleDetails, vehicle.getEngineCC(), fuel, vehicle.getNumberOfGears()));
            vehicleImage.setImageDrawable(vehicle.getImageDrawable(activity));
        }
    }

    @Click(R.id.body_frame)
    protected void vehicleClicked() {
        // Without a vehicle, the tap shows a hint and advances the activity's current pager, if
        // one exists, to its next page.
        if (vehicle == null) {
            ServiceUtils.showShortToast(activity, R.string.selectVehicle);
            ViewPagerFragment vp = activity.getCurrentVPF();
            if (vp!=null) vp.nextItem();
        } else {
            activity.moveTo(VehicleScreenFragment_.builder().build());
        }
    }
}
