/*
 * Maps raw weather, road and speed readings to the labels "None", "Low", "Medium" and "High", the
 * vocabulary that gammaEvaluation and getWindValue score. Numeric methods compare a value against
 * ascending thresholds, and string methods match exact text and fall back to a default.
 * getSpeedNoneLowMediumHigh first turns a road class code into a road type with getRoadType, then
 * applies that type's speed thresholds. The class keeps no state.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils;

import java.util.Date;

public class RiskEngineUtils {

    /**
     * Upper bounds are inclusive: 25 is "None", 60 is "Medium", and anything above 75 is "High".
     */
    public String getHumidityNoneLowMediumHigh(double humidity) {
        double[] hum_t = {25, 50, 75};
        if (humidity <= hum_t[0]) return "None";
        else if (humidity > hum_t[0] && humidity <= hum_t[1]) return "Low";
        else if (humidity > hum_t[1] && humidity <= hum_t[2]) return "Medium";
        else return "High";
    }

    /**
     * Two levels only, split at 1020. The Double is unboxed for the comparison, so a null pressure
     * throws NullPointerException.
     */
    public String getPressureNoneLowMediumHigh(Double pressure) {
        Double pres_t = 1020d;
        if (pressure <= pres_t) return "Low";
        else return "High";
    }

    /**
     * Bands widen outward from 277.15–303.15, which is "None": the next band on each side is
     * "Low", the next "Medium", and anything outside 263.15–323.15 (or NaN) is "High". Shared
     * edges go to the lower-risk band because it is tested first, so 277.15 is "None" and 273.15
     * is "Low". Example: 275 gives "Low" and 320 gives "Medium".
     */
    public String getTemperatureNoneLowMediumHigh(double temperature) {
        double[] temp_t = {263.15, 273.15, 277.15, 303.15, 313.15, 323.15};
        if (temperature >= temp_t[2] && temperature <= temp_t[3]) return "None";  // none is no risk
        else if (temperature >= temp_t[1] && temperature <= temp_t[2] || temperature >= temp_t[3] && temperature <= temp_t[4])
            return "Low";
        else if (temperature >= temp_t[0] && temperature <= temp_t[1] || temperature >= temp_t[4] && temperature <= temp_t[5])
            return "Medium";
        else return "High";

    }

    public String getSpeedNoneLowMediumHigh(String speed, String rfc) {
        // Expects text that starts with an integer followed by a space, such as "85 km/h". Only
        // the first token is parsed; a non-integer token makes parseInt throw
        // NumberFormatException.
        String[] val = speed.split("[ ]");
        int speed_value = Integer.parseInt(val[0]);
        String speed_levels = "None";
        // getRoadType returns only the six types handled here, so the default branch is never
        // reached. Example: "85 km/h" on "RFC2" is "Major local" with thresholds {40, 70, 85}, and
        // 85 falls in the inclusive Medium band.
        switch (getRoadType(rfc)) {
            case "Major road" : {
                int[] speed_t = {70, 90, 115};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            case "Roadway" : {
                int[] speed_t = {110, 130, 150};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            case "Local" : {
                int[] speed_t = {10, 30, 60};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            case "Major local" : {
                int[] speed_t = {40, 70, 85};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            // A path scores "High" whatever the speed.
            case "path" : {
                speed_levels = "High";
                break;
            }
            case "Minor local" : {
                int[] speed_t = {10, 25, 40};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            default:
                speed_levels = "None";
        }
        return speed_levels;
    }

    /**
     * Expects three ascending thresholds with inclusive upper bounds. With {70, 90, 115}, 70 is
     * "None", 91 is "Low" and 116 is "High".
     */
    public String getSpeedLevel(int[] speed_t, int speed_value) {
        String speed_level = "None";
        if (speed_value <= speed_t[0]) speed_level = "None";
        else if (speed_value > speed_t[0] && speed_value <= speed_t[1]) speed_level = "Low";
        else if (speed_value > speed_t[1] && speed_value <= speed_t[2]) speed_level = "Medium";
        else speed_level = "High";
        return speed_level;
    }

    /**
     * Returns "Low" from before sunrise through the first hour after it, and from the last hour
     * before sunset onward; in between it returns "None". The result depends on the device clock
     * at call time, so the same arguments can give different results later.
     */
    public String getDayOrNight(long sunrise, long sunset) {
        String day_night = "None";
        // sunrise and sunset are OpenWeatherMap's Unix seconds; the 3600 offset is one hour.
        long currentDate = new Date().getTime() / 1000;
        if (currentDate < sunrise + 3600 || currentDate > sunset - 3600) {
            day_night = "Low";
        }
        return day_night;
    }

    /**
     * Wind speed is compared in m/s. Example: 5 m/s lies between about 1.39 and 7.78, so it is
     * "Low"; anything above about 13.61 is "High".
     */
    public String getWindNoneLowMediumHigh(double wind_speed) {
        // thresholds given in km/h, converted to m/s
        double[] wind_t = {0, 5 / 3.6, 28 / 3.6, 49 / 3.6};
        String wind_levels;
        if (wind_speed > wind_t[3]) wind_levels = "High";
        else if (wind_speed > wind_t[2] && wind_speed <= wind_t[3]) wind_levels = "Medium";
        else if (wind_speed > wind_t[1] && wind_speed <= wind_t[2]) wind_levels = "Low";
        else wind_levels = "None"; // No noticeable affection
        return wind_levels;
    }

    /**
     * Any unlisted code, including null, becomes "Local", since each test calls equals on the
     * literal.
     */
    public String getRoadType(String rfc) {
        String road_class = ("RFC0".equals(rfc)) ? "Roadway" :
                ("RFC1".equals(rfc)) ? "Major road" :
                        ("RFC2".equals(rfc)) ? "Major local" :
                                ("RFC8".equals(rfc)) ? "path" :
                                        ("RFC7".equals(rfc)) ? "Minor local" : "Local";
        return road_class;
    }

    /**
     * Only the "Atmosphere" category can lower visibility; every other category, and any null
     * argument, gives "None".
     */
    public String getVisibilityNoneLowMediumHigh(String weather, String sub_weather) {
        String visibility_levels = "None";
        if (weather != null && sub_weather != null) {
            if("Atmosphere".equals(weather)){
                if("haze".equals(sub_weather)) visibility_levels = "Low";
                else if("mist".equals(sub_weather)) visibility_levels = "Medium";  // otherwise more: "smoke", "dust", "sand", "dust whirls"
                else visibility_levels = "High";
            }
        }
        return visibility_levels;
    }

    /**
     * Ranks the main category first, then the exact sub-weather text. A category not listed here,
     * or a null argument, leaves "None".
     */
    public String getWeatherNoneLowMediumHigh(String weather, String sub_weather) {
        String weather_levels = "None";
        if (weather != null && sub_weather != null) {
            if ("Clear".equals(weather) || "Clouds".equals(weather)) { // None
                weather_levels = "None";
            } else {
                if ("Rain".equals(weather)) { // depends on the subweather cases
                    // Only light and moderate rain are "Low"; every other rain text, including
                    // unlisted ones, is "High".
                    weather_levels = ("light rain".equals(sub_weather) || "moderate rain".equals(sub_weather)) ? "Low" : "High";
                } else if ("Snow".equals(weather)) { // depends on the subweather cases
                    // Light and mixed rain-and-snow texts are "Medium"; every other snow text is
                    // "High".
                    weather_levels = ("light snow".equals(sub_weather) || "sleet".equals(sub_weather) || "shower sleet".equals(sub_weather) || "light rain and snow".equals(sub_weather) || "rain and snow".equals(sub_weather)) ? "Medium" : "High";
                } else if ("Atmosphere".equals(weather)) { // haze, mist, smoke, sand, dust whirls, fog, dust (depends on the subweather cases)
                    // Unlike getVisibilityNoneLowMediumHigh, haze scores "None" here and mist
                    // "Low"; unlisted atmosphere texts become "High".
                    weather_levels = ("haze".equals(sub_weather)) ? "None" : ("mist".equals(sub_weather)) ? "Low" : ("smoke".equals(sub_weather) || "sand, dust whirls".equals(sub_weather) || "fog".equals(sub_weather) || "sand".equals(sub_weather) || "dust".equals(sub_weather)) ? "Medium" : "High";
                } else if ("Thunderstorm".equals(weather)) { // (depends on the subweather cases)
                    // The listed lighter forms are "Low", the two heavy forms "High", and any
                    // other thunderstorm text "Medium".
                    weather_levels = ("thunderstorm with light rain".equals(sub_weather) || "light thunderstorm".equals(sub_weather) || "thunderstorm".equals(sub_weather) || "thunderstorm with rain".equals(sub_weather) || "ragged thunderstorm".equals(sub_weather) || "thunderstorm with light drizzle".equals(sub_weather) || "thunderstorm with drizzle".equals(sub_weather)) ? "Low" : ("heavy thunderstorm".equals(sub_weather) || "thunderstorm with heavy rain".equals(sub_weather)) ? "High" : "Medium";
                } else if ("Drizzle".equals(weather)) { // (depends on the subweather cases)
                    // Same pattern: the four lighter drizzle texts are "Low", the two shower texts
                    // "High", and anything else "Medium".
                    weather_levels = ("light intensity drizzle".equals(sub_weather) || "drizzle".equals(sub_weather) || "light intensity drizzle rain".equals(sub_weather) || "drizzle rain".equals(sub_weather)) ? "Low" : ("shower rain and drizzle".equals(sub_weather) || "heavy shower rain and drizzle".equals(sub_weather)) ? "High" : "Medium";
                }
            }
        }
        return weather_levels;
    }
}
