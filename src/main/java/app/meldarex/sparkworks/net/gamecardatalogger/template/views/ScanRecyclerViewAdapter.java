package app.meldarex.sparkworks.net.gamecardatalogger.template.views;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.ConnectionListener;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;

// RecyclerView.Adapter represents the contract with the RecyclerView for supplying it the required data to display
public class ScanRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private ConnectionListener connectionListener;
    private ArrayList<BluetoothDevice> scanResults;
    private AppCompatButton currentConnectButton;
    private Context context;

    public ScanRecyclerViewAdapter(Context context, ArrayList<BluetoothDevice> scanResults) {
        this.context = context;
        // The list is stored, not copied, so the count and rows follow whatever the caller puts in
        // it.
        this.scanResults = scanResults;
    }

    // Create an instance of your custom ViewHolder with a layout resource and simply return that.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ViewHolder(itemView);
    }

    // RecyclerView calls this method with a ViewHolder that it needs populated with the right data.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BluetoothDevice ble = scanResults.get(position);

        ImageView bleImage = holder.bleImage;
        AppCompatTextView bleName = holder.bleName;
        AppCompatTextView bleAddress = holder.bleAddress;
        final AppCompatButton bleConnectButton = holder.bleConnectButton;

        bleImage.setImageDrawable(new IconicsDrawable(context)
                .icon(GoogleMaterial.Icon.gmd_bluetooth)
                .color(context.getResources().getColor(R.color.accent))
                .sizeDp(24));

        if(ble!=null){
            // A missing name is set to empty text, so a recycled row doesn't keep a previous
            // device's name.
            if(ble.getName() != null){
                bleName.setText(ble.getName());
            }else{
                bleName.setText("");
            }
            // The address is set only for a non-null device.
            bleAddress.setText(ble.getAddress());

        }

        bleConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing and the label stays as it is.
                if(connectionListener != null){
                    // The clicked row is relabelled before the listener is told, so the label
                    // changes even if connecting then fails. setConnectButtonState(String) then
                    // relabels this row.
                    currentConnectButton = bleConnectButton;
                    setConnectButtonState(bleConnectButton, context.getResources().getString(R.string.connecting));
                    connectionListener.onConnectionIntent(ble);
                }
            }
        });

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setConnectButtonState(AppCompatButton button, String state){
        button.setText(state);
    }

    public void setConnectButtonState(String state){
        // set only current selected button
        if(currentConnectButton!=null){
            currentConnectButton.setText(state);
        }
    }

}
