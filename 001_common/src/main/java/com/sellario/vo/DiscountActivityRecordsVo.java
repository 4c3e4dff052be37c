/*
 * One discount record per order: order id and count, poi id and name, discount amount, and company
 * and shop proportions.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DiscountActivityRecordsVo implements Serializable {

    private BigDecimal companyAmountProportion;

    private BigDecimal discountAmount;

    private Integer orderNum;

    private String orderViewId;

    private Long poiId;

    private String poiName;

    private BigDecimal shopAmountProportion;
}
