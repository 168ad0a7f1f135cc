/*
 * Holds one logged sample that merges position, accelerometer axes, heart data, OBD readings,
 * traffic flow, weather and risk results, and writes it out as one comma-separated line. Fields
 * start null and are filled piecemeal, either by the plain setters or by setObdData,
 * setTrafficData, setWeatherData and setRiskData, which copy values from result objects.
 * headerString and toString both go through join, so the header row and each data row line up only
 * while headers and the value list in toString keep the same order and the same count, currently
 * 36. Wind, sunrise, sunset and weather description are stored and readable but are not written to
 * the line.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.RiskEngineResult;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import roboguice.util.Strings;

/**
 * Every field is a boxed type, so a reading that was never supplied stays null instead of reading
 * as zero.
 */
public class GCDataLine implements Serializable {
    /**
     * Filled by the three-argument constructor or setTimestamp; the no-argument constructor leaves
     * it null.
     */
    private Long timestamp;
    private Double latitude;
    private Double longitude;

    private Float accX;
    private Float accY;
    private Float accZ;

    private Integer heartRate;
    private Double rrInterval;

    /**
     * OBD values are kept as the text handed over by GCObdExtra.getValue, never parsed, and are
     * written to the line as that same text.
     */
    private String vehicleSpeed;
    private String engineRPM;
    private String throttlePosition;
    private String fuelType;
    private String fuelLevel;
    private String fuelConsumptionRate;
    private String shortTermFuelTrimBank1;
    private String shortTermFuelTrimBank2;
    private String longTermFuelTrimBank1;
    private String longTermFuelTrimBank2;
    private String fuelPressure;
    private String airFuelRatio;
    private String airIntakeTemperature;
    private String gear;

    /**
     * Traffic flow figures copied by setTrafficData: CFS and FFS take the current and free-flow
     * speeds, and CFTT and FFTT the current and free-flow travel times, from the matching
     * FlowSegmentData getters.
     */
    private Double trafficConfidence;
    private Double trafficCFS;
    private Double trafficFFS;
    private Double trafficCFTT;
    private Double trafficFFTT;

    /**
     * roadType receives FlowSegmentData.getFrc and roadOpenLr its getOpenlr value, both set by
     * setTrafficData.
     */
    private String roadType;
    private String roadOpenLr;

    /**
     * Weather fields are set only by setWeatherData from a Forecast.
     */
    private Double temp;
    private Double humidity;
    private Double pressure;
    private String weather;
    private String weatherDescription;
    private Long wind;
    private Long sunrise;
    private Long sunset;

    /**
     * Filled by setRiskData: riskDil from getDil, riskProbability from getEre and risk from
     * getRiskLevel.
     */
    private Double riskProbability;
    private Double riskDil;
    private Integer risk;

    /**
     * Column titles for headerString. Position i here names the value at position i of the list
     * built in toString, so a new field must go in at the same place in both. Road type and OpenLR
     * come before the traffic figures here, matching toString rather than the order the fields are
     * declared in.
     */
    public static final String[] headers = {
            "Timestamp",
            "Latitude",
            "Longitude",

            "Acceleration X",
            "Acceleration Y",
            "Acceleration Z",

            "HeartRate",
            "RR Interval",

            "Vehicle Speed",
            "Engine RPM",
            "Throttle Position",
            "Fuel type",
            "Fuel Level",
            "Fuel Consumption Rate",
            "Short Term Fuel Trim Bank 1",
            "Short Term Fuel Trim Bank 2",
            "Long Term Fuel Trim Bank 1",
            "Long Term Fuel Trim Bank 2",
            "Fuel Pressure",
            "Air Fuel ratio",
            "Air Intake Temperature",
            "Gear",

            "Road type",
            "Road OpenRL",
            "Traffic Confidence",
            "Current Flow Speed",
            "Free Flow Speed",
            "Current Flow Travel Time",
            "Free Flow Travel Time",

            "Temp",
            "Humidity",
            "Pressure",
            "Weather",

            "Risk DIL",
            "Risk Probability",
            "Risk"
    };

    /**
     * Leaves every field null, timestamp included, so getTimestamp must not be called before
     * setTimestamp.
     */
    public GCDataLine(){}

    public GCDataLine(long timestamp, double latitude, double longitude) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Unboxes the Long field, so it throws NullPointerException when timestamp was never set.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getAccX() {
        return accX;
    }

    public void setAccX(Float accX) {
        this.accX = accX;
    }

