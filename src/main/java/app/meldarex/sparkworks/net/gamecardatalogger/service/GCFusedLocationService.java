/*
 * Tracks the device position through the fused location provider and turns each new location into
 * broadcasts: the raw location, traffic flow for the area, and a weather forecast. onCreate builds
 * and connects the Google API client. Once onConnected sees both location permissions, it requests
 * updates every second, and each onLocationChanged runs makeUseOfNewLocation followed by a rolling
 * one-minute count of locations. Traffic is fetched again only after the device moves 200 m from
 * the last fetched point, rotating through a pool of TomTom keys. Weather is fetched at most once
 * every ten minutes, and both fetches run through the @Background methods. The cached traffic, the
 * last fetched location and the throughput sets are state shared between these calls.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.client.WeatherAPIClient;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.client.TomTomTrafficAPIClient;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;

@EService
public class GCFusedLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, LocationListener, GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = "GCFusedLocationService";

    /**
     * Reference to this instance, used as the Context and listener in calls made from the
     * anonymous receiver and from the location API callbacks.
     */
    private GCFusedLocationService thisService;
    private final IBinder mBinder = new LocalBinder();

    // Google location api client
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Pool of TomTom keys and the index of the last one handed out by getKey; the array stays null
     * if loading throws, and updateTraffic then skips fetching.
     */
    private String[] tomTomMapApiKeys = null;
    private int tomTomMapApiKeyIndex = 0;

    /**
     * Location of the last traffic fetch, not of the last location received; getUpdatedTrafficData
     * measures the 200 m threshold from it.
     */
    private Location lastLocation = null;
    /**
     * Traffic result from that fetch, re-sent with each new location while the device stays within
     * 200 m.
     */
    private FlowSegmentData lastFlowSegmentData = null;
    /**
     * Static, so the ten-minute weather limit is shared by every instance in the process; 0 means
     * no weather request has been made yet.
     */
    private static long lastWeatherUpdate;
    /**
     * Minimum gap between weather requests: 600000 ms is ten minutes.
     */
    private static final long WEATHER_UPDATE_INETRVAL = 600000;
    private String openWeatherMapApiKey = null;

    /**
     * Serializes traffic and weather results only to measure and report their JSON size in bytes.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Timestamps in milliseconds of recent locations, traffic fetches and weather fetches, each
     * trimmed to a 60 s window to report a per-minute rate; concurrent sets let background threads
     * add and remove while iterating.
     */
    ConcurrentSkipListSet<Long> values = new ConcurrentSkipListSet<>();
    ConcurrentSkipListSet<Long> valuesTraffic = new ConcurrentSkipListSet<>();
    ConcurrentSkipListSet<Long> valuesWeather = new ConcurrentSkipListSet<>();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        thisService = this;

        // The client is created and connected once; onConnected is called back when connecting
        // succeeds and onConnectionFailed otherwise.
        if (mGoogleApiClient == null) {
            Log.i(TAG, "new GoogleApiClient.Builder");
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }

        // Create the LocationRequest object
        mLocationRequest = new LocationRequest();
        // Asks for a location every second at high accuracy; connect() is asynchronous and its
        // callback runs after onCreate returns, so this request is ready when onConnected
        // registers it.
        mLocationRequest.setInterval(1000L) //In milliseconds
                .setFastestInterval(1000L)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        //Init API KEYS
        try {
            // Splits the comma-separated key list; getKey cycles through the resulting entries.
            tomTomMapApiKeys = "TOMTOM_API_KEY_1,TOMTOM_API_KEY_2".split(",");
            Log.i(TAG, "Loaded " + tomTomMapApiKeys.length + " TomTom api keys");
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        try {
            // Reads the weather key from the application manifest meta-data; if the entry is
            // absent the key stays null, and if reading throws the error is logged, so in both
            // cases updateWeather does nothing.
            openWeatherMapApiKey = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("org.openweathermap.android.weather.API_KEY");
            Log.i(TAG, "Weather API KEY loaded: " + (openWeatherMapApiKey != null));
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        // Listens for recording START and STOP; only STOP acts, by removing location updates.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.START");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.STOP");
        // On API 33 and later the receiver must state whether it is exported, here not; older
        // versions instead limit senders to holders of ServiceUtils.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(actionReceiver, actionFilter, ServiceUtils.RECEIVER_PERMISSION, null);

        // Records the fused provider as the location source in preferences only when both fine and
        // coarse permissions are already granted.
        if (ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Prefs.putString("location", "Fused");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Unregister branch intents receiver
        unregisterReceiver(actionReceiver);

        // Updates can only be removed from a connected client, so removal is skipped when the
        // connection never completed or was lost; disconnect runs either way.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, thisService);
            }
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Class used for the client Binder. Because we know this service always runs in
     * the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        GCFusedLocationService getService() {
            // Return this instance so clients can call public methods
            return GCFusedLocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each location is broadcast and fans out to traffic and weather before it is counted
        // toward the per-minute location throughput.
        Log.d(TAG, "onLocationChanged");
        makeUseOfNewLocation(location);
        generateThroughput();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "onConnected");
        // Location updates only with location permissions granted
        if (ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, thisService);
            // Announces that location now comes from the fused provider; without the permissions
            // nothing is requested and no status is sent.
            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.connect.STATUS", "location", "Fused");
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(TAG, "onConnectionFailed");
        // Every error code falls to the empty default branch, so a failed connection is only
        // logged and no updates are requested.
        switch (connectionResult.getErrorCode()) {
            default:
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "onConnectionSuspended");
    }

    private void makeUseOfNewLocation(Location location) {
        Log.i(TAG, location.toString());

        // The raw location is broadcast first, so listeners get it even when the traffic or
        // weather step sends nothing.
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "location", location);
        updateTraffic(location);
        updateWeather(location);
    }

    private void updateTraffic(Location location) {

        // When online, traffic is fetched or served from cache only for a non-null location with a
        // key pool; when offline, the location is still broadcast on the traffic action with null
        // traffic data.
        if(ServiceUtils.isNetworkAvailable(this.getApplicationContext()))
        {
            if (location != null) {
                if (tomTomMapApiKeys != null) {
                    getUpdatedTrafficData(location);
                }
            }
        }
        else
        {
            sendTraffic(location, null);
        }
    }

    /**
     * synchronized makes overlapping background runs take turns, so the check of lastLocation and
     * the cache update in doGetTraffic happen as one step per location.
     */
    @Background
    protected synchronized void getUpdatedTrafficData(Location location) {

        if(location==null)
            return;

        // First location received: it becomes the reference point and traffic is fetched for it.
        if (lastLocation == null) {
            lastLocation = location;
            doGetTraffic(lastLocation);
            return;
        } else {
            // Distance in metres from the last fetched point. At 150 m the cached flow data is
            // re-sent with the new location, while at 250 m a new fetch runs. Because lastLocation
            // moves only on a fetch, slow drift adds up until it passes 200 m.
            float distanceLastFromNow = lastLocation.distanceTo(location);
            if (distanceLastFromNow < 200) {
                sendTraffic(location, lastFlowSegmentData);
                return;
            } else {
                doGetTraffic(location);
            }
        }
    }

    private void doGetTraffic(Location location) {
        double latitude =  location.getLatitude();
        double longitude =  location.getLongitude();

        // A position of exactly 0 on both axes is treated as having no location, and nothing is
        // fetched or sent.
        if (latitude != 0 || longitude != 0) {
            // The query point is latitude and longitude joined by a comma; for example 45.5 and
            // 9.2 give "45.5,9.2".
            String point = latitude + "," + longitude;
            FlowSegmentData flowSegmentData = TomTomTrafficAPIClient.getFlowSegmentData(getKey(), point);
            Log.i(TAG, "doGetTraffic:" + flowSegmentData.toString());

            // Logs how far the device moved since the previous fetch; on the first fetch
            // lastLocation is already this location, so the distance is 0.
            if (lastLocation != null) {
                float distanceLastFromNow = lastLocation.distanceTo(location);
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.logger.LOGLOCAL", "loggerMessage", "Request new traffic update with distance " + distanceLastFromNow);
            }

            // The result is sent before the cache is replaced; both cache fields are then updated
            // together so later locations within 200 m reuse this result.
            sendTraffic(location, flowSegmentData);

            lastFlowSegmentData = flowSegmentData;
            lastLocation = location;

            try {
                // The JSON size in bytes is reported and the fetch is counted toward traffic
                // throughput; if serialization fails neither happens, but the traffic broadcast
                // above has already gone out.
                byte[] array = mapper.writeValueAsBytes(flowSegmentData);
                Log.i(TAG, "TRAFFIC SIZE " + array.length);
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "TRAFFIC " + array.length);
                generateThroughputTraffic();

            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

        } else {
            Log.i(TAG, "Error getting latitude and longitude of the last known location");
        }
    }

    private String getKey() {
        // Increments before taking the modulus, so with two keys and the index at 0 the first call
        // returns index 1 and the next returns index 0; with more than one key, the first key
        // served is the second in the list.
        tomTomMapApiKeyIndex = ++tomTomMapApiKeyIndex % tomTomMapApiKeys.length;
        return tomTomMapApiKeys[tomTomMapApiKeyIndex];
    }

    private void sendTraffic(Location location, FlowSegmentData flowSegmentData) {
        // Broadcasts the location together with the traffic data, which is null when sent from the
        // offline path.
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE", "location", location, "traffic", flowSegmentData);
    }

    private void updateWeather(Location location) {
        if(location==null || openWeatherMapApiKey==null)
            return;

        //Per 10 minuti
        if (lastWeatherUpdate == 0 || moreThan10MinsInterval()) {
            getUpdatedWeatherData(location, openWeatherMapApiKey);
            lastWeatherUpdate = System.currentTimeMillis();
        } else {
            // Otherwise logs the age of the last update as minutes and leftover seconds; for
            // example 125000 ms gives 2 min, 5 sec.
            long lastUpdate = System.currentTimeMillis() - lastWeatherUpdate;
            Log.i(TAG, "Last weather update before " + String.format("%d min, %d sec.",
                    TimeUnit.MILLISECONDS.toMinutes(lastUpdate),
                    TimeUnit.MILLISECONDS.toSeconds(lastUpdate) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(lastUpdate))));
        }
    }

    private boolean moreThan10MinsInterval() {
        // Inclusive bound: exactly 600000 ms since the last update already allows a new fetch.
        return (System.currentTimeMillis() - lastWeatherUpdate) >= WEATHER_UPDATE_INETRVAL;
    }

    @Background
    protected void getUpdatedWeatherData(Location location, String api_key) {
        if(location==null)
            return;

        Log.i(TAG, "Location locked by network provider");

        double latitude =  location.getLatitude();
        double longitude = location.getLongitude();

        if(ServiceUtils.isNetworkAvailable(getApplicationContext()))
        {
            // As in doGetTraffic, a position of 0 on both axes counts as no location. The forecast
            // is broadcast with the location, then its JSON size is reported and counted; a
            // serialization failure skips only the size report and the count.
            if (latitude != 0 || longitude != 0) {
                Forecast forecast = WeatherAPIClient.getWeatherConditionsData(api_key, String.valueOf(latitude), String.valueOf(longitude));
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE", "location", location, "weather", forecast);
                try {
                    byte[] array = mapper.writeValueAsBytes(forecast);
                    Log.i(TAG, "WEATHER SIZE " + array.length);
                    ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "WEATHER " + array.length);
                    generateThroughputWeather();
                } catch (JsonProcessingException e) {
                }

            } else {
                Log.i(TAG, "Error getting latitude and longitude of the last known location");
            }
        }
    }

    private void generateThroughput()
    {
        // Adds the current timestamp and drops those more than 60 s old, so the set size is the
        // number of locations in the last minute. At now = 100000, an entry of 39000 (61000 ms
        // old) is removed, while 40000 (exactly 60000 ms) stays. Two events in the same
        // millisecond share one set entry and count once.
        long ts = System.currentTimeMillis();

        values.add(ts);

        // ConcurrentSkipListSet iterators allow removal inside the loop, where a TreeSet iterator
        // would throw ConcurrentModificationException.
        for (Long oldTs : values )
        {
            if(ts-oldTs > 60000)
                values.remove(oldTs);
        }

        Log.i(TAG, "location_throughput:" + values.size() + "/min");
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "location_throughput " + values.size());
    }

    private void generateThroughputTraffic()
    {
        // Same one-minute window as generateThroughput, counting traffic fetches; it is called
        // only after a fetch result has serialized.
        long ts = System.currentTimeMillis();

        valuesTraffic.add(ts);

        for (Long oldTs : valuesTraffic )
        {
            if(ts-oldTs > 60000)
                valuesTraffic.remove(oldTs);
        }

        Log.i(TAG, "traffic_throughput:" + valuesTraffic.size() + "/min");
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "traffic_throughput " + valuesTraffic.size());
    }

    private void generateThroughputWeather()
    {
        // Same one-minute window, counting weather fetches whose forecast serialized.
        long ts = System.currentTimeMillis();

        valuesWeather.add(ts);

        for (Long oldTs : valuesWeather )
        {
            if(ts-oldTs > 60000)
                valuesWeather.remove(oldTs);
        }

        Log.i(TAG, "weather_throughput:" + valuesWeather.size() + "/min");
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "weather_throughput " + valuesWeather.size());
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            // START is only logged and does not request updates again.
            if (action.equals("app.meldarex.sparkworks.net.meldarex.recording.START")) {
                Log.d(TAG, "START_ACTION");
            } else if (action.equals("app.meldarex.sparkworks.net.meldarex.recording.STOP")) {
                Log.d(TAG, "STOP_ACTION");
                // STOP removes location updates but leaves the client connected; nothing in this
                // receiver requests them again.
                if(mGoogleApiClient == null)
                    return;
                // Location updates only with location permissions granted
                if (ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisService, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, thisService);
                }
            }
        }
    };
}
