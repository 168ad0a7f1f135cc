/*
 * Fetches the "br" event entries for one date from the server's v2 events endpoint and maps the
 * returned JSON array to SpireBrEntry objects. Any exception is logged and turns into a null
 * result, so callers must check for null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.spire;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;

import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.web.client.RestTemplate;

public class SpireClient {
    private static final String BASE_URL = "api/v2/";
    private static final String EVENTS_PATTERN = "events?access_token=%s&type=br&date=%s";

    private static final String TAG = "SpireClient";

    private static RestTemplate restTemplate = new RestTemplate(true);

    public static SpireBrEntry[] getBr(String accessToken, String date) {
        try {
            // The URL is the configured base URL plus "api/v2/" and the query, with the token and
            // date inserted as given.
            String template = String.format(Communications.getBaseUrl() + BASE_URL + EVENTS_PATTERN, accessToken, date);

            URI url = new URI(template);
            // the access token is masked in the log
            Log.i(TAG, String.format(Communications.getBaseUrl() + BASE_URL + EVENTS_PATTERN, "***", date));
            return restTemplate.getForObject(url, SpireBrEntry[].class);
        } catch (URISyntaxException e) {
            Log.i(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
        }

        return null;
    }

}
