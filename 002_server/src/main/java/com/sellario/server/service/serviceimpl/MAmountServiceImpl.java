/*
 * Builds the recharge offer that a tenant shows for one VIP type. It loads the activity, parses
 * its roles JSON into gift rules and custom-input settings, and parses the linked amount tiers
 * from a JSON array string. For coupon tiers it adds coupon details, then returns everything in
 * one map. When no activity matches, the result is success with no data.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityAmount;
import com.sellario.domain.MCoupon;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.McouponDao;
import com.sellario.server.dao.mapper.MActivityAmountMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.service.MAmountService;
import com.sellario.vo.AmountVo;
import com.sellario.vo.GiftAmountActivityRoles;
import com.sellario.vo.GiftRule;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MAmountServiceImpl implements MAmountService {

    private static final Logger log = LoggerFactory.getLogger(MAmountServiceImpl.class);
    @Autowired
    MActivityMapper mActivityMapper;
    @Autowired
    MActivityAmountMapper mActivityAmountMapper;
    @Autowired
    McouponDao mcouponDao;

    @Override
    public Result rechargeList(Long tenantId, Long vipType) {
        MActivity mActivity = mActivityMapper.getByTenantIdAndVipType(tenantId, vipType);
        if (null == mActivity) {
            // A missing activity is not an error here: callers get SUCCEED with null data rather
            // than a failure code.
            return new Result(ReturnCodeEnum.SUCCEED, null);
        }
        String roles = mActivity.getRoles();
        // 赠送规则
        GiftAmountActivityRoles giftAmountActivityRoles = JSON.parseObject(roles, GiftAmountActivityRoles.class);
        // One parsed roles object supplies the gift rules and, further down, the isInput,
        // minInputAmount and isOpen flags.
        List<GiftRule> giftRules = giftAmountActivityRoles.getGiftRules();

        // 充值规则
        MActivityAmount mActivityAmount = mActivityAmountMapper.selectByActivityId(mActivity.getId());
        List<AmountVo> amounts = JSON.parseArray(mActivityAmount.getAmount(), AmountVo.class);
        amounts.forEach(amount -> {
            // Only tiers whose give type is 2 carry a coupon id to resolve. A coupon id that finds
            // no coupon leaves that tier without a name or use type, and the tier is still
            // returned.
            if (null != amount.getGiveType() && amount.getGiveType() == 2) {
                MCoupon mCoupon = mcouponDao.getById(amount.getCouponId());
                if (null != mCoupon) {
                    amount.setCouponName(mCoupon.getName());
                    amount.setUseType(mCoupon.getUseType());
                }
            }
        });
        //自定义充值
        Integer isInput = giftAmountActivityRoles.getIsInput();
        //最小金额
        BigDecimal minInputAmount = giftAmountActivityRoles.getMinInputAmount();
        //是否开启
        Integer isOpen = giftAmountActivityRoles.getIsOpen();
        //协议描述
        String desc = mActivity.getDesc();
        // The map mixes values from three sources: the parsed roles JSON, the enriched amount
        // tiers and the activity row's own desc.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("giftRules", giftRules);
        resultMap.put("amounts", amounts);
        resultMap.put("isInput",isInput);
        resultMap.put("minInputAmount",minInputAmount);
        resultMap.put("isOpen",isOpen);
        resultMap.put("desc",desc);


        log.info("-------获取充值余额列表出参----->{}", resultMap);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }
}
