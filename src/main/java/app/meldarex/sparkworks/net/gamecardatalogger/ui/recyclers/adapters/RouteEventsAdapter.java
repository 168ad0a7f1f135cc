/*
 * Lists route events, each row fading in when bound. setItems swaps in a new list and redraws.
 * onBindViewHolder fills the row and starts a fade whose duration depends on a shared counter of
 * fades still running, and each animation's end callback decrements that counter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteEvent;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.RouteEventViewHolder;

import java.util.ArrayList;

public class RouteEventsAdapter extends RecyclerView.Adapter<RouteEventViewHolder> {

    /**
     * Kept by reference from setItems, so later changes to the caller's list show up only after a
     * notify call.
     */
    private ArrayList<RouteEvent> routeEvents = new ArrayList<>();
    /**
     * Number of fade-ins started and not yet ended, read and changed only through the synchronized
     * methods below.
     */
    private int currentAnim = 0;

    @NonNull
    @Override
    public RouteEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_route_event, parent, false);
        return new RouteEventViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteEventViewHolder holder, int position) {

        holder.onBind(routeEvents.get(position));

        // Each running animation lengthens the next fade-in, staggering the items
        Animation fadeInAnimation = AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), android.R.anim.fade_in);
        updateAnimationCounter(1);
        // Example: if two fades are still running, the counter becomes 3 here and this row fades
        // over 4500 ms.
        fadeInAnimation.setDuration(getAnimationCounter() * 1500);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Decrementing on end lets rows bound later return to shorter fades once earlier
                // ones finish.
                updateAnimationCounter(-1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        holder.itemView.startAnimation(fadeInAnimation);
    }

    private synchronized void updateAnimationCounter(int modifier){
        currentAnim += modifier;
    }

    private synchronized int getAnimationCounter(){
        return currentAnim;
    }

    @Override
    public int getItemCount() {
        return routeEvents.size();
    }

    public void setItems(ArrayList<RouteEvent> routeEvents) {
        this.routeEvents = routeEvents;
        notifyDataSetChanged();
    }
}
