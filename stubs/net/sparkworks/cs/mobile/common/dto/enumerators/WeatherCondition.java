// Stand-in for the SparkWorks mobile DTO library (net.sparkworks.cs.mobile.common.dto) WeatherCondition: the weather value sent with a trace.
package net.sparkworks.cs.mobile.common.dto.enumerators;

public enum WeatherCondition {
    SUN
}
