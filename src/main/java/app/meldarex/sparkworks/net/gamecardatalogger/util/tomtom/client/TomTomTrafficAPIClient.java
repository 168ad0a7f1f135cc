/*
 * Fetches traffic flow data for one point. It builds a request URI, lets the shared RestTemplate
 * map the JSON into a wrapper, and returns the inner object. Any exception is logged and turns
 * into null, so callers must check for null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.client;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.wrapper.FlowSegmentDataWrapper;

import java.net.URI;

import org.springframework.web.client.RestTemplate;

public class TomTomTrafficAPIClient {

    private static final String API_VERSION = "4";
    private static final String STYLE = "absolute";
    private static final String ZOOM = "10";
    private static final String FORMAT_JSON = "json";
    private static final String FORMAT_XML = "xml";
    private static final String BASE_URL = "traffic/services/%s/flowSegmentData/%s/%s/%s?key=%s&point=%s";
    private static final String TAG = "TomTomAPIClient";
    private static final String UNIT_SPEED_KMPH = "KMPH";
    private static final String UNIT_SPEED_MPH = "MPH";
    /**
     * A single instance is shared by every call to the static method.
     */
    private static RestTemplate restTemplate = new RestTemplate(true);

    public static FlowSegmentData getFlowSegmentData(String TomTomApiKey, String point) {
        try {
            Log.i(TAG, "getFlowSegmentData");
            // Placeholders fill in order as version "4", style "absolute", zoom "10", format
            // "json", key, point, giving
            // "traffic/services/4/flowSegmentData/absolute/10/json?key=…&point=…" after the base
            // URL. A point with characters that are illegal in a URI makes the constructor throw,
            // which lands in the catch below.
            URI url = new URI(String.format(Communications.getBaseUrl() + BASE_URL, API_VERSION, STYLE, ZOOM, FORMAT_JSON, TomTomApiKey, point));

            // If the response body is empty, the getter call throws NullPointerException, and the
            // catch turns that into a null result.
            return restTemplate.getForObject(url, FlowSegmentDataWrapper.class).getFlowSegmentData();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
