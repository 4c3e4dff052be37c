package com.functional.server.vipcard;

import com.functional.dto.vipcard.VipCardDto;
import com.functional.dto.vipcard.VipCardPasswordDto;
import com.igoodsale.framework.constants.Result;

/**
 * 会员卡服务
 */
public interface VipService {

    /**
     * 获取租户配置会员卡类型
     */
    Result getVipConf(Long tenantId);

    /**
     * 校验是否填写用户信息(按会员卡领取条件)
     */
    Result getVipCardByCardReceivingConditionsType(String cardViewId);

    /**
     * 查询余额(用户全部会员卡)
     */
    Result getAllVipCardList(VipCardDto vipCardDto);

    /**
     * 用户数据-充值信息回显
     */
    Result getCardPreferentialList(Long tenantId, String userPhone, String cardViewId);

    /**
     * 设置默认会员卡
     */
    Result setVipIsDefault(VipCardDto vipCardDto);

    /**
     * 扫码收款
     */
    Result payByQrCode(VipCardDto vipCardDto);

    /**
     * 获取用户会员卡信息
     */
    Result getUserVipCardInfo(Long tenantId, String userPhone, String cardViewId, String cardNo);

    /**
     * 修改会员卡密码
     */
    Result saveVipCardPassword(VipCardPasswordDto vipCardPasswordDto);

    /**
     * 校验会员卡密码
     */
    Result verifyPassword(Long tenantId, String phone, String passWord, String cardNo);

    /**
     * 发送短信验证码
     */
    Result sendSMSCode(String phone);

    /**
     * 会员卡解绑
     */
    Result relieveVip(VipCardDto vipCardDto);

    /**
     * 获取会员卡适用门店
     */
    Result getShopLbsListByCardViewId(String cardViewId, Double latitude, Double longitude);

    /**
     * 验证是否第一次开卡密码
     */
    Result verifyUserSetCardPassword(Long tenantId, String phone, Integer type);
}
