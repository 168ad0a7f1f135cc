// Stand-in for the SparkWorks mobile DTO library ResourceTraceResponseDTO: the server's answer to a trace upload.
package net.sparkworks.cs.mobile.common.dto.resource;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ResourceTraceResponseDTO {
    private String traceId;
    private String traceUri;
}
