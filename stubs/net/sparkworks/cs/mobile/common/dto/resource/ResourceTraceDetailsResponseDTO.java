// Stand-in for the SparkWorks mobile DTO library ResourceTraceDetailsResponseDTO: one stored trace as listed by the server.
package net.sparkworks.cs.mobile.common.dto.resource;

import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ResourceTraceDetailsResponseDTO {
    private Long timestamp;
    private String crURI;
    private String crUID;
    private Map<String, Object> attributes;
}
