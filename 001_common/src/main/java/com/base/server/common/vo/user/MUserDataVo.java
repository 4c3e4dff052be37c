/*
 * Holds one shop's user and consumption statistics for a tenant as a serializable value object,
 * read and written through plain getters and setters. Every counter starts at 0L and every amount
 * at BigDecimal.ZERO, so a new instance reports zeros rather than nulls until a caller sets
 * values; only shopId and tenantId start null. Nothing is computed here: callers fill each field
 * on its own, and no code ties one figure to another, such as the order total to the unit price.
 * equals, hashCode and toString all walk the same fifteen instance fields in the same order, so
 * two instances compare equal exactly when every one of those fields matches.
 */
package com.base.server.common.vo.user;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class MUserDataVo implements Serializable {

    /**
     * A fixed version id lets streams written earlier still deserialize after compatible edits;
     * changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * shopId and tenantId have no default, so they stay null until set, and equals and hashCode
     * handle that null like any other value.
     */
    @ApiModelProperty(value = "商铺id")
    private Long shopId;

    /**
     * tenantId is part of equals and hashCode, so two snapshots with identical counts but
     * different tenants never compare equal.
     */
    @ApiModelProperty(value = "")
    private Long tenantId;

    /**
     * The ApiModelProperty texts only describe fields in the generated API docs; they enforce no
     * range, and nothing stops a negative count from being stored.
     */
    @ApiModelProperty(value = "累计用户")
    private Long cumulativeUsers = 0L;

    @ApiModelProperty(value = "新增用户")
    private Long newUsers = 0L;

    @ApiModelProperty(value = "消费总人数")
    private Long totalNumberConsumer = 0L;

    /**
     * This counter and the next one carry no description annotation, unlike their neighbours, yet
     * they are still serialized, compared in equals and printed by toString.
     */
    private Long numberConsumerTrue = 0L;

    private Long numberConsumerFalse = 0L;

    @ApiModelProperty(value = "消费人数")
    private Long numberConsumer = 0L;

    @ApiModelProperty(value = "消费订单数")
    private Long consumerOrders = 0L;

    /**
     * Money fields are BigDecimal, so the stored scale is kept exactly as the caller supplies it,
     * and that scale later matters for equality.
     */
    @ApiModelProperty(value = "消费订单总金额")
    private BigDecimal consumerOrderTotalAmount  = BigDecimal.ZERO;

    /**
     * Stored as given; this class never derives the unit price from the order total and consumer
     * count, so the value stays whatever the caller last set.
     */
    @ApiModelProperty(value = "客单价")
    private BigDecimal guestUnitPrice = BigDecimal.ZERO;

    @ApiModelProperty(value = "退款人数")
    private Long numRefund = 0L;

    @ApiModelProperty(value = "退款单数")
    private Long refundSingular = 0L;

    @ApiModelProperty(value = "退款总额")
    private BigDecimal totalAmountRefund = BigDecimal.ZERO;

    @ApiModelProperty(value = "复购人数")
    private Long afterPurchasingNum = 0L;

    /**
     * Getters return the field reference as is, so a caller gets null back whenever a setter
     * stored null.
     */
    public Long getShopId() {
        return shopId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Long getCumulativeUsers() {
        return cumulativeUsers;
    }

    public Long getNewUsers() {
        return newUsers;
    }

    public Long getTotalNumberConsumer() {
        return totalNumberConsumer;
    }

    public Long getNumberConsumerTrue() {
        return numberConsumerTrue;
    }

    public Long getNumberConsumerFalse() {
        return numberConsumerFalse;
    }

    public Long getNumberConsumer() {
        return numberConsumer;
    }

    public Long getConsumerOrders() {
        return consumerOrders;
    }

    public BigDecimal getConsumerOrderTotalAmount() {
        return consumerOrderTotalAmount;
    }

    public BigDecimal getGuestUnitPrice() {
        return guestUnitPrice;
    }

    public Long getNumRefund() {
        return numRefund;
    }

    public Long getRefundSingular() {
        return refundSingular;
    }

    public BigDecimal getTotalAmountRefund() {
        return totalAmountRefund;
    }

    public Long getAfterPurchasingNum() {
        return afterPurchasingNum;
    }

    public void setShopId(final Long shopId) {
        this.shopId = shopId;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Setters accept null and overwrite the zero default with it, after which the getter returns
     * null; code that sums or compares these counters must then check for null itself.
     */
    public void setCumulativeUsers(final Long cumulativeUsers) {
        this.cumulativeUsers = cumulativeUsers;
    }

    public void setNewUsers(final Long newUsers) {
        this.newUsers = newUsers;
    }

    public void setTotalNumberConsumer(final Long totalNumberConsumer) {
        this.totalNumberConsumer = totalNumberConsumer;
    }

    public void setNumberConsumerTrue(final Long numberConsumerTrue) {
        this.numberConsumerTrue = numberConsumerTrue;
    }

    public void setNumberConsumerFalse(final Long numberConsumerFalse) {
        this.numberConsumerFalse = numberConsumerFalse;
    }

    public void setNumberConsumer(final Long numberConsumer) {
        this.numberConsumer = numberConsumer;
    }

    public void setConsumerOrders(final Long consumerOrders) {
        this.consumerOrders = consumerOrders;
    }

    public void setConsumerOrderTotalAmount(final BigDecimal consumerOrderTotalAmount) {
        this.consumerOrderTotalAmount = consumerOrderTotalAmount;
    }

    public void setGuestUnitPrice(final BigDecimal guestUnitPrice) {
        this.guestUnitPrice = guestUnitPrice;
    }

    public void setNumRefund(final Long numRefund) {
        this.numRefund = numRefund;
    }

    public void setRefundSingular(final Long refundSingular) {
        this.refundSingular = refundSingular;
    }

    public void setTotalAmountRefund(final BigDecimal totalAmountRefund) {
        this.totalAmountRefund = totalAmountRefund;
    }

    public void setAfterPurchasingNum(final Long afterPurchasingNum) {
        this.afterPurchasingNum = afterPurchasingNum;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an instance always equals itself without walking the fields.
        if (o == this) return true;
        if (!(o instanceof MUserDataVo)) return false;
        final MUserDataVo other = (MUserDataVo) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass overrides
        // canEqual to refuse plain instances of this class.
        if (!other.canEqual(this)) return false;
        final Object this$shopId = this.getShopId();
        final Object other$shopId = other.getShopId();
        // Null-safe comparison: both null counts as a match, exactly one null as a mismatch,
        // otherwise Long.equals decides.
        if (this$shopId == null ? other$shopId != null : !this$shopId.equals(other$shopId)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$cumulativeUsers = this.getCumulativeUsers();
        final Object other$cumulativeUsers = other.getCumulativeUsers();
        if (this$cumulativeUsers == null ? other$cumulativeUsers != null : !this$cumulativeUsers.equals(other$cumulativeUsers))
            return false;
        final Object this$newUsers = this.getNewUsers();
        final Object other$newUsers = other.getNewUsers();
        if (this$newUsers == null ? other$newUsers != null : !this$newUsers.equals(other$newUsers)) return false;
        final Object this$totalNumberConsumer = this.getTotalNumberConsumer();
        final Object other$totalNumberConsumer = other.getTotalNumberConsumer();
        if (this$totalNumberConsumer == null ? other$totalNumberConsumer != null : !this$totalNumberConsumer.equals(other$totalNumberConsumer))
            return false;
        final Object this$numberConsumerTrue = this.getNumberConsumerTrue();
        final Object other$numberConsumerTrue = other.getNumberConsumerTrue();
        if (this$numberConsumerTrue == null ? other$numberConsumerTrue != null : !this$numberConsumerTrue.equals(other$numberConsumerTrue))
            return false;
        final Object this$numberConsumerFalse = this.getNumberConsumerFalse();
        final Object other$numberConsumerFalse = other.getNumberConsumerFalse();
        if (this$numberConsumerFalse == null ? other$numberConsumerFalse != null : !this$numberConsumerFalse.equals(other$numberConsumerFalse))
            return false;
        final Object this$numberConsumer = this.getNumberConsumer();
        final Object other$numberConsumer = other.getNumberConsumer();
        if (this$numberConsumer == null ? other$numberConsumer != null : !this$numberConsumer.equals(other$numberConsumer))
            return false;
        final Object this$consumerOrders = this.getConsumerOrders();
        final Object other$consumerOrders = other.getConsumerOrders();
        if (this$consumerOrders == null ? other$consumerOrders != null : !this$consumerOrders.equals(other$consumerOrders))
            return false;
        final Object this$consumerOrderTotalAmount = this.getConsumerOrderTotalAmount();
        final Object other$consumerOrderTotalAmount = other.getConsumerOrderTotalAmount();
        // BigDecimal.equals compares scale as well as value, so an amount of 10.0 and one of 10.00
        // make two otherwise identical instances unequal.
        if (this$consumerOrderTotalAmount == null ? other$consumerOrderTotalAmount != null : !this$consumerOrderTotalAmount.equals(other$consumerOrderTotalAmount))
            return false;
        final Object this$guestUnitPrice = this.getGuestUnitPrice();
        final Object other$guestUnitPrice = other.getGuestUnitPrice();
        if (this$guestUnitPrice == null ? other$guestUnitPrice != null : !this$guestUnitPrice.equals(other$guestUnitPrice))
            return false;
        final Object this$numRefund = this.getNumRefund();
        final Object other$numRefund = other.getNumRefund();
        if (this$numRefund == null ? other$numRefund != null : !this$numRefund.equals(other$numRefund)) return false;
        final Object this$refundSingular = this.getRefundSingular();
        final Object other$refundSingular = other.getRefundSingular();
        if (this$refundSingular == null ? other$refundSingular != null : !this$refundSingular.equals(other$refundSingular))
            return false;
        final Object this$totalAmountRefund = this.getTotalAmountRefund();
        final Object other$totalAmountRefund = other.getTotalAmountRefund();
        if (this$totalAmountRefund == null ? other$totalAmountRefund != null : !this$totalAmountRefund.equals(other$totalAmountRefund))
            return false;
        final Object this$afterPurchasingNum = this.getAfterPurchasingNum();
        final Object other$afterPurchasingNum = other.getAfterPurchasingNum();
        if (this$afterPurchasingNum == null ? other$afterPurchasingNum != null : !this$afterPurchasingNum.equals(other$afterPurchasingNum))
            return false;
        // Reached only when all fifteen fields have matched.
        return true;
    }

    /**
     * Subclasses that add state can override this to return false for plain instances, which makes
     * equals fail in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MUserDataVo;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result = result * 59 + fieldHash, using 43 for null. For a new
        // instance: shopId null gives 1*59+43 = 102, tenantId null gives 102*59+43 = 6061,
        // cumulativeUsers 0L gives 6061*59+0 = 357599, and so on; int overflow wraps silently,
        // which is harmless for hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $shopId = this.getShopId();
        // Null fields contribute the constant 43, so an unset shopId still changes the hash by a
        // fixed amount instead of throwing.
        result = result * PRIME + ($shopId == null ? 43 : $shopId.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $cumulativeUsers = this.getCumulativeUsers();
        result = result * PRIME + ($cumulativeUsers == null ? 43 : $cumulativeUsers.hashCode());
        final Object $newUsers = this.getNewUsers();
        result = result * PRIME + ($newUsers == null ? 43 : $newUsers.hashCode());
        final Object $totalNumberConsumer = this.getTotalNumberConsumer();
        result = result * PRIME + ($totalNumberConsumer == null ? 43 : $totalNumberConsumer.hashCode());
        final Object $numberConsumerTrue = this.getNumberConsumerTrue();
        result = result * PRIME + ($numberConsumerTrue == null ? 43 : $numberConsumerTrue.hashCode());
        final Object $numberConsumerFalse = this.getNumberConsumerFalse();
        result = result * PRIME + ($numberConsumerFalse == null ? 43 : $numberConsumerFalse.hashCode());
        final Object $numberConsumer = this.getNumberConsumer();
        result = result * PRIME + ($numberConsumer == null ? 43 : $numberConsumer.hashCode());
        final Object $consumerOrders = this.getConsumerOrders();
        result = result * PRIME + ($consumerOrders == null ? 43 : $consumerOrders.hashCode());
        final Object $consumerOrderTotalAmount = this.getConsumerOrderTotalAmount();
        // BigDecimal.hashCode also depends on scale, which keeps hashCode consistent with equals:
        // 10.0 and 10.00 may hash differently because they are never equal here.
        result = result * PRIME + ($consumerOrderTotalAmount == null ? 43 : $consumerOrderTotalAmount.hashCode());
        final Object $guestUnitPrice = this.getGuestUnitPrice();
        result = result * PRIME + ($guestUnitPrice == null ? 43 : $guestUnitPrice.hashCode());
        final Object $numRefund = this.getNumRefund();
        result = result * PRIME + ($numRefund == null ? 43 : $numRefund.hashCode());
        final Object $refundSingular = this.getRefundSingular();
        result = result * PRIME + ($refundSingular == null ? 43 : $refundSingular.hashCode());
        final Object $totalAmountRefund = this.getTotalAmountRefund();
        result = result * PRIME + ($totalAmountRefund == null ? 43 : $totalAmountRefund.hashCode());
        final Object $afterPurchasingNum = this.getAfterPurchasingNum();
        result = result * PRIME + ($afterPurchasingNum == null ? 43 : $afterPurchasingNum.hashCode());
        // Equal instances always produce the same value, because both methods read the same
        // fields; different instances may still collide.
        return result;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in declaration order; null fields print as "null" and
        // BigDecimal amounts print with their stored scale, so 10.0 and 10.00 stay distinguishable
        // in logs.
        return "MUserDataVo(shopId=" + this.getShopId() + ", tenantId=" + this.getTenantId() + ", cumulativeUsers=" + this.getCumulativeUsers() + ", newUsers=" + this.getNewUsers() + ", totalNumberConsumer=" + this.getTotalNumberConsumer() + ", numberConsumerTrue=" + this.getNumberConsumerTrue() + ", numberConsumerFalse=" + this.getNumberConsumerFalse() + ", numberConsumer=" + this.getNumberConsumer() + ", consumerOrders=" + this.getConsumerOrders() + ", consumerOrderTotalAmount=" + this.getConsumerOrderTotalAmount() + ", guestUnitPrice=" + this.getGuestUnitPrice() + ", numRefund=" + this.getNumRefund() + ", refundSingular=" + this.getRefundSingular() + ", totalAmountRefund=" + this.getTotalAmountRefund() + ", afterPurchasingNum=" + this.getAfterPurchasingNum() + ")";
    }
}
