/*
 * Shows one crew emblem image and, when a handler is given, reports taps by adapter position.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.CrewEmblemAdapter;

public class CrewEmblemViewHolder extends RecyclerView.ViewHolder {


    public CrewEmblemViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(Drawable image, CrewEmblemAdapter.OnClickHandler handler) {
        ImageView img = (ImageView)itemView;
        img.setImageDrawable(image);
        // The position is read when the tap happens, so it stays correct if the item moved after
        // binding.
        if(handler != null)
            img.setOnClickListener(v -> handler.onClick(getAdapterPosition()));
    }
}
