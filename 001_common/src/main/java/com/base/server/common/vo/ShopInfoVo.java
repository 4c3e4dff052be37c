/*
 * Holds a shop's basic display data, namely id, name, facade image, address and coordinates, as a
 * serializable bean for the Swagger API model. Each field is a plain reference that is set and
 * read without checks. equals, hashCode and toString each walk all six fields in declared order
 * through the getters.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <b>function: 店铺的基本信息</b>
 **/
@ApiModel
public class ShopInfoVo implements Serializable {

  @ApiModelProperty(value = "店铺编号")
  private Long shopId;
  @ApiModelProperty(value = "店铺名称")
  private String shopName;
  @ApiModelProperty(value = "门脸牌匾")
  private String shopImage;
  @ApiModelProperty(value = "店铺地址")
  private String shopAddress;
  /**
   * Longitude and latitude are kept as text and never parsed here, so equals compares strings:
   * "116.4" and "116.40" count as different values.
   */
  @ApiModelProperty(value = "经度")
  private String lon;
  @ApiModelProperty(value = "纬度")
  private String lat;

  public Long getShopId() { return this.shopId; }

  public String getShopName() { return this.shopName; }

  public String getShopImage() { return this.shopImage; }

  public String getShopAddress() { return this.shopAddress; }

  public String getLon() { return this.lon; }

  public String getLat() { return this.lat; }

  /**
   * Setters store the given reference or null unchanged; nothing trims or validates names,
   * addresses or coordinates.
   */
  public void setShopId(final Long shopId) { this.shopId = shopId; }

  public void setShopName(final String shopName) { this.shopName = shopName; }

  public void setShopImage(final String shopImage) { this.shopImage = shopImage; }

  public void setShopAddress(final String shopAddress) { this.shopAddress = shopAddress; }

  public void setLon(final String lon) { this.lon = lon; }

  public void setLat(final String lat) { this.lat = lat; }

  /**
   * Compares the six fields one by one, null-safe, and returns false at the first mismatch; string
   * fields compare through String.equals, which is sensitive to case and whitespace.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ShopInfoVo)) return false;
    final ShopInfoVo other = (ShopInfoVo) o;
    // The canEqual check on the other object keeps the relation symmetric if a subclass narrows
    // what it accepts as equal.
    if (!other.canEqual(this)) return false;
    final Object this$shopId = this.getShopId();
    final Object other$shopId = other.getShopId();
    if (this$shopId == null ? other$shopId != null : !this$shopId.equals(other$shopId)) return false;
    final Object this$shopName = this.getShopName();
    final Object other$shopName = other.getShopName();
    if (this$shopName == null ? other$shopName != null : !this$shopName.equals(other$shopName)) return false;
    final Object this$shopImage = this.getShopImage();
    final Object other$shopImage = other.getShopImage();
    if (this$shopImage == null ? other$shopImage != null : !this$shopImage.equals(other$shopImage)) return false;
    final Object this$shopAddress = this.getShopAddress();
    final Object other$shopAddress = other.getShopAddress();
    if (this$shopAddress == null ? other$shopAddress != null : !this$shopAddress.equals(other$shopAddress))
      return false;
    final Object this$lon = this.getLon();
    final Object other$lon = other.getLon();
    if (this$lon == null ? other$lon != null : !this$lon.equals(other$lon)) return false;
    final Object this$lat = this.getLat();
    final Object other$lat = other.getLat();
    if (this$lat == null ? other$lat != null : !this$lat.equals(other$lat)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) { return other instanceof ShopInfoVo; }

  /**
   * Uses the same 59-multiplier scheme as equals' field order, with 43 for null. For shopId 7 and
   * a null shopName, the steps are 1*59+7 = 66, then 66*59+43 = 3937.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $shopId = this.getShopId();
    result = result * PRIME + ($shopId == null ? 43 : $shopId.hashCode());
    final Object $shopName = this.getShopName();
    result = result * PRIME + ($shopName == null ? 43 : $shopName.hashCode());
    final Object $shopImage = this.getShopImage();
    result = result * PRIME + ($shopImage == null ? 43 : $shopImage.hashCode());
    final Object $shopAddress = this.getShopAddress();
    result = result * PRIME + ($shopAddress == null ? 43 : $shopAddress.hashCode());
    final Object $lon = this.getLon();
    result = result * PRIME + ($lon == null ? 43 : $lon.hashCode());
    final Object $lat = this.getLat();
    result = result * PRIME + ($lat == null ? 43 : $lat.hashCode());
    return result;
  }

  /**
   * Prints every field in full, including the image and address strings, and shows null as the
   * text null.
   */
  public String toString() { return "ShopInfoVo(shopId=" + this.getShopId() + ", shopName=" + this.getShopName() + ", shopImage=" + this.getShopImage() + ", shopAddress=" + this.getShopAddress() + ", lon=" + this.getLon() + ", lat=" + this.getLat() + ")"; }
}
