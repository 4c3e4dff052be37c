package com.functional.server.vipcard;

import com.functional.dto.vipcard.VipCardDto;
import com.igoodsale.framework.constants.Result;

/**
 * 微信卡包服务
 */
public interface WXCardBagService {

    /**
     * 创建微信会员卡
     */
    Result createCard(Long vipTypeId, Long tenantId);

    /**
     * 同步已添加到微信卡包
     */
    Result syncWxCard(VipCardDto vipCardDto);

    /**
     * 解密code，获取二维码需要的信息
     */
    Result decryptCode(Long tenantId, Long userViewId, String code);

    /**
     * 获取微信卡包需要的参数
     */
    Result getWxCardBagParams(Long tenantId, Long userViewId, String code, String wxCardId);
}
