/*
 * A mutable, serializable holder for one set of user and consumption statistics, keyed by a shop
 * id and a tenant id, with counts stored as Long, money as BigDecimal and timestamps as Date.
 * Every field is set and read only through plain setters and getters that do no validation,
 * conversion or derivation, so any field may be null at any time. equals, hashCode and toString
 * each walk all eighteen instance fields in the same declaration order. canEqual lets equality
 * stay symmetric when subclasses are involved.
 */
package com.base.server.common.model.user;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The Swagger annotations on the class and fields only feed API documentation text. Several fields
 * carry an empty value, and status carries no annotation at all; none of this affects how the
 * object behaves.
 */
@ApiModel(description="m_user_data_info")
public class MUserDataInfo implements Serializable {
    /**
     * id and viewId are two separate identifiers. Nothing here links them, and both take part in
     * equality.
     */
    @ApiModelProperty(value="")
    private Long id;

    @ApiModelProperty(value="")
    private String viewId;

    @ApiModelProperty(value="最后修改时间")
    private Date updateTime;

    @ApiModelProperty(value="创建时间")
    private Date createTime;

    /**
     * status has no documented meaning in this class. It is compared by Integer.equals, so a null
     * status and a set status never match.
     */
    private Integer status;

    /**
     * poiId and tenantId are plain values with no checks. Objects for different shops or tenants
     * differ in equals only because every field is compared.
     */
    @ApiModelProperty(value="商铺id")
    private Long poiId;

    @ApiModelProperty(value="")
    private Long tenantId;

    @ApiModelProperty(value="累计用户")
    private Long cumulativeUsers;

    @ApiModelProperty(value="新增用户")
    private Long newUsers;

    @ApiModelProperty(value="消费总人数")
    private Long totalNumberConsumer;

    @ApiModelProperty(value="消费人数")
    private Long numberConsumer;

    @ApiModelProperty(value="消费订单数")
    private Long consumerOrders;

    /**
     * Amounts are BigDecimal, so no floating-point rounding is added here. Their scale, however,
     * matters to equality and hashing; see equals.
     */
    @ApiModelProperty(value="消费订单总金额")
    private BigDecimal consumerOrderTotalAmount;

    /**
     * guestUnitPrice is stored, not computed. Setting consumerOrderTotalAmount or consumerOrders
     * leaves it unchanged, so a caller that edits one must also set it to keep them consistent.
     */
    @ApiModelProperty(value="客单价")
    private BigDecimal guestUnitPrice;

    @ApiModelProperty(value="退款人数")
    private Long numRefund;

    @ApiModelProperty(value="退款单数")
    private Long refundSingular;

    @ApiModelProperty(value="退款总额")
    private BigDecimal totalAmountRefund;

    /**
     * All counters are boxed Long. Reading one into a primitive long when it is null throws
     * NullPointerException, so callers must check before doing arithmetic.
     */
    @ApiModelProperty(value="复购人数")
    private Long afterPurchasingNum;

    /**
     * A fixed serialVersionUID keeps serialized streams readable after fields are added or
     * removed. Fields missing from an older stream come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Getters return the stored reference itself. A Date obtained here and then mutated changes
     * this object's state, and therefore its hashCode.
     */
    public Long getId() {
        return id;
    }

