/*
 * Runs a local HTTP and WebSocket server on port 7777 and advertises it on the network through
 * DNS-SD. Clients on /live are tracked in a lock-guarded list. Text they send is forwarded as a
 * WS.UPDATE intent and acknowledged. In the other direction, the broadcast receiver turns each
 * sensor UPDATE intent (and a test PING) into a GCWSMeasurement. That measurement is serialised to
 * JSON with Jackson and sent to every connected socket. onDestroy undoes the registration, the
 * server and the receiver.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCWSMeasurement;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class GCWSService extends Service {

    private static final String TAG = "GCWSService";

    /**
     * Static, so getmServiceName can return it without an instance. It starts as the requested
     * name and is replaced by the name the system actually registered.
     */
    private static String mServiceName = "_gamecarws";

    private NsdManager mNsdManager;

    private final IBinder mBinder = new LocalBinder();

    private GCWSService thisService;

    private AsyncHttpServer server;

    private ArrayList<WebSocket> _sockets;

    /**
     * Only a successful registration changes any state; failures are logged with their error code.
     */
    NsdManager.RegistrationListener mRegistrationListener = new NsdManager.RegistrationListener() {

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            // Save the service name.  Android may have changed it in order to
            // resolve a conflict, so update the name you initially requested
            // with the name Android actually used.
            mServiceName = serviceInfo.getServiceName();
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.e(TAG, "onRegistrationFailed: " + mServiceName + " errorCode:" + errorCode);
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            // Service has been unregistered.  This only happens when you call
            // NsdManager.unregisterService() and pass in this listener.
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.e(TAG, "onUnregistrationFailed: " + mServiceName + " errorCode:" + errorCode);
        }
    };

    private class LocalBinder extends Binder {
        /**
         * Gets service.
         *
         * @return the service
         */
        GCWSService getService() {
            return GCWSService.this;
        }
    }

    /**
     * Gets m service name.
     *
     * @return the m service name
     */
    public static String getmServiceName() {
        return mServiceName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate");
        thisService = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.meldarex.sparkworks.ws.START");
        intentFilter.addAction("app.meldarex.sparkworks.ws.STOP");
        intentFilter.addAction("app.meldarex.sparkworks.ws.PING");
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(actionReceiver, intentFilter, ServiceUtils.RECEIVER_PERMISSION, null);
        // Advertises the same port the server opens with listen at the end of onCreate, so
        // discovery and the socket stay in step.
        registerService(7777);

        // Launch local ws service
        server = new AsyncHttpServer();
        // Every access to the client list locks on the list itself. It is touched from the
        // server's callbacks and from broadcastMessage on the receiver's thread.
        _sockets = new ArrayList<>();

        // Handler for direct browse via HTTP GET
        server.get("/", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                // A plain GET on the root returns a fixed string resource. This lets a browser
                // check that the server is reachable.
                response.send(getString(R.string.http_home_response));
            }
        });


        // WebSockets
        server.websocket("/live", new AsyncHttpServer.WebSocketRequestCallback() {

            @Override
            public void onConnected(final WebSocket webSocket, AsyncHttpServerRequest request) {
                synchronized (_sockets) {
                    _sockets.add(webSocket);
                }
                // The size is read after the lock is released, so a concurrent close can make the
                // reported count already out of date.
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.ws.count.UPDATE", "count", _sockets.size());
                // When the socket is closed by the client, remove it from our list
                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        try {
                            if (ex != null)
                                Log.e("WebSocket", "Error");
                        } finally {
                            // In a finally block, so the socket is removed and the count updated
                            // even if the error logging throws.
                            synchronized (_sockets) {
                                _sockets.remove(webSocket);
                            }
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.ws.count.UPDATE", "count", _sockets.size());
                        }
                    }
                });

                // Forward received measurements and acknowledge them
                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String s) {

                        // Null or empty frames get an error reply and are not forwarded.
                        if (s == null || s.isEmpty()){
                            webSocket.send("Error receiving measurement!");
                        } else {
                            // The raw text is passed on unparsed under "ws_measurement". The
                            // client gets its acknowledgement right after the intent is handed
                            // off.
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.WS.UPDATE", "ws_measurement", s);
                            webSocket.send("Measurement received successfully!");
                        }
                    }
                });
            }
        });

        server.listen(7777);
    }

    /**
     * Register service.
     *
     * @param mPort the m port
     */
    public void registerService(int mPort) {

        // The service type "_gamecarws._tcp" is fixed, while the name comes from mServiceName. The
        // NsdManager reference is kept so onDestroy can unregister through the same listener.
        Log.i(TAG,"registerService:" + mPort);
        // Create the NsdServiceInfo object, and populate it.
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(mServiceName);
        serviceInfo.setServiceType("_gamecarws._tcp");
        serviceInfo.setPort(mPort);

        mNsdManager = (NsdManager) getApplicationContext().getSystemService(Context.NSD_SERVICE);
        mNsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, mRegistrationListener);
    }

    /**
     * Processing for sensor update
     *
     * @param intent Intent with sensor data
     */
    private GCWSMeasurement processSensorUpdate(Intent intent){
        // Each matching extra overwrites name and value, so if an intent carries several keys the
        // last one checked wins: gear over obd, over heartrate, over accelerometer, over location.
        // An intent with none of them returns a measurement as built by the no-argument
        // constructor.
        GCWSMeasurement msg = new GCWSMeasurement();


        if (intent.hasExtra("location"))  {
            Location location = (Location) intent.getExtras().get("location");
            msg.setName("location");
            msg.setValue(location);
        }

        if (intent.hasExtra("accelerometer"))  {
            float[] values = (float[]) intent.getExtras().get("accelerometer");
            msg.setName("accelerometer");
            msg.setValue(values);
        }

        if (intent.hasExtra("heartrate"))  {
            // The Integer is unboxed into an int, matching the int heart rate that GCPolarService
            // sends.
            int hr = (Integer) intent.getExtras().get("heartrate");
            msg.setName("heartrate");
            msg.setValue(hr);
        }

        if (intent.hasExtra("obd"))  {
            GCObdExtra obdExtra = (GCObdExtra) intent.getExtras().get("obd");
            msg.setName("obd");
            msg.setValue(obdExtra);
        }

        if (intent.hasExtra("gear"))  {
            String gear = (String) intent.getExtras().get("gear");
            msg.setName("gear");
            msg.setValue(gear);
        }

        return msg;
    }

    /**
     * Broadcast WS message
     *
     * @param wsMeasurement measurement to be broadcasted
     */
    private void broadcastMessage(GCWSMeasurement wsMeasurement) {
        // Generate JSON representation and broadcast through WS

        if (wsMeasurement != null) {
            try {
                // A new ObjectMapper is created on every call, so serialisation keeps no state
                // between messages.
                ObjectMapper mapper = new ObjectMapper();

                String json = mapper.writeValueAsString(wsMeasurement);
                // Sent from a copy: send waits for the server thread, which may be waiting for the lock.
                ArrayList<WebSocket> targets;
                synchronized (_sockets) {
                    targets = new ArrayList<>(_sockets);
                }
                // The JSON string is built once and the same text goes to every client in the
                // snapshot.
                for (WebSocket s: targets)
                    s.send(json);
            } catch (JsonProcessingException e) {
                // A serialisation failure is logged and nothing is sent to any client.
                Log.e(TAG,e.getMessage(),e);
            } catch (ClassCastException e) {
            }
            // ignore concurrent modifications not affecting broadcast
            catch (ConcurrentModificationException h) {
            }
        } else {
            Log.w(TAG, "GCWSMeasurement was null!");
        }
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"onReceive");
            // START and STOP only log. The server runs from onCreate until onDestroy regardless of
            // them.
            switch (intent.getAction()) {
                case "app.meldarex.sparkworks.ws.START":
                    Log.d(TAG, "START_WS_ACTION");
                    break;
                case "app.meldarex.sparkworks.ws.STOP":
                    Log.d(TAG, "STOP_WS_ACTION");
                    break;
                case "app.meldarex.sparkworks.ws.PING":
                    Log.d(TAG, "PING_WS_ACTION");
                    // Sends a fixed measurement to every connected client, so the socket path can
                    // be checked without any sensor data.
                    GCWSMeasurement ping = new GCWSMeasurement("ping","this is a test message!");
                    broadcastMessage(ping);
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE":
                    // This action string matches the one GCPolarService and GCSensorService pass
                    // to ServiceUtils.sendIntent.
                    Log.d(TAG, "SENSOR_UPDATE_ACTION");
                    // Prepare the message
                    GCWSMeasurement msg = processSensorUpdate(intent);
                    // Broadcast JSON message through the WS
                    broadcastMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate in three steps: the network advertisement is withdrawn, the server
        // stops, and the receiver is removed.
        mNsdManager.unregisterService(mRegistrationListener);
        server.stop();
        unregisterReceiver(actionReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG,"onBind");
        return mBinder;
    }

}
