// Stand-in for the SparkWorks mobile DTO library (net.sparkworks.cs.mobile.common.dto) RoadSurfaceStatus: the road-surface value sent with a trace.
package net.sparkworks.cs.mobile.common.dto.enumerators;

public enum RoadSurfaceStatus {
    DRY_ROAD
}
