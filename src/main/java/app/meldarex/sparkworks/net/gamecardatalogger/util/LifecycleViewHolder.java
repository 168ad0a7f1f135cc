/*
 * Gives each RecyclerView row holder its own Lifecycle. The registry starts INITIALIZED, onAppear
 * moves it to STARTED and onDisappear to DESTROYED. Nothing in this class calls those two methods,
 * so whoever binds and recycles the rows must call them for observers to see any change.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class LifecycleViewHolder extends RecyclerView.ViewHolder implements LifecycleOwner {

    /**
     * Created in the constructor and returned by getLifecycle; observers added through it receive
     * the states marked by onAppear and onDisappear.
     */
    private LifecycleRegistry lifecycleRegistry;

    public LifecycleViewHolder(View itemView) {
        super(itemView);
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED);
    }

    public void onAppear() {
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
    }

    public void onDisappear() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
