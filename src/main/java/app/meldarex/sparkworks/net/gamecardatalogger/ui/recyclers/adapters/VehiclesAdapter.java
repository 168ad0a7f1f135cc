/*
 * Shows vehicles in a RecyclerView and keeps at most one of them selected, stored as an index into
 * the list with -1 meaning none. Each change made through setSelectedVehicle or deleteVehicle ends
 * in updateSelection, which pushes the choice to a SelectedVehicleViewModel scoped to the activity
 * and stores the vehicle's name in Prefs. onBindViewHolder passes the current selection to every
 * holder, and notifyItemChanged on the old and new positions makes those rows rebind so they show
 * the change.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.VehicleViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.SelectedVehicleViewModel;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Collections;

public class VehiclesAdapter extends RecyclerView.Adapter<VehicleViewHolder>{
    /*
    An adapter to display the vehicles, sorted by name, and keep track of the selected one
     */
    private ArrayList<VehicleInfo> vehicleList;
    /**
     * Index into vehicleList of the selected vehicle, or -1 when nothing is selected.
     */
    private int selectedVehiclePosition = -1;

    private SelectedVehicleViewModel model;
    private MainActivity2 mActivity;
    /**
     * Highest position animated so far; it starts at -1 so the row at position 0 animates the
     * first time it is bound.
     */
    private int lastPosition = -1;

    public VehiclesAdapter(MainActivity2 activity, ArrayList<VehicleInfo> vehicleList) {
        this.mActivity = activity;
        // The view model is scoped to the activity, so anything in that activity that asks for the
        // same class reads this selection.
        model = ViewModelProviders.of(activity).get(SelectedVehicleViewModel.class);
        // At this point vehicleList is still null and the index is -1, so the selection lookup
        // inside returns null without touching the list.
        setVehicleList(vehicleList);
    }

    @NonNull
    @Override
    public VehicleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_mini_card, parent, false);
        return new VehicleViewHolder(mActivity, this, v);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleViewHolder holder, int position) {
        holder.onBind(position, vehicleList.get(position), getSelectedVehicle());
        setAnimation(holder.itemView, position);
    }
    /**
     * lastPosition only grows, so a row animates only when it is bound past the furthest point
     * reached. After positions 0 to 5 are shown, rebinding 3 on the way back up does nothing,
     * while binding 6 slides it in.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.enter_from_right);
            animation.setDuration(500);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    public int getSelectedVehiclePosition() {
        return selectedVehiclePosition;
    }

    public VehicleInfo getSelectedVehicle(){
        if(selectedVehiclePosition < 0 ) {
            return null;
        } else {
            return vehicleList.get(selectedVehiclePosition);
        }
    }

    /**
     * Selects the first vehicle with a matching friendly name and leaves the selection unchanged
     * when none matches. Passing the name of the vehicle already selected clears the selection,
     * because setSelectedVehicle treats a repeat as a toggle.
     */
    public void setSelectedVehicleByName(String vehicleName){
        for (int i = 0; i < vehicleList.size(); i++) {
            if(vehicleList.get(i).getFriendlyName().equals(vehicleName)){
                setSelectedVehicle(vehicleList.get(i));
                return;
            }
        }
    }

    public void setSelectedVehicle(VehicleInfo vehicle) {
        VehicleInfo last = getSelectedVehicle();
        // This local copy keeps the old index, so the previously selected row can still be redrawn
        // after the field changes.
        int selectedVehiclePosition = this.selectedVehiclePosition;

        // Selecting the current vehicle again, or passing null, clears the selection.
        if(last == vehicle || vehicle == null){
            this.selectedVehiclePosition = -1;
            notifyItemChanged(selectedVehiclePosition);
        } else {
            // indexOf compares with equals, and a vehicle not in the list gives -1, which leaves
            // nothing selected. With row 2 selected and the vehicle at 5 chosen, rows 2 and 5 are
            // both notified.
            this.selectedVehiclePosition = vehicleList.indexOf(vehicle);
            if(selectedVehiclePosition >= 0)
                notifyItemChanged(selectedVehiclePosition);
            if(this.selectedVehiclePosition >= 0){
                notifyItemChanged(this.selectedVehiclePosition);
            }
        }
        updateSelection();
    }

    public void notifySelectedVehicle(){
        model.select(getSelectedVehicle());
    }

    /**
     * Writes isVehicleSelected under "isVehicleSelected" and the selected name under both
     * "selectedVehicle" and "VehicleName", using an empty string when nothing is selected.
     */
    private void updateSelection(){
        notifySelectedVehicle();
        Prefs.putBoolean("isVehicleSelected", isVehicleSelected());
        String s = "";
        if(isVehicleSelected())
            s = getSelectedVehicle().getFriendlyName();
        Prefs.putString("selectedVehicle", s);
        Prefs.putString("VehicleName", s);
    }

    public void deleteVehicle(int index) {
        if(index >= 0 && index < vehicleList.size()) {
            vehicleList.remove(index);
            notifyItemRemoved(index);
            // Keeps the index on the same vehicle after the removal: with row 4 selected, deleting
            // row 2 moves the selection to 3. Deleting the selected row itself clears the
            // selection.
            if(selectedVehiclePosition > index) {
                selectedVehiclePosition--;
            } else if(selectedVehiclePosition == index){
                selectedVehiclePosition = -1;
            }
        }
        // This runs even when index is out of range, so Prefs and the view model are written again
        // with the unchanged selection.
        updateSelection();
    }



    /**
     * The vehicle is appended at the end without sorting, so the list is in name order again only
     * after the next setVehicleList.
     */
    public void addVehicle(VehicleInfo vehicle) {
        int position = vehicleList.size();
        vehicleList.add(vehicle);
        notifyItemInserted(position);
    }

    public ArrayList<VehicleInfo> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(ArrayList<VehicleInfo> vehicleList) {
        VehicleInfo selected = getSelectedVehicle();
        this.vehicleList = vehicleList;
        // The list is sorted in place, so the caller's list object is reordered too.
        Collections.sort(this.vehicleList, (o1, o2) -> o1.getFriendlyName().compareTo(o2.getFriendlyName()));
        // The refreshed list holds new objects, so the selection is found again by its unique name.
        selectedVehiclePosition = -1;
        // When nothing was selected before, the loop body never runs and the index stays -1.
        for (int i = 0; selected != null && i < this.vehicleList.size(); i++) {
            if (this.vehicleList.get(i).getFriendlyName().equals(selected.getFriendlyName())) {
                selectedVehiclePosition = i;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isVehicleSelected() {
        // True only for an index from 0 to size minus one.
        return vehicleList.size() > selectedVehiclePosition && selectedVehiclePosition >= 0;
    }
}
