/*
 * Fetches a member's points account for a tenant and phone number, creating the account on first
 * request, by calling remote Dubbo account services. The class is published both as a Spring bean
 * and as a Dubbo service. Lookup and creation go through the same account service, so the read
 * after creation sees what that service stored.
 */
package com.sellario.server.service.serviceimpl.integral;

import com.functional.server.integral.IntegralCategoryService;
import com.functional.server.integral.IntegralGoodsDetailsService;
import com.functional.server.integral.IntegralGoodsService;
import com.functional.server.integral.userintegral.IntegralRuleService;
import com.functional.server.integral.userintegral.UserIntegralAccountService;
import com.functional.vo.integral.userintegral.UserIntegralAccountVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.vo.IntegralGoodsVo;
import com.sellario.service.integral.IntegralService;

import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class IntegralServiceImpl implements IntegralService {
    private static final Logger log = LoggerFactory.getLogger(IntegralServiceImpl.class);
    /**
     * Remote account service used both for the lookup by tenant and phone and for creating a
     * missing account.
     */
    @DubboReference
    private UserIntegralAccountService userIntegralAccountService;
    @DubboReference
    private com.functional.server.integral.IntegralService integralService;
    @DubboReference
    private IntegralCategoryService integralCategoryService;
    @DubboReference
    private IntegralGoodsService integralGoodsService;
    @DubboReference
    private IntegralGoodsDetailsService integralGoodsDetailsService;
    @DubboReference
    private MSkuService mSkuService;
    @DubboReference
    private IntegralRuleService integralRuleService;

    /**
     * Returns the existing account when one is found; otherwise it saves a new account and reads
     * it back, so a caller gets the same value type whether or not the account was just created.
     */
    @Override
    public Result getSaveUserIntegralGoods(Long tenantId, String phone){
        UserIntegralAccountVo userIntegralAccountVo = userIntegralAccountService.getByTenantIdAndPhone(tenantId, phone);
        if (!Objects.isNull(userIntegralAccountVo)){
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userIntegralAccountVo);
        }
        //初始化
        Result saveResult = userIntegralAccountService.save(tenantId, phone);
        // A failed save is reported as ERROR but keeps the save call's own message and data, so
        // the caller sees why creation was refused.
        if (!ReturnCodeEnum.SUCCEED.getValue().equals(saveResult.getCode())){
            return new Result(ReturnCodeEnum.ERROR.getValue(), saveResult.getMsg(),saveResult.getData());
        }
        // The account is read back rather than taken from the save result; if this lookup still
        // finds nothing, the method reports SUCCEED with null data.
        userIntegralAccountVo = userIntegralAccountService.getByTenantIdAndPhone(tenantId, phone);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userIntegralAccountVo);
    }

    @Override
    public PageResult<List<IntegralGoodsVo>> getListByTenantIdAndCategoryViewIdAndSelectType(
        Long tenantId, String categoryViewId, Integer selectType, Integer pageNum, Integer pageSize) {
        return null;
    }
}
