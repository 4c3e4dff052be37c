/*
 * A cashier payment option: a Long payCode and its display payName.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CashierPaymentDataVo implements Serializable {

    private Long payCode;

    private String payName;
}
