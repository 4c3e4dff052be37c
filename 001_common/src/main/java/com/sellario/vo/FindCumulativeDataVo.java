/*
 * Serializable carrier of cumulative order figures, made up of BigDecimal amounts and prices,
 * Integer counts and an update time. Its getters, setters, equals, hashCode and toString are
 * generated by Lombok @Data.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class FindCumulativeDataVo implements Serializable {

    private BigDecimal actualPayDepositPrice;

    private BigDecimal amountTotal;

    private Integer isReceiveCount;

    private Integer notPayFinalPriceCount;

    private Integer orderTotal;

    private BigDecimal orderTotalPrice;

    private BigDecimal perCapita;

    private BigDecimal unitPrice;

    private Date updateTime;

    private Integer useCouponCount;

    private Integer userCount;
}
