/*
 * Carries a shop's delivery settings as a serializable bean: two on/off switches, two time limits,
 * a radius, three money amounts and the shop id, each read and written only through a plain getter
 * and setter. The Swagger annotations describe each field for API documentation built from this
 * model. equals, hashCode and toString all read every field through its getter in the same
 * declared order, so a new field has to be added to all three to keep equal objects hashing alike.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* <b>function: 店铺配送设置出参</b>
**/
@ApiModel(value = "店铺配送设置出参")
public class ShopDeliverVo implements Serializable {

  /**
   * Integer rather than int, so an unset switch stays null; the example text gives the coding 1
   * on, 2 off, and nothing in this class checks that the value is one of them.
   */
  @ApiModelProperty(value = "自提功能", example = "1 开启 2 关闭")
  private Integer selfMention;

  @ApiModelProperty(value = "配送功能" , example = "1 开启 2 关闭" )
  private Integer deliverySwitch;

  /**
   * The Double limits are compared with Double.equals, so NaN equals NaN but 0.0 and -0.0 are
   * unequal.
   */
  @ApiModelProperty(value = "自提时间限制", example = "3")
  private Double selfMentionLimit;

  @ApiModelProperty(value = "是否开启预约时间功能 是否开启配送预约时间功能 1 开启 2 关闭")
  private Integer appointmentTime;

  @ApiModelProperty(value = "预约时间设置")
  private Double orderTimeLimit;

  @ApiModelProperty(value = "配送半径设置" )
  private Double deliveryRadius;

  /**
   * The money fields are BigDecimal, whose equals also compares scale, so these amounts are
   * compared exactly and not as binary doubles.
   */
  @ApiModelProperty(value = "起送价")
  private BigDecimal initialDeliveryPrice;

  @ApiModelProperty(value = "配送费" )
  private BigDecimal deliveryPrice;

  @ApiModelProperty(value = "免配送门槛" )
  private BigDecimal freeDeliveryThreshold;

  /**
   * Holds the shop id despite its generic name, and it takes part in equals and hashCode like
   * every other field.
   */
  @ApiModelProperty(value = "店铺id")
  private Long id;

  public Integer getSelfMention() { return this.selfMention; }

  public Integer getDeliverySwitch() { return this.deliverySwitch; }

  public Double getSelfMentionLimit() { return this.selfMentionLimit; }

  public Integer getAppointmentTime() { return this.appointmentTime; }

  public Double getOrderTimeLimit() { return this.orderTimeLimit; }

  public Double getDeliveryRadius() { return this.deliveryRadius; }

  public BigDecimal getInitialDeliveryPrice() { return this.initialDeliveryPrice; }

  public BigDecimal getDeliveryPrice() { return this.deliveryPrice; }

  public BigDecimal getFreeDeliveryThreshold() { return this.freeDeliveryThreshold; }

