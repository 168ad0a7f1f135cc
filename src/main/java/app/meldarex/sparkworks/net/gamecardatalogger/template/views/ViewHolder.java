package app.meldarex.sparkworks.net.gamecardatalogger.template.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

// Provide a direct reference to each of the views within a data item
// Used to cache the views within the item layout for fast access
public class ViewHolder extends RecyclerView.ViewHolder{

    // Your holder should contain a member variable for any view that will be set as you render a row
    ImageView bleImage;
    AppCompatTextView bleName, bleAddress;
    AppCompatButton bleConnectButton;

    public ViewHolder(View itemView) {
        // Views are looked up once per holder and then reused for every row bound to it. An id
        // missing from the layout leaves its field null.
        super(itemView);
        this.bleImage = (ImageView) itemView.findViewById(R.id.bleImage);
        this.bleName = (AppCompatTextView) itemView.findViewById(R.id.bleName);
        this.bleAddress = (AppCompatTextView) itemView.findViewById(R.id.bleAddress);
        this.bleConnectButton = (AppCompatButton) itemView.findViewById(R.id.bleConnectButton);
    }

}
