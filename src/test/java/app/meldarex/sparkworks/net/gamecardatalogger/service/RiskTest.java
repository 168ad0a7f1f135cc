/*
 * Robolectric tests that start GCRiskService, feed it weather broadcasts and check the
 * RiskEngineResult it broadcasts back. Each check builds a Forecast from JSON and broadcasts it
 * ten times. It then waits for exactly one new intent on the recorded risk action and reads its
 * "riskLevel" extra. Services are destroyed after each test, so every test starts a fresh service
 * with no leftover update count.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.RiskEngineResult;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RiskTest {

    @After
    public void destroyServices() {
        // Runs after every test, so a later test never sees a service, or its update count, left
        // by an earlier one.
        Devices.destroyServices();
    }

    private static final String RISK = "com.kitesolution.riskcalculator.action";

    @Test
    public void riskLevelFollowsTheWeather() throws Exception {
        Devices.service(GCRiskService.class, null);
        // From this call on, risks collects each intent sent with the risk action, and it keeps
        // growing as the service broadcasts.
        List<Intent> risks = Devices.record(RISK);

        // A mild clear day: every factor is "None", so the probability is the hazards' base one
        RiskEngineResult clear = level(risks, "Clear", "clear sky", 293.15);
        // The tolerance of 1e-12 is far below 1.3e-6, so the value must match almost exactly.
        assertEquals(1.3e-6, clear.getEre(), 1e-12);
        // Heavy rain raises it; the default user's impairment (DIL 0.92) keeps the level high
        RiskEngineResult rain = level(risks, "Rain", "heavy intensity rain", 293.15);
        // A relative check: rain must lift the ERE at least a hundredfold over the clear day,
        // without fixing its exact value.
        assertTrue(rain.getEre() > 100 * clear.getEre());
        assertEquals(0.918, rain.getDil(), 0.001);
        assertEquals(3, rain.getRiskLevel());
    }

    /** The level after ten OpenWeatherMap updates by day (the service evaluates every tenth update). */
    private static RiskEngineResult level(List<Intent> risks, String main, String description, double kelvin) throws Exception {
        // Sunrise and sunset in the forecast are Unix seconds. Placing them six hours before and
        // after now makes every update fall in daytime.
        long now = System.currentTimeMillis() / 1000;
        // Humidity, pressure and wind are fixed, so only the weather main, description and
        // temperature vary between calls. As an example, 293.15 K is 20 °C.
        Forecast forecast = new ObjectMapper().readValue("{\"weather\":[{\"main\":\"" + main + "\",\"description\":\""
                + description + "\"}],\"main\":{\"temp\":" + kelvin + ",\"humidity\":80,\"pressure\":1010},"
                + "\"wind\":{\"speed\":4},\"sys\":{\"sunrise\":" + (now - 6 * 3600) + ",\"sunset\":" + (now + 6 * 3600) + "}}", Forecast.class);
        // Only intents that arrive after this count are credited to this call.
        int before = risks.size();
        for (int i = 0; i < 10; i++) {
            app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE").putExtra("weather", forecast));
        }
        Devices.idleUntil(() -> risks.size() > before, 5000);
        // Ten updates must yield exactly one evaluation. A second intent, or none at all, fails
        // here.
        assertEquals(before + 1, risks.size());
        return (RiskEngineResult) risks.get(before).getSerializableExtra("riskLevel");
    }
}
