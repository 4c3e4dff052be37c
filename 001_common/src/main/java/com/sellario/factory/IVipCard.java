package com.sellario.factory;

import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.dto.VipCardDto;

import java.util.Map;

/**
 * 会员卡（自营 / 第三方会员系统）统一接口，由 VipCardFactory 按卡类型选择实现
 */
public interface IVipCard {

    /** 开卡 / 注册会员 */
    Result<Map<String, Object>> register(VipCardDto vipCardDto) throws Exception;

    /** 会员卡消费 */
    Result<Map<String, Object>> consumption(VipCardDto vipCardDto) throws Exception;

    /** 会员卡退款 */
    Result<Map<String, Object>> refund(VipCardDto vipCardDto) throws Exception;

    /** 查询会员信息 */
    Result<Map<String, Object>> getVipInformation(VipCardDto vipCardDto) throws Exception;

    /** 解绑会员卡 */
    Result<Map<String, Object>> relieve(VipCardDto vipCardDto) throws Exception;

    /** 预充值 */
    Result preRecharge(VipCardDto vipCardDto);

    /** 充值金额列表 */
    Result MemberCardRechargeAmountList(VipCardDto vipCardDto);

    /** 会员付款码 */
    Result<Map<String, Object>> GetMemberQrCode(VipCardDto vipCardDto) throws Exception;

    /** 会员卡配置 */
    Result<MCardConfigEntity> getVipConfig(VipCardDto vipCardDto) throws Exception;

    /** 付款码支付 */
    Result payByQrCode(VipCardDto vipCardDto);

    /** 同步微信卡包 */
    Result syncWxCard(VipCardDto vipCardDto);
}
