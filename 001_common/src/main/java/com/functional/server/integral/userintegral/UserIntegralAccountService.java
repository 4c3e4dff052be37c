package com.functional.server.integral.userintegral;

import com.functional.vo.integral.userintegral.UserIntegralAccountVo;
import com.igoodsale.framework.constants.Result;

import java.math.BigDecimal;

/**
 * 用户积分账户服务
 */
public interface UserIntegralAccountService {

    /**
     * 查询用户积分账户
     */
    UserIntegralAccountVo getByTenantIdAndPhone(Long tenantId, String phone);

    /**
     * 初始化用户积分账户
     */
    Result save(Long tenantId, String phone);

    /**
     * 校验用户积分是否足够兑换该商品
     */
    Result<Boolean> checkUserPointsAndGoodId(Long tenantId, String phone, String goodsViewId);

    /**
     * 校验用户积分是否足够
     */
    Result<Boolean> checkUserPoints(Long tenantId, String phone, BigDecimal points);
}
