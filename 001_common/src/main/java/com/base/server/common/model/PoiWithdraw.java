/*
 * Holds one withdrawal request as a mutable bean: the applicant and the applying poi, the amount
 * and fee, the balance after the change, the payout account details, the approving admin and a
 * reason. Every field starts at a non-null default of zero or an empty string, except viewId,
 * which UniqueKeyGenerator supplies as each instance is built. Callers fill the object through
 * setters. equals and hashCode then compare all fifteen of its own fields by value, and toString
 * prints them in declaration order. The four int status constants are declared here, but no field
 * of this class stores a status.
 */
package com.base.server.common.model;

import com.base.server.common.utils.UniqueKeyGenerator;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提现对象
 */
public class PoiWithdraw extends BaseEntity implements Serializable {

    /**
     * 申请—>提交审核
     */
    public static final int STATUS_SQ = 1;
    /**
     * 审核中
     */
    public static final int STATUS_ING = 2;
    /**
     * 代扣
     */
    public static final int STATUS_DK = 3;
    /**
     * 拒绝
     */
    public static final int STATUS_JJ = 9;
    /**
     * This runs once per construction, before any setter, so every new instance carries a
     * generated value even if the caller never sets one. Because equals and hashCode include
     * viewId, two otherwise identical new objects match only when the generator returned the same
     * value for both.
     */
    private Long viewId = UniqueKeyGenerator.generateViewId();
    /**
     * Like the other ids it defaults to 0L rather than null, so an unset id reads and compares as
     * 0. A setter can still store null, and equals, hashCode and toString all accept that.
     */
    private Long tenantId = 0L;

    /**
     * 申请人id
     */
    private Long applyUserId = 0L;

    /**
     * 福利院id
     */
    private Long applyPoiId = 0L;

    /**
     * 提现金额
     */
    private BigDecimal price = new BigDecimal("0");

    /**
     * 变更后余额
     */
    private BigDecimal afterChangeBalance = new BigDecimal("0");

    /**
     * 审批人
     */
    private Long adminUserId = 0L;

    /**
     * 原因
     */
    private String reason = "";

    /**
     * 转账账号
     */
    private String account = "";

    /**
     * 转账账号类型
     */
    private Integer accountType = 0;

    /**
     * 银行编号
     */
    private String bankCode = "";

    /**
     * 真实姓名加密
     */
    private String encTrueName = "";

    /**
     * 用户OpenID
     */
    private String openId = "";

    /**
     * 对外业务编号
     */
    private String paymentNo = "";

    /**
     * 手续费
     */
    private BigDecimal cmmsAmt = BigDecimal.ZERO;

