package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

public class ServiceUtils {

    public static ObjectMapper mapper = new ObjectMapper();
    /**
     * A signature permission that only this app holds. Before API 33, where RECEIVER_NOT_EXPORTED
     * does not exist, a receiver that asks for it takes broadcasts from this app alone.
     */
    public static final String RECEIVER_PERMISSION = "app.meldarex.sparkworks.net.gamecardatalogger.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    public static void sendIntent(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public static void sendIntent(Context context, String action, String key, Object value) {
        sendIntent(context, action, key, value, false);
    }

    /**
     * The flag marks the XML sections that GCFileLoggerService writes in the order they are sent.
     * Broadcasts from one thread reach a receiver in that order, so both forms send alike.
     */
    public static void sendIntent(Context context, String action, String key, Object value, boolean inOrder) {
        Intent intent = new Intent(action);
        putExtra(intent, key, value);
        context.sendBroadcast(intent);
    }

    public static void sendIntent(Context context, String action, String key, Object value, String key2, Object value2) {
        Intent intent = new Intent(action);
        putExtra(intent, key, value);
        putExtra(intent, key2, value2);
        context.sendBroadcast(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            intent.putExtra(key, (Serializable) value);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user when there is no network.
     */
    public static boolean requireNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        showShortToast(context, R.string.NeedInternet);
        return false;
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