    public Float getAccY() {
        return accY;
    }

    public void setAccY(Float accY) {
        this.accY = accY;
    }

    public Float getAccZ() {
        return accZ;
    }

    public void setAccZ(Float accZ) {
        this.accZ = accZ;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setRrInterval(Double rrInterval) {
        this.rrInterval = rrInterval;
    }

    public Double getRrInterval() {
        return rrInterval;
    }

    public String getVehicleSpeed() {
        return vehicleSpeed;
    }

    public void setVehicleSpeed(String vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
    }

    public String getEngineRPM() {
        return engineRPM;
    }

    public void setEngineRPM(String engineRPM) {
        this.engineRPM = engineRPM;
    }

    public String getThrottlePosition() {
        return throttlePosition;
    }

    public void setThrottlePosition(String throttlePosition) {
        this.throttlePosition = throttlePosition;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public String getFuelConsumptionRate() {
        return fuelConsumptionRate;
    }

    public void setFuelConsumptionRate(String fuelConsumptionRate) {
        this.fuelConsumptionRate = fuelConsumptionRate;
    }

    public String getShortTermFuelTrimBank1() {
        return shortTermFuelTrimBank1;
    }

    public void setShortTermFuelTrimBank1(String shortTermFuelTrimBank1) {
        this.shortTermFuelTrimBank1 = shortTermFuelTrimBank1;
    }

    public String getShortTermFuelTrimBank2() {
        return shortTermFuelTrimBank2;
    }

    public void setShortTermFuelTrimBank2(String shortTermFuelTrimBank2) {
        this.shortTermFuelTrimBank2 = shortTermFuelTrimBank2;
    }

    public String getLongTermFuelTrimBank1() {
        return longTermFuelTrimBank1;
    }

    public void setLongTermFuelTrimBank1(String longTermFuelTrimBank1) {
        this.longTermFuelTrimBank1 = longTermFuelTrimBank1;
    }

    public String getLongTermFuelTrimBank2() {
        return longTermFuelTrimBank2;
    }

    public void setLongTermFuelTrimBank2(String longTermFuelTrimBank2) {
        this.longTermFuelTrimBank2 = longTermFuelTrimBank2;
    }

    public String getFuelPressure() {
        return fuelPressure;
    }

    public void setFuelPressure(String fuelPressure) {
        this.fuelPressure = fuelPressure;
    }

    public String getAirFuelRatio() {
        return airFuelRatio;
    }

    public void setAirFuelRatio(String airFuelRatio) {
        this.airFuelRatio = airFuelRatio;
    }

    public String getAirIntakeTemperature() {
        return airIntakeTemperature;
    }

    public void setAirIntakeTemperature(String airIntakeTemperature) {
        this.airIntakeTemperature = airIntakeTemperature;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    /**
     * Builds the header row by joining headers with commas, so it starts
     * "Timestamp,Latitude,Longitude,Acceleration X".
     */
    public static String headerString() {
        return join(Arrays.asList(headers));
    }

    /**
     * Lists the fields in exactly the headers order and joins them. Arrays.asList takes the mixed
     * boxed types as one list, and null fields are passed to join as they are.
     */
    public String toString() {
        return join(Arrays.asList(
                timestamp,
                latitude,
                longitude,

                accX,
                accY,
                accZ,

                heartRate,
                rrInterval,

                vehicleSpeed,
                engineRPM,
                throttlePosition,
                fuelType,
                fuelLevel,
                fuelConsumptionRate,
                shortTermFuelTrimBank1,
                shortTermFuelTrimBank2,
                longTermFuelTrimBank1,
                longTermFuelTrimBank2,
                fuelPressure,
                airFuelRatio,
                airIntakeTemperature,
                gear,

                roadType,
                roadOpenLr,
                trafficConfidence,
                trafficCFS,
                trafficFFS,
                trafficCFTT,
                trafficFFTT,

                temp,
                humidity,
                pressure,
                weather,

                riskDil,
                riskProbability,
                risk
        ));
    }

    // Comma-separated join of the items' string forms
    public static <T> String join(Collection<T> iterable) {
        // A null or empty collection yields an empty string rather than throwing.
        if (iterable == null || iterable.isEmpty()) {
            return "";
        }

        Iterator<T> iter = iterable.iterator();

        // The first item is taken on its own so commas go only between items: for [1, 2.5, "x"]
        // the builder starts with "1" and the loop appends ",2.5" and ",x", giving "1,2.5,x".
        StringBuilder builder = new StringBuilder(Strings.toString(iter.next()));

        while (iter.hasNext()) {
            T next = iter.next();
            builder.append(",").append(Strings.toString(next));
        }

        return builder.toString();
    }

    /**
     * Keys are matched exactly and are the OBD item names, not the CSV headers: "Air/Fuel Ratio"
     * here feeds the "Air Fuel ratio" column. Unknown names are ignored and leave the fields
     * unchanged; gear is never set here. A null name throws, as a switch on a null String does.
     */
    public void setObdData(GCObdExtra gcObdData) {
        switch (gcObdData.getName()) {
            case "Vehicle Speed":
                this.setVehicleSpeed(gcObdData.getValue());
                break;
            case "Fuel Consumption Rate":
                this.setFuelConsumptionRate(gcObdData.getValue());
                break;
            case "Engine RPM":
                this.setEngineRPM(gcObdData.getValue());
                break;
            case "Throttle Position":
                this.setThrottlePosition(gcObdData.getValue());
                break;
            case "Fuel Level":
                this.setFuelLevel(gcObdData.getValue());
                break;
            case "Short Term Fuel Trim Bank 1":
                this.setShortTermFuelTrimBank1(gcObdData.getValue());
                break;
            case "Short Term Fuel Trim Bank 2":
                this.setShortTermFuelTrimBank2(gcObdData.getValue());
                break;
            case "Long Term Fuel Trim Bank 1":
                this.setLongTermFuelTrimBank1(gcObdData.getValue());
                break;
            case "Long Term Fuel Trim Bank 2":
                this.setLongTermFuelTrimBank2(gcObdData.getValue());
                break;
            case "Fuel Pressure":
                this.setFuelPressure(gcObdData.getValue());
                break;
            case "Air/Fuel Ratio":
                this.setAirFuelRatio(gcObdData.getValue());
                break;
            case "Fuel Type":
                this.setFuelType(gcObdData.getValue());
                break;
            case "Air Intake Temperature":
                this.setAirIntakeTemperature(gcObdData.getValue());
                break;
        }
    }

    /**
     * Each call overwrites all seven road and traffic fields from one FlowSegmentData; a null
     * argument throws.
     */
    public void setTrafficData(FlowSegmentData results) {
        this.roadType = results.getFrc();
        this.trafficConfidence = results.getConfidence();
        this.trafficCFS = results.getCurrentSpeed();
        this.trafficFFS = results.getFreeFlowSpeed();
        this.trafficCFTT = results.getCurrentTravelTime();
        this.trafficFFTT = results.getFreeFlowTravelTime();
        this.roadOpenLr = results.getOpenlr();
    }


    public void setWeatherData(Forecast results) {
        // main, sys and wind are read without null checks, so a Forecast missing one of them
        // throws partway, with the fields assigned before that point already updated.
        this.temp = results.getMain().getTemp();
        this.humidity = results.getMain().getHumidity();
        this.pressure = results.getMain().getPressure();

        this.sunrise = results.getSys().getSunrise();
        this.sunset = results.getSys().getSunset();

        // Wind speed is stored as a Long.
        this.wind = results.getWind().getSpeed();

        // Both fields take the first entry of the weather collection, each through a fresh
        // iterator. If that collection is empty or null, the exception is swallowed and weather
        // and weatherDescription keep their previous values, while the fields set above stay
        // updated.
        try {
            this.weather = results.getWeather().iterator().next().getMain();
            this.weatherDescription = results.getWeather().iterator().next().getDescription();
        } catch (Exception ignore) {}
    }

    /**
     * A null result throws; each call replaces all three risk fields together.
     */
    public void setRiskData(RiskEngineResult riskEngineResult) {
        this.riskDil = riskEngineResult.getDil();
        this.riskProbability = riskEngineResult.getEre();
        this.risk = riskEngineResult.getRiskLevel();
    }

    public String getRoadType() {
        return roadType;
    }

    public Double getTrafficCFTT() {
        return trafficCFTT;
    }

    public Double getTrafficCFS() {
        return trafficCFS;
    }

    public Double getTrafficFFS() {
        return trafficFFS;
    }

    public Double getTemp() {
        return temp;
    }

    public Double getHumidity() {
        return humidity;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public Double getPressure() {
        return pressure;
    }

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }

    /**
     * Null until setWeatherData has run.
     */
    public Long getWind() {
        return wind;
    }
}