    /**
     * Getters hand back the stored reference itself. Long, Integer, String and BigDecimal are
     * immutable, so a caller cannot change this object's state through a returned value.
     */
    public Long getViewId() {
        return viewId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Long getApplyUserId() {
        return applyUserId;
    }

    public Long getApplyPoiId() {
        return applyPoiId;
    }

    /**
     * The amount keeps whatever scale it was given. Code that compares amounts numerically should
     * use compareTo, because BigDecimal.equals, which equals below relies on, treats 5 and 5.00 as
     * different.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAfterChangeBalance() {
        return afterChangeBalance;
    }

    public Long getAdminUserId() {
        return adminUserId;
    }

    public String getReason() {
        return reason;
    }

    public String getAccount() {
        return account;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getEncTrueName() {
        return encTrueName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public BigDecimal getCmmsAmt() {
        return cmmsAmt;
    }

    /**
     * Setters store the argument as given, with no validation. Null, a negative amount or an empty
     * string are all accepted, and the field defaults above hold only until the first set.
     */
    public void setViewId(Long viewId) {
        this.viewId = viewId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setApplyUserId(Long applyUserId) {
        this.applyUserId = applyUserId;
    }

    public void setApplyPoiId(Long applyPoiId) {
        this.applyPoiId = applyPoiId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setAfterChangeBalance(BigDecimal afterChangeBalance) {
        this.afterChangeBalance = afterChangeBalance;
    }

    public void setAdminUserId(Long adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setEncTrueName(String encTrueName) {
        this.encTrueName = encTrueName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * The fee starts as BigDecimal.ZERO, which has scale 0 and so equals the new BigDecimal("0")
     * used for price and afterChangeBalance.
     */
    public void setCmmsAmt(BigDecimal cmmsAmt) {
        this.cmmsAmt = cmmsAmt;
    }

    /**
     * Compares the fifteen own fields in declaration order and returns false at the first
     * difference. Fields held by BaseEntity take no part here, so two objects that differ only in
     * inherited state are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PoiWithdraw)) return false;
        final PoiWithdraw other = (PoiWithdraw) o;
        // Asking the other object's canEqual, not this one's, lets a subclass that overrides
        // canEqual refuse equality with a plain PoiWithdraw. Without this step, a.equals(b) and
        // b.equals(a) could disagree.
        if (!other.canEqual(this)) return false;
        final Object this$viewId = this.getViewId();
        final Object other$viewId = other.getViewId();
        // A null field matches only another null; otherwise the field's own equals decides. So a
        // default 0L id equals a set 0L but not null.
        if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$applyUserId = this.getApplyUserId();
        final Object other$applyUserId = other.getApplyUserId();
        if (this$applyUserId == null ? other$applyUserId != null : !this$applyUserId.equals(other$applyUserId))
            return false;
        final Object this$applyPoiId = this.getApplyPoiId();
        final Object other$applyPoiId = other.getApplyPoiId();
        if (this$applyPoiId == null ? other$applyPoiId != null : !this$applyPoiId.equals(other$applyPoiId))
            return false;
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        // This check is scale-sensitive: a price of 10 against 10.00 makes it return false even
        // though the amounts are numerically the same.
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
        final Object this$afterChangeBalance = this.getAfterChangeBalance();
        final Object other$afterChangeBalance = other.getAfterChangeBalance();
        if (this$afterChangeBalance == null ? other$afterChangeBalance != null : !this$afterChangeBalance.equals(other$afterChangeBalance))
            return false;
        final Object this$adminUserId = this.getAdminUserId();
        final Object other$adminUserId = other.getAdminUserId();
        if (this$adminUserId == null ? other$adminUserId != null : !this$adminUserId.equals(other$adminUserId))
            return false;
        final Object this$reason = this.getReason();
        final Object other$reason = other.getReason();
        if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason)) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        final Object this$accountType = this.getAccountType();
        final Object other$accountType = other.getAccountType();
        if (this$accountType == null ? other$accountType != null : !this$accountType.equals(other$accountType))
            return false;
        final Object this$bankCode = this.getBankCode();
        final Object other$bankCode = other.getBankCode();
        if (this$bankCode == null ? other$bankCode != null : !this$bankCode.equals(other$bankCode)) return false;
        final Object this$encTrueName = this.getEncTrueName();
        final Object other$encTrueName = other.getEncTrueName();
        if (this$encTrueName == null ? other$encTrueName != null : !this$encTrueName.equals(other$encTrueName))
            return false;
        final Object this$openId = this.getOpenId();
        final Object other$openId = other.getOpenId();
        if (this$openId == null ? other$openId != null : !this$openId.equals(other$openId)) return false;
        final Object this$paymentNo = this.getPaymentNo();
        final Object other$paymentNo = other.getPaymentNo();
        if (this$paymentNo == null ? other$paymentNo != null : !this$paymentNo.equals(other$paymentNo)) return false;
        final Object this$cmmsAmt = this.getCmmsAmt();
        final Object other$cmmsAmt = other.getCmmsAmt();
        if (this$cmmsAmt == null ? other$cmmsAmt != null : !this$cmmsAmt.equals(other$cmmsAmt)) return false;
        return true;
    }

    /**
     * Lets equals reject objects of a type that does not claim compatibility. A subclass adding
     * fields would override this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PoiWithdraw;
    }

    @Override
    public int hashCode() {
        // Folds each field into result as result * 59 + fieldHash, using 43 for a null field. It
        // covers the same fields in the same order as equals, so equal objects hash alike.
        // Example: a viewId of 5L has hash 5, turning the starting 1 into 1*59+5 = 64. Overflow
        // wraps silently under int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $viewId = this.getViewId();
        result = result * PRIME + ($viewId == null ? 43 : $viewId.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $applyUserId = this.getApplyUserId();
        result = result * PRIME + ($applyUserId == null ? 43 : $applyUserId.hashCode());
        final Object $applyPoiId = this.getApplyPoiId();
        result = result * PRIME + ($applyPoiId == null ? 43 : $applyPoiId.hashCode());
        final Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        final Object $afterChangeBalance = this.getAfterChangeBalance();
        result = result * PRIME + ($afterChangeBalance == null ? 43 : $afterChangeBalance.hashCode());
        final Object $adminUserId = this.getAdminUserId();
        result = result * PRIME + ($adminUserId == null ? 43 : $adminUserId.hashCode());
        final Object $reason = this.getReason();
        result = result * PRIME + ($reason == null ? 43 : $reason.hashCode());
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        final Object $accountType = this.getAccountType();
        result = result * PRIME + ($accountType == null ? 43 : $accountType.hashCode());
        final Object $bankCode = this.getBankCode();
        result = result * PRIME + ($bankCode == null ? 43 : $bankCode.hashCode());
        final Object $encTrueName = this.getEncTrueName();
        result = result * PRIME + ($encTrueName == null ? 43 : $encTrueName.hashCode());
        final Object $openId = this.getOpenId();
        result = result * PRIME + ($openId == null ? 43 : $openId.hashCode());
        final Object $paymentNo = this.getPaymentNo();
        result = result * PRIME + ($paymentNo == null ? 43 : $paymentNo.hashCode());
        final Object $cmmsAmt = this.getCmmsAmt();
        result = result * PRIME + ($cmmsAmt == null ? 43 : $cmmsAmt.hashCode());
        return result;
    }

    /**
     * Prints every own field in declaration order, including account, openId and encTrueName as
     * stored. Inherited BaseEntity fields are not shown.
     */
    @Override
    public String toString() {
        return "PoiWithdraw(viewId=" + this.getViewId() + ", tenantId=" + this.getTenantId() + ", applyUserId=" + this.getApplyUserId() + ", applyPoiId=" + this.getApplyPoiId() + ", price=" + this.getPrice() + ", afterChangeBalance=" + this.getAfterChangeBalance() + ", adminUserId=" + this.getAdminUserId() + ", reason=" + this.getReason() + ", account=" + this.getAccount() + ", accountType=" + this.getAccountType() + ", bankCode=" + this.getBankCode() + ", encTrueName=" + this.getEncTrueName() + ", openId=" + this.getOpenId() + ", paymentNo=" + this.getPaymentNo() + ", cmmsAmt=" + this.getCmmsAmt() + ")";
    }
}
