/*
 * Holds aggregate figures: two BigDecimal amounts, an Integer record count and an Integer record
 * type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GiftCardConsumRecordStatisticsVo implements Serializable {

    private BigDecimal cardUserAmount;

    private BigDecimal consumRecordBalance;

    private Integer consumRecordCount;

    private Integer consumRecordType;
}
