/*
 * Bundles a popup flag with two lists of shop data into one serializable response object. The
 * setters keep the caller's list references rather than copies, so later changes to those lists
 * show through the getters and alter the results of equals and hashCode.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShopIsPopupVo implements Serializable {
  /**
   * A boxed Boolean, so it can be null; unboxing getIsPopup() into a boolean while it is unset
   * throws a NullPointerException.
   */
  private Boolean isPopup;
  private List<ShopVo> shopVos;
  /**
   * Each entry is a free-form map, and under the List and Map contracts equality here depends on
   * list order and on each map's key-value pairs.
   */
  private List<Map<String, Object>> ListMap;

  public Boolean getIsPopup() { return this.isPopup; }

  public List<ShopVo> getShopVos() { return this.shopVos; }

  public List<Map<String, Object>> getListMap() { return this.ListMap; }

  public void setIsPopup(final Boolean isPopup) { this.isPopup = isPopup; }

  public void setShopVos(final List<ShopVo> shopVos) { this.shopVos = shopVos; }

  public void setListMap(final List<Map<String, Object>> ListMap) { this.ListMap = ListMap; }

  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ShopIsPopupVo)) return false;
    final ShopIsPopupVo other = (ShopIsPopupVo) o;
    if (!other.canEqual(this)) return false;
    final Object this$isPopup = this.getIsPopup();
    final Object other$isPopup = other.getIsPopup();
    if (this$isPopup == null ? other$isPopup != null : !this$isPopup.equals(other$isPopup)) return false;
    final Object this$shopVos = this.getShopVos();
    final Object other$shopVos = other.getShopVos();
    if (this$shopVos == null ? other$shopVos != null : !this$shopVos.equals(other$shopVos)) return false;
    final Object this$ListMap = this.getListMap();
    final Object other$ListMap = other.getListMap();
    if (this$ListMap == null ? other$ListMap != null : !this$ListMap.equals(other$ListMap)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) { return other instanceof ShopIsPopupVo; }

  /**
   * With all three fields null the hash is ((1*59+43)*59+43)*59+43 = 357642.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $isPopup = this.getIsPopup();
    result = result * PRIME + ($isPopup == null ? 43 : $isPopup.hashCode());
    final Object $shopVos = this.getShopVos();
    result = result * PRIME + ($shopVos == null ? 43 : $shopVos.hashCode());
    final Object $ListMap = this.getListMap();
    result = result * PRIME + ($ListMap == null ? 43 : $ListMap.hashCode());
    return result;
  }

  public String toString() { return "ShopIsPopupVo(isPopup=" + this.getIsPopup() + ", shopVos=" + this.getShopVos() + ", ListMap=" + this.getListMap() + ")"; }
}