  public Long getId() { return this.id; }
  /**
   * The setters assign straight to the fields with no range or null check, so any value, null
   * included, is stored as given.
   */
  public void setSelfMention(final Integer selfMention) { this.selfMention = selfMention; }
  public void setDeliverySwitch(final Integer deliverySwitch) { this.deliverySwitch = deliverySwitch; }
  public void setSelfMentionLimit(final Double selfMentionLimit) { this.selfMentionLimit = selfMentionLimit; }
  public void setAppointmentTime(final Integer appointmentTime) { this.appointmentTime = appointmentTime; }
  public void setOrderTimeLimit(final Double orderTimeLimit) { this.orderTimeLimit = orderTimeLimit; }
  public void setDeliveryRadius(final Double deliveryRadius) { this.deliveryRadius = deliveryRadius; }
  public void setInitialDeliveryPrice(final BigDecimal initialDeliveryPrice) { this.initialDeliveryPrice = initialDeliveryPrice; }
  public void setDeliveryPrice(final BigDecimal deliveryPrice) { this.deliveryPrice = deliveryPrice; }
  public void setFreeDeliveryThreshold(final BigDecimal freeDeliveryThreshold) { this.freeDeliveryThreshold = freeDeliveryThreshold; }
  public void setId(final Long id) { this.id = id; }
  /**
   * Returns true only when o is a ShopDeliverVo that accepts this through canEqual and all ten
   * fields match, with two nulls counting as a match; it returns false at the first differing
   * field.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ShopDeliverVo)) return false;
    final ShopDeliverVo other = (ShopDeliverVo) o;
    // Asking other.canEqual(this) keeps equals symmetric when a subclass overrides canEqual to
    // reject plain ShopDeliverVo instances.
    if (!other.canEqual(this)) return false;
    final Object this$selfMention = this.getSelfMention();
    final Object other$selfMention = other.getSelfMention();
    if (this$selfMention == null ? other$selfMention != null : !this$selfMention.equals(other$selfMention)) return false;
    final Object this$deliverySwitch = this.getDeliverySwitch();
    final Object other$deliverySwitch = other.getDeliverySwitch();
    if (this$deliverySwitch == null ? other$deliverySwitch != null : !this$deliverySwitch.equals(other$deliverySwitch))
      return false;
    final Object this$selfMentionLimit = this.getSelfMentionLimit();
    final Object other$selfMentionLimit = other.getSelfMentionLimit();
    if (this$selfMentionLimit == null ? other$selfMentionLimit != null : !this$selfMentionLimit.equals(other$selfMentionLimit))
      return false;
    final Object this$appointmentTime = this.getAppointmentTime();
    final Object other$appointmentTime = other.getAppointmentTime();
    if (this$appointmentTime == null ? other$appointmentTime != null : !this$appointmentTime.equals(other$appointmentTime))
      return false;
    final Object this$orderTimeLimit = this.getOrderTimeLimit();
    final Object other$orderTimeLimit = other.getOrderTimeLimit();
    if (this$orderTimeLimit == null ? other$orderTimeLimit != null : !this$orderTimeLimit.equals(other$orderTimeLimit))
      return false;
    final Object this$deliveryRadius = this.getDeliveryRadius();
    final Object other$deliveryRadius = other.getDeliveryRadius();
    if (this$deliveryRadius == null ? other$deliveryRadius != null : !this$deliveryRadius.equals(other$deliveryRadius))
      return false;
    final Object this$initialDeliveryPrice = this.getInitialDeliveryPrice();
    final Object other$initialDeliveryPrice = other.getInitialDeliveryPrice();
    // Because BigDecimal.equals checks scale, an initialDeliveryPrice of 5.0 against one of 5.00
    // makes the two objects unequal even though the amounts are the same.
    if (this$initialDeliveryPrice == null ? other$initialDeliveryPrice != null : !this$initialDeliveryPrice.equals(other$initialDeliveryPrice))
      return false;
    final Object this$deliveryPrice = this.getDeliveryPrice();
    final Object other$deliveryPrice = other.getDeliveryPrice();
    if (this$deliveryPrice == null ? other$deliveryPrice != null : !this$deliveryPrice.equals(other$deliveryPrice))
      return false;
    final Object this$freeDeliveryThreshold = this.getFreeDeliveryThreshold();
    final Object other$freeDeliveryThreshold = other.getFreeDeliveryThreshold();
    if (this$freeDeliveryThreshold == null ? other$freeDeliveryThreshold != null : !this$freeDeliveryThreshold.equals(other$freeDeliveryThreshold))
      return false;
    final Object this$id = this.getId();
    final Object other$id = other.getId();
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    return true;
  }

  /**
   * A subclass that adds fields should override this to require its own type, so that a parent
   * instance never counts as equal to it.
   */
  protected boolean canEqual(final Object other) { return other instanceof ShopDeliverVo; }

  /**
   * Folds the fields in declared order as result = result * 59 + fieldHash, using 43 for a null
   * field; int overflow simply wraps. With only selfMention set to 1, the first step gives 1*59+1
   * = 60 and the null deliverySwitch then gives 60*59+43 = 3583.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $selfMention = this.getSelfMention();
    result = result * PRIME + ($selfMention == null ? 43 : $selfMention.hashCode());
    final Object $deliverySwitch = this.getDeliverySwitch();
    result = result * PRIME + ($deliverySwitch == null ? 43 : $deliverySwitch.hashCode());
    final Object $selfMentionLimit = this.getSelfMentionLimit();
    result = result * PRIME + ($selfMentionLimit == null ? 43 : $selfMentionLimit.hashCode());
    final Object $appointmentTime = this.getAppointmentTime();
    result = result * PRIME + ($appointmentTime == null ? 43 : $appointmentTime.hashCode());
    final Object $orderTimeLimit = this.getOrderTimeLimit();
    result = result * PRIME + ($orderTimeLimit == null ? 43 : $orderTimeLimit.hashCode());
    final Object $deliveryRadius = this.getDeliveryRadius();
    result = result * PRIME + ($deliveryRadius == null ? 43 : $deliveryRadius.hashCode());
    final Object $initialDeliveryPrice = this.getInitialDeliveryPrice();
    result = result * PRIME + ($initialDeliveryPrice == null ? 43 : $initialDeliveryPrice.hashCode());
    final Object $deliveryPrice = this.getDeliveryPrice();
    result = result * PRIME + ($deliveryPrice == null ? 43 : $deliveryPrice.hashCode());
    final Object $freeDeliveryThreshold = this.getFreeDeliveryThreshold();
    result = result * PRIME + ($freeDeliveryThreshold == null ? 43 : $freeDeliveryThreshold.hashCode());
    final Object $id = this.getId();
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    return result;
  }

  /**
   * Null fields print as the text null, and BigDecimal values keep their scale, so 5.00 prints as
   * 5.00.
   */
  public String toString() { return "ShopDeliverVo(selfMention=" + this.getSelfMention() + ", deliverySwitch=" + this.getDeliverySwitch() + ", selfMentionLimit=" + this.getSelfMentionLimit() + ", appointmentTime=" + this.getAppointmentTime() + ", orderTimeLimit=" + this.getOrderTimeLimit() + ", deliveryRadius=" + this.getDeliveryRadius() + ", initialDeliveryPrice=" + this.getInitialDeliveryPrice() + ", deliveryPrice=" + this.getDeliveryPrice() + ", freeDeliveryThreshold=" + this.getFreeDeliveryThreshold() + ", id=" + this.getId() + ")"; }
}
