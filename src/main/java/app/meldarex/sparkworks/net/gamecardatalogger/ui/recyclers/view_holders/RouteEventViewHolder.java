/*
 * Binds one RouteEvent of a trip review list into an item layout whose child views are looked up
 * once in the constructor and reused on every rebind. onBind stores the event, picks the event
 * icon from its numeric type, shows or hides the ecoscore indicators by the sign of the ecoscore
 * change, and writes the start time and details text. setEventIcon reads the stored field rather
 * than taking a parameter, so onBind must assign it before calling that method.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteEvent;

import java.util.Date;

public class RouteEventViewHolder extends RecyclerView.ViewHolder {
    /**
     * The event bound most recently; setEventIcon reads its type.
     */
    private RouteEvent routeEvent;
    private ImageView eventImage, ecoscoreIcon, ecoscoreChangeIcon;
    private TextView eventTime, eventDetails;


    public RouteEventViewHolder(View itemView) {
        super(itemView);
        eventImage = itemView.findViewById(R.id.event_icon);
        ecoscoreIcon = itemView.findViewById(R.id.ecoscore_icon);
        ecoscoreChangeIcon = itemView.findViewById(R.id.ecoscore_change_icon);
        eventTime = itemView.findViewById(R.id.event_time);
        eventDetails = itemView.findViewById(R.id.event_details);
    }

    public void onBind(RouteEvent routeEvent) {
        this.routeEvent = routeEvent;
        setEventIcon();
        setEventEcoscoreChange(routeEvent.getEcoscoreChange());
        // The start time is taken as epoch milliseconds, and "hh" is a 12-hour field with no AM/PM
        // marker, so an event at 14:05:09 shows as 02:05:09.
        eventTime.setText(DateFormat.format("hh:mm:ss",new Date(routeEvent.getStartTime())).toString());
        eventDetails.setText(routeEvent.getDetails());
    }

    private void setEventIcon() {
        // Types 0 to 4 each map to one drawable; any other type leaves the image as it was, so a
        // recycled row keeps the icon of the event it showed before.
        switch (routeEvent.getType()){
            case 0:
                eventImage.setImageDrawable(eventImage.getContext().getResources()
                        .getDrawable(R.drawable.braking_icon_hud));
                break;
            case 1:
                eventImage.setImageDrawable(eventImage.getContext().getResources()
                        .getDrawable(R.drawable.shift_up_icon_hud));
                break;
            case 2:
                eventImage.setImageDrawable(eventImage.getContext().getResources()
                        .getDrawable(R.drawable.car));
                break;
            case 3:
                eventImage.setImageDrawable(eventImage.getContext().getResources()
                        .getDrawable(R.drawable.shift_up_warning));
                break;
            case 4:
                eventImage.setImageDrawable(eventImage.getContext().getResources()
                        .getDrawable(R.drawable.poor_cruising_warning));
            default:
                break;

        }
    }

    /**
     * A zero change hides both icons with INVISIBLE, which keeps their layout space so the row
     * does not shift. Otherwise both are shown and the arrow follows the sign: +3 picks the
     * positive drawable and -2 the negative one.
     */
    private void setEventEcoscoreChange(int ecoscoreChange) {
        if(ecoscoreChange == 0 ){
            ecoscoreChangeIcon.setVisibility(View.INVISIBLE);
            ecoscoreIcon.setVisibility(View.INVISIBLE);
        } else {
            ecoscoreChangeIcon.setVisibility(View.VISIBLE);
            ecoscoreIcon.setVisibility(View.VISIBLE);
            if(ecoscoreChange > 0){
                ecoscoreChangeIcon.setImageDrawable(ecoscoreChangeIcon.getContext().getResources()
                        .getDrawable(R.drawable.positive_change));
            } else {
                ecoscoreChangeIcon.setImageDrawable(ecoscoreChangeIcon.getContext().getResources()
                        .getDrawable(R.drawable.negative_change));
            }
        }
    }
}
