/*
 * Serves as both the save request and the detail response for an activity bound to shops, so some
 * fields are used only in one direction. Goods arrive through mActivityGoodsInfoDtoList on save
 * and are returned as mActivityContentInfoVoList in details. activityName is the detail-side
 * counterpart of name. Shops appear as id lists (shopIds, offlineShopIds) and as VO lists split
 * into online and offline groups.
 */
package com.sellario.dto;

import com.sellario.vo.MActivityContentInfoVo;
import com.sellario.vo.MActivityShopVo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 活动保存/详情（活动与门店）
 */
@Data
public class ActivityShopDto implements Serializable {

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 活动名称（详情返回）
     */
    private String activityName;

    /**
     * 活动名称
     */
    private String name;

    /**
     * 活动描述
     */
    private String desc;

    /**
     * 活动类型
     */
    private Integer type;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 活动规则(json)
     */
    private String roles;

    /**
     * Together with endTime this bounds the activity. totalDay is a separate Long field and
     * nothing here computes it from these dates.
     */
    private Date startTime;

    private Date endTime;

    /**
     * 状态 1未开始 2进行中 3已结束
     */
    private int status;

    /**
     * 是否默认充值活动 1是
     */
    private Integer isDefault;

    /**
     * 会员类型id
     */
    private String vipTypeId;

    /**
     * 操作员 viewId
     */
    private String adminUserId;

    /**
     * 操作员名称
     */
    private String adminUserName;

    private Date createTime;

    /**
     * 活动总天数
     */
    private Long totalDay;

    /**
     * 尾款支付日
     */
    private String actualBalancePayDayName;

    /**
     * 门店id
     */
    private List<Long> shopIds;

    /**
     * 已下线门店id
     */
    private List<Long> offlineShopIds;

    /**
     * 门店分摊比例
     */
    private List<ShopProportionDto> shopProportionDtoList;

    /**
     * 活动商品(返回)
     */
    private List<MActivityContentInfoVo> mActivityContentInfoVoList;

    /**
     * 活动商品(保存)
     */
    private List<MActivityContentInfoDto> mActivityGoodsInfoDtoList;

    /**
     * 活动门店
     */
    private List<MActivityShopVo> mActivityShopVoList;

    /**
     * 上线门店
     */
    private List<MActivityShopVo> onLineShops;

    /**
     * 下线门店
     */
    private List<MActivityShopVo> offLineShops;
}
