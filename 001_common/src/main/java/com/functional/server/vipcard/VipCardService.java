package com.functional.server.vipcard;

import com.functional.vo.vipcard.VipCardVo;

import java.util.List;

/**
 * 租户会员卡服务
 */
public interface VipCardService {

    /**
     * 查询租户下的会员卡
     */
    List<VipCardVo> getVipCardList(Long tenantId);

    /**
     * 查询租户下用户未领取的会员卡
     */
    List<VipCardVo> getUserUnclaimedVipCardListByTenantIdAndPhone(Long tenantId, String phone);
}
