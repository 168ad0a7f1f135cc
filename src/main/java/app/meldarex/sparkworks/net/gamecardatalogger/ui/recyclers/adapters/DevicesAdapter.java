/*
 * Supplies a fixed list of three device configuration rows, each built from the same inflated
 * layout but wrapped in a different DeviceBaseFragment subclass chosen by view type.
 * getItemViewType maps each position to its view type. onCreateViewHolder builds the matching
 * holder and stores it in the slot for that index, and onBindViewHolder runs the holder's setup
 * and applies the shared enabled flag. setDeviceName and setEnabled record values on the adapter
 * first and then push them into any holder already stored, so values set before a holder exists
 * are applied when it is created or bound.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.DeviceBase.DeviceBaseFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.MiBandDevice;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.OBDDevice;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.PolarDevice;

public class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for each slot, null until onCreateViewHolder builds one; a later creation for the
     * same view type replaces the stored holder.
     */
    private DeviceBaseFragment[] devices;
    private boolean enabled = true;
    private String[] deviceNames;
    /**
     * Position-to-view-type table; since entry i holds i, the position, view type and slot index
     * are the same for all three rows.
     */
    private Integer[] mDevices;
    private MainActivity2 activity;

    public DevicesAdapter(MainActivity2 activity) {

        this.activity = activity;

        devices = new DeviceBaseFragment[3];
        deviceNames = new String[3];

        deviceNames[0] = "";
        deviceNames[1] = "";
        deviceNames[2] = "";

        // View types: 0 = OBD, 1 = Mi Band, 2 = Polar
        mDevices = new Integer[3];

        mDevices[0] = 0;
        mDevices[1] = 1;
        mDevices[2] = 2;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_device_configuration, parent, false);

        DeviceBaseFragment fragment;

        // The holder is stored at the index of its view type and given the name recorded in
        // deviceNames, so a name set before the holder existed is not lost.
        switch (viewType) {
            case 0: {
                devices[0] = new OBDDevice(layoutView, activity);

                devices[0].setDeviceNameAddress(deviceNames[0]);

                fragment = devices[0];

                break;
            }
            case 1:{
                devices[1] = new MiBandDevice(layoutView, activity);

                devices[1].setDeviceNameAddress(deviceNames[1]);

                fragment = devices[1];

                break;
            }
            case 2:{
                devices[2] = new PolarDevice(layoutView, activity);

                devices[2].setDeviceNameAddress(deviceNames[2]);

                fragment = devices[2];

                break;
            }
            // An unknown view type gets a base holder that is not stored in devices, so
            // setDeviceName and setEnabled never reach it.
            default:
                fragment = new DeviceBaseFragment(layoutView, 0, activity);

        }

        return fragment;
    }
    @Override
    public int getItemViewType(int position) {

        if (mDevices.length == 0)
            return 0;

        return mDevices[position];
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each bind reapplies the current enabled flag, so holders that are recycled or rebound
        // after setEnabled show the latest state.
        DeviceBaseFragment configurationFragment = (DeviceBaseFragment) holder;
        configurationFragment.afterViews();
        configurationFragment.setEnabled(enabled);
    }

    @Override
    public int getItemCount() {
        // Always three rows, whether or not their holders have been created yet.
        return devices.length;
    }

    /**
     * index selects the slot, 0 to 2 here; any other value throws ArrayIndexOutOfBoundsException
     * at the array write. The name is always recorded, but only a live holder is updated and
     * redrawn through notifyItemChanged, which leads to another onBindViewHolder.
     */
    public void setDeviceName(int index, String newDeviceNameAddress){

        deviceNames[index] = newDeviceNameAddress;

        if(devices != null && devices[index] != null) {
            devices[index].setDeviceNameAddress(newDeviceNameAddress);
            notifyItemChanged(devices[index].getAdapterPosition());
        }
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        for (DeviceBaseFragment deviceViewHolder : devices){
            // Holders not yet created pick up the flag when bound
            if (deviceViewHolder != null) {
                deviceViewHolder.setEnabled(enabled);
            }
        }
    }
}
