/*
 * Merchant wallet entity holding a store's available balance, frozen amount and payout account
 * details, with accessors generated by Lombok @Data. viewId gets a fresh value from
 * UniqueKeyGenerator when the field initializer runs, before the constructor body. The constructor
 * then fills every other field with zero or empty-string defaults.
 */
package com.base.server.common.model;

import com.base.server.common.utils.UniqueKeyGenerator;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户钱包
 **/
@Data
public class PoiBalance extends BaseEntity implements Serializable {
    /**
     * 视图ID
     */
    private Long viewId = UniqueKeyGenerator.generateViewId();

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 余额(单位为分)
     */
    private BigDecimal balance;

    /**
     * 冻结金额
     */
    private BigDecimal freezeBalance;

    /**
     * 商家id
     */
    private Long poiId;

    /**
     * 账户信息
     * 具体账户信息需加解密保存(包含银行账户信息加密保存)
     */
    private String account;

    /**
     * 类型 0：默认账户，1：银行卡，2：微信零钱 3 个人对公分润账号
     */
    private Integer type;

    /**
     * 银行账户类型 1：对私，2：对公
     */
    private Integer accountType;

    /**
     * 所属银行行号
     */
    private String bankCode;

    /**
     * 加密后的账户持卡人真实姓名
     */
    private String encTrueName;

    /**
     * 微信零钱openid
     */
    private String openId;

    /**
     * Defaults keep fields non-null on a new wallet: zero amounts and ids, type 0 (default
     * account), and status, inherited from BaseEntity, set to 1.
     */
    public PoiBalance(){
        status = 1;
        tenantId = 0L;
        // BigDecimal(0) has scale 0, so a fresh balance reads as 0 cents.
        balance = new BigDecimal(0);
        freezeBalance = new BigDecimal(0);
        poiId = 0L;

        // Zero matches neither 1 (personal) nor 2 (corporate).
        accountType = 0;
        account = "";
        type = 0;
        encTrueName = "";
        bankCode = "";
        openId = "";
    }
}
