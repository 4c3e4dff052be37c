/*
 * Describes one commission detail row: order view id, user, consumer fee, rebate, status, type,
 * flag, plusMinus and a deduction detail string. InformationVo can list these.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class MDistributionConsumerOrdersVo implements Serializable {

    private BigDecimal consumerFee;

    private Date createTime;

    private Integer flag;

    private String orderViewId;

    private Integer plusMinus;

    private BigDecimal rebate;

    private Integer status;

    private Integer type;

    private Long userId;

    private String deductionDetail;
}
