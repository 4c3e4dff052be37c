/*
 * Carries one shop's profile, channel account fields, order-handling flags, delivery pricing and
 * pick-up settings, plus an optional distance, in one serializable value object. Lombok @Data
 * generates the accessors, equals, hashCode and toString over every field, so the class has no
 * hand-written logic.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Because equals and hashCode are generated from all fields, two instances are equal only when
 * every field matches, distance included.
 */
@Data
public class ShopDetailsVo implements Serializable {
    /**
     * The boxed Long identifiers stay null until set. The primitive int flags below instead
     * default to 0, so they cannot tell an unset value from an explicit 0.
     */
    private Long id;
    private Long viewId;

    /**
     * 店铺名称
     */
    private String name;

    /**
     * 城市
     */
    private int city;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 商号地址
     */
    private String address;
    /**
     * 营业时间
     */
    private String runtime;


    /**
     * 商户描述
     */
    private String description;

    /**
     * 门店类别
     */
    private int type;
    /**
     * 商家ID -> 代表着刚接入平台时的商家ID
     */
    private Long tenantId;

    /**
     * 经度
     */
    private String lon;

    /**
     * 纬度
     */
    private String lat;


    /**
     * 供货商
     */
    private Integer channelId;


    /**
     * 账号
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 渠道信息
     */
    private String requestParam;

    /**
     * 渠道商家ID
     */
    private Long channelShopId;

    /**
     * POI ID
     */
    private Long poiId;

    /**
     * 是否需要poi_id
     */
    private int needPos;

    /**
     * 凭证是否有效
     */
    private Date paramEffective;

    /**
     * 账号类型 1：官方，0：服务商的
     */
    private int accountType;

    /**
     * 在线支付手续费
     */
    private BigDecimal deductPoint;

    /**
     * 是否自动确认订单,默认是 1 是，  0 否
     */
    private int orderConfirm;

    /**
     * 是否开启商家接单打印,1：是，0：否
     */
    private int orderPrint;

    /**
     * 商户类型:1:个人,2:企业,
     */
    private int financeType;

    /**
     * 打印机数量
     */
    private int printerCount;

    /**
     * 自动确认接单时长
     */
    private String autoTime;

    /**
     * 订单自动转配送（1、是，默认；0、否）
     */
    private int orderDispatch;

    /**
     * 店铺图片
     */
    private String shopImage;

    /**
     * 微信小程序码
     */
    private String miniProgramsMa;

    /**
     * 营业周期
     */
    private String weeks;

    /**
     * 配送半径
     */
    private Double deliveryRadius;

    /**
     * 到店自提距离限制
     */
    private Double selfMentionLimit;

    /**
     * 配送费元
     */
    private BigDecimal initialDeliveryPrice;

    /**
     * 超配送费元
     */
    private BigDecimal deliveryPrice;
    /**
     * This is a boxed BigDecimal, so it is null when not supplied, and this class applies no
     * default threshold.
     */
    private BigDecimal freeDeliveryThreshold;
    /**
     * 到店自提(1开启，2：关闭)
     */
    private Integer selfMention;
    /**
     * 营业时间之外预约订单设置(1、开启，0、关闭)
     */
    private Integer preOrderSetting;
    /**
     * 预约时长：单位小时(数字)
     */
    private Integer appointmentTime;
    /**
     * As a Double, this can hold fractional values or null.
     */
    private Double orderTimeLimit;
    /**
     * 门店公告
     */
    private String shopNotice;
    /**
     * 是否弹框  1：是 0：否
     */
    private int isPopup;
    /**
     * 配送设置
     */
    private Integer deliverySwitch;

    /**
     * 商户是否支线下打印模式
     */
    private int isPrint;

    /**
     * This is kept as raw text, and this class does not parse any structure inside it.
     */
    private String properties;

    /**
     * 商户绑定库存模式
     * 0 - 不绑定库存
     * 1 - 无限库存模式
     * 2 - 原始库存模式
     * 3 - 更新库存最大数量
     */
    private Integer inventoryModel;

    /**
     * This is stored as a String rather than a time type, so no format is checked here.
     */
    private String earliestSendTime;


    private Integer pickTime;

    /**
     * The annotation labels this field for Swagger API documentation. As a Double, it is null
     * unless a caller sets it.
     */
    @ApiModelProperty("距离")
    private Double distance;

}
