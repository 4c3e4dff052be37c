/*
 * Serializable bean naming a gift goods id with a status and BigDecimal once and total quantities,
 * so fractional amounts can be held; accessors come from Lombok.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 满减赠活动的赠品
 */
@Data
public class GiveGoodsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Integer status;
    private String goodsId;
    private BigDecimal onceNum;
    private BigDecimal totalNum;
}
