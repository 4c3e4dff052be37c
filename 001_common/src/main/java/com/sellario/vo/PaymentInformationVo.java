/*
 * Serializable payment record for a card account. It holds BigDecimal account, give and pay
 * amounts, card number and holder, phone, shop name, order view id, status text and remark, with
 * Lombok @Data accessors.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PaymentInformationVo implements Serializable {

    private BigDecimal account;

    private String cardNo;

    private String cardPayPriceViewId;

    private String cardholder;

    private BigDecimal giveAccount;

    private BigDecimal giveMoney;

    private BigDecimal money;

    private String orderViewId;

    private BigDecimal payAccount;

    private BigDecimal payMoney;

    private String phone;

    private String remark;

    private String shopName;

    private String status;

    private String vipTypeName;
}
