/*
 * Carries an Integer count, a BigDecimal rebate and a shop id as a serializable Lombok bean.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GetByShopVo implements Serializable {

    private Integer count;

    private BigDecimal rebate;

    private Long shopId;
}
