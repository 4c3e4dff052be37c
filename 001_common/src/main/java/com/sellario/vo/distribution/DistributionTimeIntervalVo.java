/*
 * Serializable record built through Lombok @Builder, holding a tenant, a view id, a push-time
 * string and a delay.
 */
package com.sellario.vo.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistributionTimeIntervalVo implements Serializable {

    private Long tenantId;

    /** 延迟毫秒数 */
    private Long times;

    private String viewId;

    private String pushTime;
}
