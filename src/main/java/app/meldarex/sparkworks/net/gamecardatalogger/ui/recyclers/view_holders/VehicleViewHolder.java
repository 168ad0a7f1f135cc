/*
 * Shows one vehicle card that expands or collapses between two constraint layouts as the selection
 * changes, and offers delete, edit and select actions. Both ConstraintSets are cloned once from
 * the mini and maxi card layouts and applied to the root with an animated transition. The state
 * field records which set is applied, so the card animates only when the selection differs from
 * what it shows. onBind records the vehicle and its adapter position, which the click handlers
 * read later, so they act on whatever was bound last. Delete and edit need a network connection;
 * select only tells the adapter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.VehiclesAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.transitionseverywhere.TransitionManager;

import java.util.Locale;

public class VehicleViewHolder extends RecyclerView.ViewHolder {

    private MainActivity2 mActivity;
    private VehicleInfo vehicleInfo;
    private VehiclesAdapter mAdapter;
    private ConstraintLayout root;
    /**
     * These sets hold only constraints cloned from the two card layouts; applyTo moves this
     * holder's own views to match them.
     */
    private ConstraintSet constraintSetMini,constraintSetMaxi;
    private ImageView vehicleImage, deleteButton;
    private TextView vehicleName, vehicleDetails, fuelConsumptionValue;
    private View editVehicleFrame;
    /**
     * Stays -1 until the first bind; delete passes it to the adapter to remove the row.
     */
    private int position = -1;
    private static final int MINI = 0, MAXI = 1;
    /**
     * Tracks which constraint set is on the root. It starts as MINI, with no set applied yet.
     */
    private int state = MINI;


    public VehicleViewHolder(MainActivity2 mActivity, VehiclesAdapter mAdapter,
                             final View view) {
        super(view);
        this.mActivity = mActivity;
        this.mAdapter = mAdapter;
        root = view.findViewById(R.id.constraint_root);
        vehicleImage = view.findViewById(R.id.vehicleImage);
        deleteButton = view.findViewById(R.id.deleteButton);
        vehicleName = view.findViewById(R.id.vehicleName);
        vehicleDetails = view.findViewById(R.id.vehicleDetails);
        fuelConsumptionValue = view.findViewById(R.id.fuelConsumptionValue);
        editVehicleFrame = view.findViewById(R.id.editVehicleFrame);

        constraintSetMini = new ConstraintSet();
        constraintSetMini.clone(mActivity, R.layout.vehicle_mini_card);

        constraintSetMaxi = new ConstraintSet();
        constraintSetMaxi.clone(mActivity, R.layout.vehicle_maxi_card);


        deleteButton.setOnClickListener(view1 -> delete());
        vehicleName.setOnClickListener(view1 -> {
            // Selection is only reported to the adapter; the card's look changes in onBind through
            // the selectedVehicle argument.
            this.mAdapter.setSelectedVehicle(vehicleInfo);
        });
        editVehicleFrame.setOnClickListener(view1 -> edit());

    }

    /**
     * Flips between the two sets. beginDelayedTransition must run before applyTo so that the
     * constraint change is animated rather than jumping.
     */
    private void applyTransition() {
        if (state == MINI) {
            state = MAXI;
            TransitionManager.beginDelayedTransition(root);
            constraintSetMaxi.applyTo(root);
        } else {
            state = MINI;
            TransitionManager.beginDelayedTransition(root);
            constraintSetMini.applyTo(root);
        }
    }

    /**
     * Asks for confirmation first. On "Yes" the vehicle is deleted through SyncService and then
     * removed from the adapter at the stored position; "No" has no listener and only closes the
     * dialog.
     */
    private void delete() {
        if (ServiceUtils.isNetworkAvailable(mActivity)) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getResources().getString(R.string.DeletePopUp))
                    .setPositiveButton(mActivity.getResources().getString(R.string.Yes),
                            (DialogInterface dialog, int which) -> {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    SyncService.deleteMyVehicle(vehicleInfo.getVehicle());
                                    mAdapter.deleteVehicle(position);
                                }
                            })
                    .setNegativeButton(mActivity.getResources().getString(R.string.No), null).show();
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.NeedInternet)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    private void edit() {
        if (ServiceUtils.isNetworkAvailable(mActivity)) {
            editVehicle(position);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.NeedInternet)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The edit screen replaces the main content, and addToBackStack lets Back return to the
     * vehicle list.
     */
    private void editVehicle(int vehiclePosition) {
        NewVehicleEntryFragment_ editVehicleFragment = new NewVehicleEntryFragment_();

        editVehicleFragment.setup(true, vehicleInfo);

        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop-enter and pop-exit, so going back
        // slides the list in from the left.
        transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right);
        transaction.replace(R.id.main_content, editVehicleFragment)
                .addToBackStack(null).commit();

    }

    public void onBind(int adapterPosition, VehicleInfo vehicle,
                       VehicleInfo selectedVehicle) {
        this.vehicleInfo = vehicle;
        this.position = adapterPosition;

        vehicleImage.setImageDrawable(
                vehicle.getImageDrawable(mActivity));
        vehicleName.setText(vehicle.getFriendlyName());
        vehicleDetails.setText(vehicle.getDetails(vehicleDetails.getContext()));
        // One decimal in the device locale: 6.25 prints as "6.3", or "6,3" in locales that use a
        // decimal comma.
        fuelConsumptionValue.setText(String.format(Locale.getDefault(),
                "%.1f", vehicle.getIdleConsumption()));
        // Compared by reference, so an equal but distinct VehicleInfo instance is not treated as
        // selected.
        if (vehicle == selectedVehicle) {
            mAdapter.notifySelectedVehicle();
            vehicleName.setBackgroundColor(mActivity.getResources()
                    .getColor(R.color.vehicleSelected));
            // Expands only when collapsed, because applyTransition toggles: calling it on an
            // already expanded card would close it.
            if (state == MINI) {
                applyTransition();
            }
        } else {
            // A recycled holder may still be expanded from a previously selected vehicle, so it is
            // collapsed here.
            if (state == MAXI) {
                applyTransition();
            }
            // Unselected cards are colored by completeness: complete vehicles get the accent color
            // and incomplete ones the unselectable color.
            if (vehicle.isVehicleComplete()) {
                vehicleName.setBackgroundColor(
                        mActivity.getResources().getColor(R.color.colorAccent));
            } else {
                vehicleName.setBackgroundColor(
                        mActivity.getResources().getColor(R.color.vehicleUnselectable));
            }

        }
    }

}
