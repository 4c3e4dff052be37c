/*
 * Carries a shop's details: its id, city, address, phone and name, plus the principal's view id,
 * the two principal name fields, and the manager's id and phone. It extends only Object and gives
 * no field a default, so every value is null until its setter runs. equals and hashCode compare
 * all ten fields by value, and toString prints them in order.
 */
package com.base.server.common.model;

import java.io.Serializable;

/**
 * @描述 商铺详细信息
 */
public class RoleShopInfo implements Serializable {

    /**
     * This is the fixed version id for Java serialization. Keeping it at 1L lets instances
     * serialized earlier still be read after compatible field changes, while removing or retyping
     * fields can break that.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 商铺Id
     */
    private Long shopId;

    /**
     * 所在城市
     * */
    private Long city;

    /**
     * 地址
     * */
    private String address;

    /**
     * 店铺电话
     * */
    private String shopPhone;

    /**
     * 店铺名称
     * */
    private String  shopName;

    /**
     * 负责人
     * */
    private Long principalViewId;

    /**
     *负责人姓名
     * */
    private String principalCN;

    /**
     * 店长
     * */
    private Long managerId;

    /**
     * 店长电话
     * */
    private String managerPhone;

    /**
     * 负责人姓名加密
     * */
    private String principalEN;

    /**
     * Getters return the stored value directly and may return null, since no field is initialised.
     * Callers unboxing shopId, city or managerId must check for null first.
     */
    public Long getShopId() {
        return shopId;
    }

    public Long getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getShopName() {
        return shopName;
    }

    public Long getPrincipalViewId() {
        return principalViewId;
    }

    public String getPrincipalCN() {
        return principalCN;
    }

    public Long getManagerId() {
        return managerId;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getPrincipalEN() {
        return principalEN;
    }

    /**
     * Setters assign without checks. Null clears a field, and any string, including an empty one,
     * is kept as given.
     */
    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPrincipalViewId(Long principalViewId) {
        this.principalViewId = principalViewId;
    }

    public void setPrincipalCN(String principalCN) {
        this.principalCN = principalCN;
    }

    public void setManagerId(Long managerId) {
        this.managerId = managerId;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public void setPrincipalEN(String principalEN) {
        this.principalEN = principalEN;
    }

    /**
     * Walks the ten fields in declaration order and stops at the first one that differs. Two
     * freshly built instances are equal, since all their fields are null, so equality depends
     * entirely on what callers have set.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RoleShopInfo)) return false;
        final RoleShopInfo other = (RoleShopInfo) o;
        // Defers to the other object's canEqual, so a subclass that narrows canEqual keeps equals
        // symmetric in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$shopId = this.getShopId();
        final Object other$shopId = other.getShopId();
        // Null matches only null, so a shop with shopId 7L is not equal to one whose shopId was
        // never set.
        if (this$shopId == null ? other$shopId != null : !this$shopId.equals(other$shopId)) return false;
        final Object this$city = this.getCity();
        final Object other$city = other.getCity();
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        final Object this$shopPhone = this.getShopPhone();
        final Object other$shopPhone = other.getShopPhone();
        if (this$shopPhone == null ? other$shopPhone != null : !this$shopPhone.equals(other$shopPhone)) return false;
        final Object this$shopName = this.getShopName();
        final Object other$shopName = other.getShopName();
        if (this$shopName == null ? other$shopName != null : !this$shopName.equals(other$shopName)) return false;
        final Object this$principalViewId = this.getPrincipalViewId();
        final Object other$principalViewId = other.getPrincipalViewId();
        if (this$principalViewId == null ? other$principalViewId != null : !this$principalViewId.equals(other$principalViewId))
            return false;
        final Object this$principalCN = this.getPrincipalCN();
        final Object other$principalCN = other.getPrincipalCN();
        if (this$principalCN == null ? other$principalCN != null : !this$principalCN.equals(other$principalCN))
            return false;
        final Object this$managerId = this.getManagerId();
        final Object other$managerId = other.getManagerId();
        if (this$managerId == null ? other$managerId != null : !this$managerId.equals(other$managerId)) return false;
        final Object this$managerPhone = this.getManagerPhone();
        final Object other$managerPhone = other.getManagerPhone();
        if (this$managerPhone == null ? other$managerPhone != null : !this$managerPhone.equals(other$managerPhone))
            return false;
        final Object this$principalEN = this.getPrincipalEN();
        final Object other$principalEN = other.getPrincipalEN();
        if (this$principalEN == null ? other$principalEN != null : !this$principalEN.equals(other$principalEN))
            return false;
        return true;
    }

    /**
     * This hook is used by equals above. A subclass with extra fields overrides it to accept only
     * its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RoleShopInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts at 1 and folds each field as result * 59 + hash, using 43 for null. With shopId
        // 5L and city unset: 1*59+5 = 64, then 64*59+43 = 3819, and the remaining fields continue
        // from there. Equal objects therefore share a hash, and int overflow simply wraps.
        int result = 1;
        final Object $shopId = this.getShopId();
        result = result * PRIME + ($shopId == null ? 43 : $shopId.hashCode());
        final Object $city = this.getCity();
        result = result * PRIME + ($city == null ? 43 : $city.hashCode());
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        final Object $shopPhone = this.getShopPhone();
        result = result * PRIME + ($shopPhone == null ? 43 : $shopPhone.hashCode());
        final Object $shopName = this.getShopName();
        result = result * PRIME + ($shopName == null ? 43 : $shopName.hashCode());
        final Object $principalViewId = this.getPrincipalViewId();
        result = result * PRIME + ($principalViewId == null ? 43 : $principalViewId.hashCode());
        final Object $principalCN = this.getPrincipalCN();
        result = result * PRIME + ($principalCN == null ? 43 : $principalCN.hashCode());
        final Object $managerId = this.getManagerId();
        result = result * PRIME + ($managerId == null ? 43 : $managerId.hashCode());
        final Object $managerPhone = this.getManagerPhone();
        result = result * PRIME + ($managerPhone == null ? 43 : $managerPhone.hashCode());
        final Object $principalEN = this.getPrincipalEN();
        result = result * PRIME + ($principalEN == null ? 43 : $principalEN.hashCode());
        return result;
    }

    /**
     * Lists all ten fields by name in declaration order, printing null for any field never set.
     */
    @Override
    public String toString() {
        return "RoleShopInfo(shopId=" + this.getShopId() + ", city=" + this.getCity() + ", address=" + this.getAddress() + ", shopPhone=" + this.getShopPhone() + ", shopName=" + this.getShopName() + ", principalViewId=" + this.getPrincipalViewId() + ", principalCN=" + this.getPrincipalCN() + ", managerId=" + this.getManagerId() + ", managerPhone=" + this.getManagerPhone() + ", principalEN=" + this.getPrincipalEN() + ")";
    }
}
