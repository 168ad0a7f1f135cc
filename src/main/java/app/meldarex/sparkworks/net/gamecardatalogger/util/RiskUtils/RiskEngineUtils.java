package app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils;

import java.util.Date;

/**
 * Maps raw readings to the labels "None", "Low", "Medium" and "High".
 */
public class RiskEngineUtils {

    public String getHumidityNoneLowMediumHigh(double humidity) {
        double[] hum_t = {25, 50, 75};
        if (humidity <= hum_t[0]) return "None";
        else if (humidity > hum_t[0] && humidity <= hum_t[1]) return "Low";
        else if (humidity > hum_t[1] && humidity <= hum_t[2]) return "Medium";
        else return "High";
    }

    public String getPressureNoneLowMediumHigh(Double pressure) {
        Double pres_t = 1020d;
        // The Double is unboxed here, so a null pressure throws. This method only ever returns
        // "Low" or "High".
        if (pressure <= pres_t) return "Low";
        else return "High";
    }

    public String getTemperatureNoneLowMediumHigh(double temperature) {
        double[] temp_t = {263.15, 273.15, 277.15, 303.15, 313.15, 323.15};
        if (temperature >= temp_t[2] && temperature >= temp_t[3]) return "None";  // none is no risk
        else if (temperature >= temp_t[1] && temperature <= temp_t[2] || temperature >= temp_t[3] && temperature <= temp_t[4])
            return "Low";
        else if (temperature >= temp_t[0] && temperature <= temp_t[1] || temperature >= temp_t[4] && temperature <= temp_t[5])
            return "Medium";
        else return "High";

    }

    public String getSpeedNoneLowMediumHigh(String speed, String rfc) {
        // speed is expected as an integer token followed by a space. A non-integer first token
        // throws NumberFormatException.
        String[] val = speed.split("[ ]");
        int speed_value = Integer.parseInt(val[0]);
        String speed_levels = "None";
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
            // A "path" is "High" at any speed.
            case "path" : {
                speed_levels = "High";
                break;
            }
            case "Minor local" : {
                int[] speed_t = {10, 25, 40};
                speed_levels = getSpeedLevel(speed_t, speed_value);
                break;
            }
            // getRoadType only returns the six labels above, so this branch is never taken.
            default:
                speed_levels = "None";
        }
        return speed_levels;
    }

    /**
     * Thresholds must be ascending, and upper bounds are inclusive. With {70, 90, 115}, 90 gives
     * "Low" and 91 gives "Medium".
     */
    public String getSpeedLevel(int[] speed_t, int speed_value) {
        String speed_level = "None";
        if (speed_value <= speed_t[0]) speed_level = "None";
        else if (speed_value > speed_t[0] && speed_value <= speed_t[1]) speed_level = "Low";
        else if (speed_value > speed_t[1] && speed_value <= speed_t[2]) speed_level = "Medium";
        else speed_level = "High";
        return speed_level;
    }

    public String getDayOrNight(long sunrise, long sunset) {
        String day_night = "None";
        // getTime() is in milliseconds since the epoch, so sunrise and sunset must be given in the
        // same unit. The 3600 offset is applied in that unit.
        long currentDate = new Date().getTime();
        if (currentDate < sunrise + 3600 || currentDate > sunset - 3600) {
            day_night = "Low";
        }
        return day_night;
    }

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

    public String getRoadType(String rfc) {
        // Any code not listed, including null, becomes "Local".
        String road_class = (rfc == "RFC0") ? "Roadway" :
                (rfc == "RFC1") ? "Major road" :
                        (rfc == "RFC2") ? "Major local" :
                                (rfc == "RFC8") ? "path" :
                                        (rfc == "RFC7") ? "Minor local" : "Local";
        return road_class;
    }

    public String getVisibilityNoneLowMediumHigh(String weather, String sub_weather) {
        String visibility_levels = "None";
        if (weather != null && sub_weather != null) {
            // Only "Atmosphere" changes the level. Under it, any sub-weather other than haze or
            // mist gives "High".
            if(weather == "Atmosphere"){
                if(sub_weather == "haze") visibility_levels = "Low";
                else if(sub_weather == "mist") visibility_levels = "Medium";  // otherwise more: "smoke", "dust", "sand", "dust whirls"
                else visibility_levels = "High";
            }
        }
        return visibility_levels;
    }

    public String getWeatherNoneLowMediumHigh(String weather, String sub_weather) {
        String weather_levels = "None";
        // A null argument, or a main weather not handled below, leaves the level at "None".
        if (weather != null && sub_weather != null) {
            if (weather == "Clear" || weather == "Clouds") { // None
                weather_levels = "None";
            } else {
                if (weather == "Rain") { // depends on the subweather cases
                    weather_levels = (sub_weather == "light rain" || sub_weather == "moderate rain") ? "Low" : "High";
                } else if (weather == "Snow") { // depends on the subweather cases
                    weather_levels = (sub_weather == "light snow" || sub_weather == "sleet" || sub_weather == "shower sleet" || sub_weather == "light rain and snow" || sub_weather == "rain and snow") ? "Medium" : "High";
                } else if (weather == "Atmosphere") { // haze, mist, smoke, sand, dust whirls, fog, dust (depends on the subweather cases)
                    weather_levels = (sub_weather == "haze") ? "None" : (sub_weather == "mist") ? "Low" : (sub_weather == "smoke" || sub_weather == "sand, dust whirls" || sub_weather == "fog" || sub_weather == "sand" || sub_weather == "dust") ? "Medium" : "High";
                } else if (weather == "Thunderstorm") { // (depends on the subweather cases)
                    weather_levels = (sub_weather == "thunderstorm with light rain" || sub_weather == "light thunderstorm" || sub_weather == "thunderstorm" || sub_weather == "thunderstorm with rain" || sub_weather == "ragged thunderstorm" || sub_weather == "thunderstorm with light drizzle" || sub_weather == "thunderstorm with drizzle") ? "Low" : (sub_weather == "heavy thunderstorm" || sub_weather == "thunderstorm with heavy rain") ? "High" : "Medium";
                } else if (weather == "Drizzle") { // (depends on the subweather cases)
                    weather_levels = (sub_weather == "light intensity drizzle" || sub_weather == "drizzle" || sub_weather == "light intensity drizzle rain" || sub_weather == "drizzle rain") ? "Low" : (sub_weather == "shower rain and drizzle" || sub_weather == "heavy shower rain and drizzle") ? "High" : "Medium";
                }
            }
        }
        return weather_levels;
    }
}
