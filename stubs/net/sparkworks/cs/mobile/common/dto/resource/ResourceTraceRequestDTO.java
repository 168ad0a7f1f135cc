// Stand-in for the SparkWorks mobile DTO library ResourceTraceRequestDTO: the description of a trace sent with its upload.
package net.sparkworks.cs.mobile.common.dto.resource;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.sparkworks.cs.mobile.common.dto.enumerators.AdviceType;
import net.sparkworks.cs.mobile.common.dto.enumerators.RoadSurfaceStatus;
import net.sparkworks.cs.mobile.common.dto.enumerators.WeatherCondition;

@Getter
@Setter
@NoArgsConstructor
public class ResourceTraceRequestDTO {
    private String title;
    private String description;
    private String driverId;
    private String observerId;
    private String vehicleId;
    private String pilotSiteName;
    private Double temperature;
    private Long traceTimestamp;
    private AdviceType adviceType;
    private RoadSurfaceStatus roadSurfaceStatus;
    private WeatherCondition weatherCondition;
}
