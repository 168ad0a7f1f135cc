/*
 * Shows every drawable of the crew_emblems resource array, each in a plain ImageView. All
 * drawables are loaded once in the constructor, so the item count is fixed for the adapter's life.
 * The click handler is given to each holder at bind time. OnClickHandler reports an int position,
 * and the holder decides which position it passes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.CrewEmblemViewHolder;

import java.util.ArrayList;

public class CrewEmblemAdapter extends RecyclerView.Adapter<CrewEmblemViewHolder> {

    private ArrayList<Drawable> emblems;
    private OnClickHandler handler;

    public CrewEmblemAdapter(OnClickHandler handler) {
        this.handler = handler;

        App app = App.getInstance();
        Context context = app.getApplicationContext();

        // load emblem drawables
        TypedArray emblemIdsList = context.getResources().obtainTypedArray(R.array.crew_emblems);
        // Presized to the array length, because exactly one drawable is added per entry.
        emblems = new ArrayList<>(emblemIdsList.length());
        for(int i = 0; i < emblemIdsList.length(); i++) {
            emblems.add(emblemIdsList.getDrawable(i));
        }
        // The TypedArray is released once all drawables are read, and the drawables stay usable.
        emblemIdsList.recycle();
    }

    @NonNull
    @Override
    public CrewEmblemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Created in code rather than inflated, so the holder receives a bare ImageView.
        ImageView emblemImageView = new ImageView(viewGroup.getContext());

        return new CrewEmblemViewHolder(emblemImageView);
    }

    @Override
    public void onBindViewHolder(@NonNull CrewEmblemViewHolder crewEmblemViewHolder, int i) {
        crewEmblemViewHolder.onBind(emblems.get(i), handler);
    }

    @Override
    public int getItemCount() {
        return emblems.size();
    }

    /**
     * Takes a position as decided by CrewEmblemViewHolder.
     */
    public interface OnClickHandler {
        void onClick(int position);
    }
}
