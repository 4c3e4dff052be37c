/*
 * Lombok @Data holder of a withdrawal's level, status, user id and type text.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionWithdrawalVo implements Serializable {

    private String level;

    private Integer status;

    private String userId;

    private String type;
}