    public String getViewId() {
        return viewId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getPoiId() {
        return poiId;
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

    /**
     * Setters accept null and any value, including negatives, without checks.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setViewId(final String viewId) {
        this.viewId = viewId;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setPoiId(final Long poiId) {
        this.poiId = poiId;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setCumulativeUsers(final Long cumulativeUsers) {
        this.cumulativeUsers = cumulativeUsers;
    }

    public void setNewUsers(final Long newUsers) {
        this.newUsers = newUsers;
    }

    public void setTotalNumberConsumer(final Long totalNumberConsumer) {
        this.totalNumberConsumer = totalNumberConsumer;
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

    /**
     * Checks run from cheapest to dearest: identity first, then type, then canEqual, then each
     * field in declaration order. The first mismatch returns false, so later fields are never
     * read.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MUserDataInfo)) return false;
        final MUserDataInfo other = (MUserDataInfo) o;
        // other.canEqual(this) is called on the other object, not this one. If a subclass
        // overrides canEqual to accept only its own type, a base instance compared with a subclass
        // instance returns false in both directions, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Every field uses the same null-safe pattern: two nulls match, a null and a non-null
        // differ, otherwise the field's own equals decides. Integer and Long compare by value and
        // class, so a Long 5 never equals an Integer 5.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$viewId = this.getViewId();
        final Object other$viewId = other.getViewId();
        if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$poiId = this.getPoiId();
        final Object other$poiId = other.getPoiId();
        if (this$poiId == null ? other$poiId != null : !this$poiId.equals(other$poiId)) return false;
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
        // BigDecimal.equals also compares scale, so amounts of 10.0 and 10.00 make two objects
        // unequal even though compareTo would call them equal. The same holds for guestUnitPrice
        // and totalAmountRefund.
        if (this$consumerOrderTotalAmount == null ? other$consumerOrderTotalAmount != null : !this$consumerOrderTotalAmount.equals(other$consumerOrderTotalAmount))
            return false;
        final Object this$guestUnitPrice = this.getGuestUnitPrice();
        final Object other$guestUnitPrice = other.getGuestUnitPrice();
        if (this$guestUnitPrice == null ? other$guestUnitPrice != null : !this$guestUnitPrice.equals(other$guestUnitPrice))
            return false;
        final Object this$numRefund = this.getNumRefund();
        final Object other$numRefund = other.getNumRefund();
        if (this$numRefund == null ? other$numRefund != null : !this$numRefund.equals(other$numRefund))
            return false;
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
        // Reached only when all eighteen fields have matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass. Subclasses that add fields override it to
     * narrow the match.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MUserDataInfo;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects always hash alike. Because the
     * fields are mutable, changing any of them after the object is placed in a HashSet or used as
     * a HashMap key makes it unreachable by lookup.
     */
    public int hashCode() {
        // Each step computes result = result * 59 + fieldHash, with a null field adding the
        // constant 43. The int arithmetic wraps silently on overflow, which is fine for hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Worked example: id = 5 gives Long.hashCode of 5, so result = 1 * 59 + 5 = 64. A null id
        // gives 1 * 59 + 43 = 102 instead.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $viewId = this.getViewId();
        result = result * PRIME + ($viewId == null ? 43 : $viewId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $poiId = this.getPoiId();
        result = result * PRIME + ($poiId == null ? 43 : $poiId.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $cumulativeUsers = this.getCumulativeUsers();
        result = result * PRIME + ($cumulativeUsers == null ? 43 : $cumulativeUsers.hashCode());
        final Object $newUsers = this.getNewUsers();
        result = result * PRIME + ($newUsers == null ? 43 : $newUsers.hashCode());
        final Object $totalNumberConsumer = this.getTotalNumberConsumer();
        result = result * PRIME + ($totalNumberConsumer == null ? 43 : $totalNumberConsumer.hashCode());
        final Object $numberConsumer = this.getNumberConsumer();
        result = result * PRIME + ($numberConsumer == null ? 43 : $numberConsumer.hashCode());
        final Object $consumerOrders = this.getConsumerOrders();
        result = result * PRIME + ($consumerOrders == null ? 43 : $consumerOrders.hashCode());
        final Object $consumerOrderTotalAmount = this.getConsumerOrderTotalAmount();
        // BigDecimal.hashCode depends on scale as well, which matches equals. Hash-based
        // collections therefore keep 10.0 and 10.00 apart.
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
        // With every field null, the value is built only from the 1 seed and eighteen rounds of
        // adding 43.
        return result;
    }

    /**
     * Concatenation prints null fields as the text null and Dates in Date's default format.
     * Amounts use BigDecimal.toString, which may show scientific notation for some scales.
     */
    public String toString() {
        return "MUserDataInfo(id=" + this.getId() + ", viewId=" + this.getViewId() + ", updateTime=" + this.getUpdateTime() + ", createTime=" + this.getCreateTime() + ", status=" + this.getStatus() + ", poiId=" + this.getPoiId() + ", tenantId=" + this.getTenantId() + ", cumulativeUsers=" + this.getCumulativeUsers() + ", newUsers=" + this.getNewUsers() + ", totalNumberConsumer=" + this.getTotalNumberConsumer() + ", numberConsumer=" + this.getNumberConsumer() + ", consumerOrders=" + this.getConsumerOrders() + ", consumerOrderTotalAmount=" + this.getConsumerOrderTotalAmount() + ", guestUnitPrice=" + this.getGuestUnitPrice() + ", numRefund=" + this.getNumRefund() + ", refundSingular=" + this.getRefundSingular() + ", totalAmountRefund=" + this.getTotalAmountRefund() + ", afterPurchasingNum=" + this.getAfterPurchasingNum() + ")";
    }
}
