/*
 * Wraps a list of CashierPaymentDataVo payment options for the cashier.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CashierTopUpDataVo implements Serializable {

    private List<CashierPaymentDataVo> cashierPaymentDataVo;
}
