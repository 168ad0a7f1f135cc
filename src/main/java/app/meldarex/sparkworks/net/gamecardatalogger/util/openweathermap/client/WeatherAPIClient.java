/*
 * Fetches the current weather for a latitude and longitude from the base URL that Communications
 * supplies, and maps the JSON reply straight into a Forecast with the shared ServiceUtils mapper.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.client;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;

import java.net.URL;

public class WeatherAPIClient {

    private static final String TAG = "WeatherAPIClient";
    /**
     * Current weather; without a units parameter temperatures come in Kelvin.
     */
    private static final String PATH = "data/2.5/weather?lat=%s&lon=%s&appid=%s";

    /**
     * Returns null on any failure.
     */
    public static Forecast getWeatherConditionsData(String key, String lat, String lon) {
        try {
            // The lat, lon and key strings fill the three %s slots in that order; a malformed URL,
            // a failed request or an unmappable reply all land in the catch and end in null.
            URL url = new URL(Communications.getBaseUrl() + String.format(PATH, lat, lon, key));
            return ServiceUtils.mapper.readValue(url, Forecast.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
