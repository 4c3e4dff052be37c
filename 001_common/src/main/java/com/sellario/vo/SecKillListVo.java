/*
 * Describes one list row: roles string, date type, sale and seckill prices, and image URL.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SecKillListVo implements Serializable {

    private String roles;

    private Integer dateType;

    private BigDecimal salePrice;

    private BigDecimal secKillPrice;

    private String imgUrl;
}
