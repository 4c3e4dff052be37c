/*
 * Summary row pairing a configuration's id and name with its poi count.
 */
package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;

@Data
public class LogisticsConfigListDto implements Serializable {
    private Long configId;
    private String configName;
    private Integer poiCount;
}
