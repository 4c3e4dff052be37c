/*
 * Serializable Lombok @Data row for one account balance entry: order and shop, a type code,
 * BigDecimal amounts, balance and a creation time.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class AccountBalanceDetailsVo implements Serializable {

    private String orderViewId;

    private String shopName;

    private Integer type;

    private BigDecimal money;

    private BigDecimal giftCertificatesMoney;

    /**
     * 账户余额
     */
    private BigDecimal account;

    private Date createTime;
}
