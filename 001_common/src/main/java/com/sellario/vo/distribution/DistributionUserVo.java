/*
 * Lombok @Data designated distributor row; userId is a String here, while DistributionExcelVo
 * holds it as a Long.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 指定销客（由 DistributionUserEntity 拷贝）
 */
@Data
public class DistributionUserVo implements Serializable {

    private Integer id;

    private Long tenantId;

    private String userId;

    private Integer status;
}
