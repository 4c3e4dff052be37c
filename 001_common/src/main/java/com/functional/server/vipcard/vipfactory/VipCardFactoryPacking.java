package com.functional.server.vipcard.vipfactory;

import com.functional.dto.vipcard.VipCardDto;
import com.igoodsale.framework.constants.Result;

/**
 * 各类型会员卡操作的统一入口
 */
public interface VipCardFactoryPacking {

    /**
     * 领取会员卡
     */
    Result saveUserVip(VipCardDto vipCardDto);

    /**
     * 充值会员卡
     */
    Result rechargeVip(VipCardDto vipCardDto);

    /**
     * 会员卡二维码信息
     */
    Result getMemberQrCode(VipCardDto vipCardDto);

    /**
     * 查询明细
     */
    Result getVipRecordLimitList(VipCardDto vipCardDto);
}
