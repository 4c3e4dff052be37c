/*
 * Holds three Integer counts: totalOrder, stayOrder and invalidOrder.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopConsumerNumVo implements Serializable {

    private Integer invalidOrder;

    private Integer stayOrder;

    private Integer totalOrder;
}
