/*
 * Lombok @Data bean whose total_amount and valid_time are Integers, so BigDecimal order amounts
 * must be converted before they are set.
 */
package com.sellario.productOrder.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音小程序预下单参数（字段名与抖音接口一致）
 */
@Data
public class PayDYDto implements Serializable {

    private String app_id;

    private String body;

    private String cp_extra;

    private String out_order_no;

    private String subject;

    private Integer total_amount;

    private Integer valid_time;
}
