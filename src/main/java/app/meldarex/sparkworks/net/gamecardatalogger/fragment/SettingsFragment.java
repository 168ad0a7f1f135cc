/*
 * Settings screen that shows where the device can be reached, loads the stored OBD scanning
 * interval into an edit field, and forwards user actions as intents through ServiceUtils.
 * afterViews fills both views once they are bound; the ping button and each text change in the
 * interval field then send their own intent actions. The host must implement the nested listener
 * interface, which is kept until detach.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCWSService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends Fragment {

    private static final String TAG = "SettingsFragment";

    @ViewById
    TextView address;

    @ViewById
    EditText obdScanningInterval;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the first non-loopback address of the requested family across all interfaces, or an
     * empty string if none exists or enumeration throws. A string with no colon counts as IPv4;
     * for IPv6 any zone suffix after '%' is cut and the rest uppercased, so "fe80::1%wlan0"
     * becomes "FE80::1".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // drop the IPv6 zone suffix
                                int delim = sAddr.indexOf('%');
                                return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // ignored, falls back to an empty address
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @AfterViews
    public void afterViews() {
        Log.d(TAG, "afterViews");

        String ip = getIPAddress(true);
        String servname = GCWSService.getmServiceName();

        // Shows the IPv4 address with port 7777 alongside the name GCWSService reports; if no
        // address is found the text starts with just ":7777".
        address.setText(ip + ":7777 or " + servname);

        // Falls back to 0 when nothing is stored under "obd_interval"; this fragment only reads
        // that key.
        int interval = Prefs.getInt("obd_interval", 0);
        obdScanningInterval.setText(String.format("%d", interval));
    }

    @Click
    void wsPing() {
        Log.d(TAG, "wsPing");
        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.ws.PING");
        ServiceUtils.showShortToast(getContext(), "Ping message sent!");
    }

    @TextChange
    void obdScanningInterval(TextView hello) {

        try {
            // The raw text is sent as is, without parsing, and an empty field sends nothing.
            // Because the listener is attached before afterViews runs, loading the stored value
            // also triggers one send.
            String text = hello.getText().toString();
            if (!text.isEmpty()) {
                ServiceUtils.sendIntent(getActivity(),
                        "app.meldarex.sparkworks.net.meldarex.obd.CHANGE_PERIOD",
                        "time", text);
            }
        } catch (Exception exception) {
            Log.e(TAG, exception.getLocalizedMessage(), exception);
        }

    }


    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
