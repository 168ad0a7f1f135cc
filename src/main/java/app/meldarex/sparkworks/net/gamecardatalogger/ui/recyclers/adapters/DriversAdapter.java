/*
 * Shows crew memberships as driver cards kept sorted by the driver's user id. setDriverList sorts
 * a whole new list, addDriver inserts into that sorted order by binary search, and removeDriver
 * deletes by position. Each of these keeps the optional empty view in step with whether the list
 * is empty and notifies the RecyclerView. The accept and reject flags and the click callback are
 * read at bind time and passed to each DriverViewHolder.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.DriverViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.DriverCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExploded;

import java.util.ArrayList;
import java.util.Collections;

public class DriversAdapter extends RecyclerView.Adapter<DriverViewHolder> {

    private ArrayList<CrewMembershipExploded> driverList = new ArrayList<>();

    private DriverViewHolder.ClickCallback callback;
    private View emptyView;
    /**
     * The accept and reject flags are read only in onBindViewHolder, and their setters do not
     * notify, so set them before the list or they only affect rows bound later.
     */
    private boolean enableAccept = false;
    private boolean enableReject = false;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEnableAccept(boolean enableAccept) {
        this.enableAccept = enableAccept;
    }

    public void setEnableReject(boolean enableReject) {
        this.enableReject = enableReject;
    }

    @NonNull
    @Override
    public DriverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DriverCardView layoutView = new DriverCardView(parent.getContext());
        layoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        return new DriverViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverViewHolder holder, int position) {
        Driver driver = driverList.get(position).getDriver();
        // The current user can never be rejected
        holder.onBind(driver, callback, enableAccept, enableReject &&  !driver.getUserId().equals(SyncService.getMyDriver().getUserId()));
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    /**
     * The passed list is kept by reference and sorted in place, so the caller's list is reordered
     * too; addDriver depends on this ascending user id order.
     */
    public void setDriverList(ArrayList<CrewMembershipExploded> driverList) {
        this.driverList = driverList;
        Collections.sort(this.driverList, (member1, member2) -> member1.getDriver().getUserId().compareTo(member2.getDriver().getUserId()));
        if (emptyView != null) {
            emptyView.setVisibility(this.driverList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * i must be a valid index in driverList, or remove throws IndexOutOfBoundsException; the
     * removed membership is returned to the caller.
     */
    public CrewMembershipExploded removeDriver(int i) {
        CrewMembershipExploded driver = driverList.remove(i);
        if (emptyView != null) {
            emptyView.setVisibility(driverList.isEmpty()? View.VISIBLE : View.GONE);
        }
        notifyItemRemoved(i);
        return driver;
    }

    public void addDriver(CrewMembershipExploded driver) {
        // Memberships are matched by user id only, so one whose driver id is already listed is
        // ignored. Example: with ids [a, c], adding b gives -2, which is converted below to 1,
        // placing b between a and c.
        int index = Collections.binarySearch(driverList, driver, (member1, member2) -> member1.getDriver().getUserId().compareTo(member2.getDriver().getUserId()));
        if (index >= 0) {
            return;
        }
        // Convert the binary search result into the sorted insertion point
        index = -(index + 1);
        driverList.add(index, driver);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        notifyItemInserted(index);
    }

    /**
     * Notifies a full change so that holders already on screen are rebound with the new callback.
     */
    public void setCallback(DriverViewHolder.ClickCallback callback) {
        this.callback = callback;
        notifyDataSetChanged();
    }
}
