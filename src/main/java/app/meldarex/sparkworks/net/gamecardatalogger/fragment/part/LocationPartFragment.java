/*
 * Shows the current position, traffic flow and weather forecast, each fed by its own broadcast
 * action. afterViews registers one receiver for the sensor, traffic and weather update actions,
 * and onReceive branches on the action, reading the "location", "traffic" and "weather" extras
 * into formatted text views. The receiver returns early while the fragment has no view, and
 * receiverRegistered lets onDestroyView or onDestroy unregister it once.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.part;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.OPWeather;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_location)
public class LocationPartFragment extends Fragment {

    private static final String TAG = "LocationPF";

    @ViewById
    protected TextView latitudeTv;
    @ViewById
    protected TextView longitudeTv;

    @ViewById
    protected TextView trafficConfidence;
    @ViewById
    protected TextView roadType;
    @ViewById
    protected TextView trafficFlowSpeed;
    @ViewById
    protected TextView trafficFlowTravelTime;
    @ViewById
    protected TextView forecastWeather;
    @ViewById
    protected TextView forecastTemperature;

    private boolean receiverRegistered;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            // getView is null before the view is created and after it is destroyed, so returning
            // here keeps the receiver from writing to text views that are not bound.
            if (getView() == null) {
                return;
            }
            String action = intent.getAction();
            if ("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE".equals(action)) {
                Log.d(TAG, "SENSOR_UPDATE_ACTION");
                if (intent.hasExtra("location")) {
                    // A null location leaves the previous coordinates on screen.
                    Location location = (Location) intent.getExtras().get("location");
                    if (location != null) {
                        latitudeTv.setText(getString(R.string.latitude, location.getLatitude()));
                        longitudeTv.setText(getString(R.string.longitude, location.getLongitude()));
                    }
                }
            } else if ("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE".equals(action)) {
                // No hasExtra check is made here: Bundle.get returns null for a missing "traffic"
                // key, and then nothing is updated.
                FlowSegmentData flowSegmentData = (FlowSegmentData) intent.getExtras().get("traffic");
                if (flowSegmentData != null) {
                    trafficConfidence.setText(getString(R.string.traffic_confidence, flowSegmentData.getConfidence()));
                    roadType.setText(getString(R.string.road_type, flowSegmentData.getFrc()));
                    // Speed and travel time each pass the current and free-flow values as two
                    // format arguments to a single string.
                    trafficFlowSpeed.setText(getString(R.string.flow_speed, flowSegmentData.getCurrentSpeed(), flowSegmentData.getFreeFlowSpeed()));
                    trafficFlowTravelTime.setText(getString(R.string.flow_travel_time, flowSegmentData.getCurrentTravelTime(), flowSegmentData.getFreeFlowTravelTime()));
                }
            } else if ("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE".equals(action)) {

                Forecast forecast = (Forecast) intent.getExtras().get("weather");
                // For example, a temp of 293.15 is shown as about 20 through the
                // forecast_temperature string.
                if (forecast != null) {
                    // temperature arrives in Kelvin
                    forecastTemperature.setText(getString(R.string.forecast_temperature, (forecast.getMain().getTemp() - 273.15)));
                    // Only the first weather entry is shown; an empty collection makes next throw
                    // NoSuchElementException, and that or any other exception, such as a failed
                    // cast, shows the forecast_weather_empty text instead.
                    try {
                        forecastWeather.setText(getString(R.string.forecast_weather, ((OPWeather) forecast.getWeather().iterator().next()).getMain()));
                    } catch (Exception e) {
                        forecastWeather.setText(getString(R.string.forecast_weather_empty));
                    }
                }
            }
        }
    };

    @AfterViews
    public void afterViews() {
        FragmentActivity activity = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        // Registers for all three actions at once, and only while attached to an activity;
        // otherwise the flag stays false.
        if (activity != null && isAdded()) {
            activity.registerReceiver(actionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        FragmentActivity activity = getActivity();
        // Unregistered before super.onDestroyView so no broadcast arrives while the view is being
        // torn down.
        if (activity != null && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        FragmentActivity activity = getActivity();
        // Covers the case where onDestroyView did not unregister; the flag makes this do nothing
        // when it already did.
        if (activity!= null && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

}
