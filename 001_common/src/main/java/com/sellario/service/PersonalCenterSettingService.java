package com.sellario.service;

import com.sellario.domain.mongodb.BackGroundInfoSetting;
import com.sellario.domain.mongodb.LogoInfo;
import com.sellario.domain.mongodb.OrderAndWealthSetting;
import com.sellario.vo.PersonalCenterSettingVo;

/**
 * 个人中心配置
 */
public interface PersonalCenterSettingService {

    /**
     * 背景图片或者vip保存/更新
     */
    void backGroundOrVipSave(BackGroundInfoSetting backGroundInfoSetting);

    /**
     * 订单/零钱包/优惠券/礼品卡/企业福利/分销 保存/更新
     */
    void orderAndWealthSave(OrderAndWealthSetting orderAndWealthSetting);

    /**
     * logo信息保存/更新
     */
    void logoSave(LogoInfo logoInfo);

    /**
     * 获取个人中心配置数据
     */
    PersonalCenterSettingVo getPersonalCenterSetting(String tenantId);
}
