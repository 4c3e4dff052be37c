/*
 * Lombok @Data bean whose refund_amount and total_amount are Integers, paired with out_order_no
 * and out_refund_no to identify the refund.
 */
package com.sellario.productOrder.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音小程序退款参数（字段名与抖音接口一致）
 */
@Data
public class RefundDYDto implements Serializable {

    private String cp_extra;

    private String out_order_no;

    private String out_refund_no;

    private String reason;

    private Integer refund_amount;

    private Integer total_amount;
}
