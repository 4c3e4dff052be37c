/*
 * Bundles lists of background and order/wealth settings with one LogoInfo. Java serialisation of
 * this bean also needs those MongoDB domain types to be Serializable.
 */
package com.sellario.vo;

import com.sellario.domain.mongodb.BackGroundInfoSetting;
import com.sellario.domain.mongodb.LogoInfo;
import com.sellario.domain.mongodb.OrderAndWealthSetting;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心配置: 背景图/vip、订单与财富模块、logo
 */
@Data
public class PersonalCenterSettingVo implements Serializable {

    private List<BackGroundInfoSetting> backGroundInfoSettings;

    private List<OrderAndWealthSetting> orderAndWealthSettings;

    private LogoInfo logoInfo;
}
