/*
 * Implements the recharge-activity variant of the Activity contract. saveActivity is the core: it
 * parses the roles JSON, then inserts or updates the activity row, rebuilds its vip-type bindings,
 * and stores a new JSON list of recharge tiers, all in one transaction. The list and detail
 * methods read through the mappers, then resolve each operator id to a nickname through the Dubbo
 * user service. findCumulativeData turns recharge records into a user count, a total and a
 * per-capita average.
 */
package com.sellario.server.factory.activity;

import com.alibaba.fastjson.JSON;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.igoodsale.ucetner.service.UcAdminUserShopService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityAmount;
import com.sellario.domain.MCardActivity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MActivityAmountMapper;
import com.sellario.server.dao.mapper.MActivityAmountRecordMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MCardActivityMapper;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.Amount;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.GiftAmountActivityRoles;
import com.sellario.vo.GiftRule;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 充值活动
 */
@Component(value = "RechargeActivity")
public class RechargeActivity implements Activity, Serializable {
    private static final Logger log = LoggerFactory.getLogger(RechargeActivity.class);
    @Autowired
    private MActivityMapper mActivityMapper;
    @Autowired
    private MActivityAmountMapper mActivityAmountMapper;
    @Autowired
    private MActivityShopMapper mActivityShopMapper;
    @Autowired
    private MActivityAmountRecordMapper mActivityAmountRecordMapper;
    /**
     * Remote Dubbo service; the list and detail methods use it to turn an admin view id into a
     * nickname, one call per row.
     */
    @DubboReference
    private UcAdminUserService ucAdminUserService;
    /**
     * Holds the activity-to-vip-type binding rows; saveActivity deletes and re-inserts them on
     * each save.
     */
    @Autowired
    private MCardActivityMapper mCardActivityMapper;
    @DubboReference
    private UcAdminUserShopService ucAdminUserShopService;

    @Override
    @Transactional
    public Result saveActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();
        MActivityAmount mActivityAmount = new MActivityAmount();
        MCardActivity mCardActivity = new MCardActivity();
        // Collects the Amount tier objects that are serialized to JSON at the end; it stays raw
        // because both branches only add Amount instances.
        List list = new ArrayList();
        String roles = activityShopDto.getRoles();
        // The parsed rules supply isOpen, the recharge amounts and the gift rules; each later
        // branch reads from this object.
        GiftAmountActivityRoles giftAmountActivityRoles = JSON.parseObject(roles, GiftAmountActivityRoles.class);
        Integer isDefault = activityShopDto.getIsDefault();
        //设置了默认会员后，默认其他该会员类型的默认会员状态为否
        if (isDefault == 1 ) {
            String vipTypeId = activityShopDto.getVipTypeId();
            List<MActivity> defaultRechargeActivityForVipTypeList = mActivityMapper.getDefaultRechargeActivityForVipType(activityShopDto.getTenantId(), vipTypeId);
            if (defaultRechargeActivityForVipTypeList.size() > 0) {
                for (MActivity defaultRechargeActivityForVipType : defaultRechargeActivityForVipTypeList) {
                    mActivityMapper.updateIsDefaultForActivityId(defaultRechargeActivityForVipType.getId());
                }
            }
        }
        BeanUtils.copyProperties(activityShopDto, activity);
        Long activityId = activityShopDto.getActivityId();
        // A non-null activityId selects the update path; otherwise a new activity row is inserted.
        if (activityId != null) {
            //修改
            activity.setId(activityShopDto.getActivityId());
            // Re-reads the defaults after the reset above. If this activity is still listed and
            // its stored isDefault differs from the incoming value, the method returns success
            // early. In that case the activity row, bindings and amounts are left unwritten.
            List<MActivity> defaultRechargeActivityList = mActivityMapper.getDefaultRechargeActivityForVipType(activity.getTenantId(), activityShopDto.getVipTypeId());
            if (defaultRechargeActivityList.size()>0) {
                for (MActivity defaultRechargeActivity : defaultRechargeActivityList) {
                    if (defaultRechargeActivity.getId().equals(activity.getId())) {
                        if (!defaultRechargeActivity.getIsDefault().equals(activity.getIsDefault())) {
                            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
                        }
                    }

                }
            }

            // Both paths set status 2 and force isAlways to 1 when the activity is the default or
            // when isOpen is 2.
            activity.setStatus((byte) 2);
            if (activity.getIsDefault() == 1) {
                activity.setIsAlways(1);
            }

            if (giftAmountActivityRoles.getIsOpen() == 2){
                activity.setIsAlways(1);
            }
            mActivityMapper.updateByPrimaryKeySelective(activity);


            // The raw vipTypeId string is passed here, comma-separated or not. When it has no
            // binding rows, each default activity for that vip type gets status 1 with an empty
            // explain and no admin id.
            List<MCardActivity> mCardActivities = mCardActivityMapper.selectByVipTypeId(activityShopDto.getVipTypeId());
            if (mCardActivities.size()<1){
                List<MActivity> mDefaultActivitieList = mActivityMapper.getDefaultRechargeActivityForVipType(activity.getTenantId(), activityShopDto.getVipTypeId());
                if (mDefaultActivitieList.size() > 0 ) {
                    for (MActivity mDefaultActivitie : mDefaultActivitieList) {
                        mActivityMapper.updateStatus(mDefaultActivitie.getId(),1,"",null);
                    }
                }
            }

            // The previous amount row is marked status -1 instead of deleted, and a new row is
            // inserted at the end of the method.
            MActivityAmount activityAmount = mActivityAmountMapper.getActivityAmount(activityShopDto.getActivityId());
            if(activityAmount != null){
                activityAmount.setStatus((byte) -1);
                mActivityAmountMapper.updateByPrimaryKey(activityAmount);
            }

        } else {
            // Insert path. When isOpen is 2 the activity is also renamed to the fixed
            // recharge-activity name.
            activity.setStatus((byte) 2);
            if (activity.getIsDefault() == 1) {
                activity.setIsAlways(1);
            }
            if (giftAmountActivityRoles.getIsOpen() == 2){
                activity.setIsAlways(1);
                activity.setName("充值活动");
            }
            mActivityMapper.insertSelective(activity);
            // Copies the generated id back into the DTO, because the binding loop below reads
            // activityId from the DTO; this depends on insertSelective filling activity's id.
            activityShopDto.setActivityId(activity.getId());
            activityId = activity.getId();

        }
        String vipTypeIds = activityShopDto.getVipTypeId();
        // vipTypeId is a comma-separated list. Each entry goes through Long.valueOf, so a blank or
        // non-numeric entry throws NumberFormatException and rolls back the transaction. For
        // example, "3,7" yields two binding rows.
        String[] vipTypeIdList = vipTypeIds.split(",");
        // Existing bindings are deleted first so that re-saving an activity does not leave
        // duplicate rows.
        mCardActivityMapper.delActivityId(activityShopDto.getActivityId());
        for (String vipTypeId : vipTypeIdList) {
            // One mCardActivity instance is reused for every insert. Its fields are overwritten
            // each time, and each row gets a newly generated viewId.
            mCardActivity.setActivityId(activityShopDto.getActivityId());
            mCardActivity.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
            mCardActivity.setVipTypeId(Long.valueOf(vipTypeId));
            mCardActivity.setStatus(1);
            mCardActivityMapper.insertSelective(mCardActivity);

        }
        // Builds one tier per recharge amount. With isOpen 2 a tier holds only the amount. With
        // isOpen 1 the gift rules are scanned in order and the first rule whose maxAmount is at or
        // above the amount is used; if none matches, the last rule applies. Any other isOpen value
        // adds nothing, so "[]" is stored.
        List<BigDecimal> rechargeAmounts = giftAmountActivityRoles.getRechargeAmounts();
        List<GiftRule> giftRules = giftAmountActivityRoles.getGiftRules();
        for (int i = 0; i < rechargeAmounts.size(); i++) {
            BigDecimal decimal = rechargeAmounts.get(i);
            if (giftAmountActivityRoles.getIsOpen() ==2){
                Amount amount = new Amount();
                amount.setRecharge(decimal);
                list.add(amount);
            }
            if (giftAmountActivityRoles.getIsOpen() ==1){
                for (int i1 = 0; i1 < giftRules.size(); i1++) {
                    Amount amountRule = new Amount();
                    GiftRule giftRule = giftRules.get(i1);
                    // The rule chosen depends on maxAmount alone. Example with rules max 100, max
                    // 500, max 1000: an amount of 300 skips the first rule and takes the second.
                    // An amount of 2000 skips the first two and takes the last, even though it
                    // exceeds that rule's max.
                    boolean moreEqualCompare = decimal.compareTo(giftRule.getMinAmount()) >= 0;
                    boolean lessCompare = decimal.compareTo(giftRule.getMaxAmount()) >= 0;
                    boolean aboveMaxAmount = decimal.compareTo(giftRule.getMaxAmount()) > 0;
                    //循环到最后走赠送的优惠券

                    if (i1 == giftRules.size() - 1) {
                        amountRule.setRecharge(decimal);
                        amountRule.setCouponId(giftRule.getCouponId());
                        amountRule.setCouponTotal(giftRule.getCouponTotal());
                        amountRule.setGiveType(giftRule.getGiveType());
                        amountRule.setGiveAmount(giftRule.getGiveAmount());
                        list.add(amountRule);
                    } else if (!aboveMaxAmount) {
                        amountRule.setRecharge(decimal);
                        amountRule.setCouponId(giftRule.getCouponId());
                        amountRule.setCouponTotal(giftRule.getCouponTotal());
                        amountRule.setGiveType(giftRule.getGiveType());
                        amountRule.setGiveAmount(giftRule.getGiveAmount());
                        list.add(amountRule);
                        // The break stops the scan, so each amount produces exactly one tier under
                        // isOpen 1.
                        break;
                    }
                }
            }


        }
        String amountJson = JSON.toJSONString(list);
        mActivityAmount.setActivityId(activity.getId());
        mActivityAmount.setTenantId(activity.getTenantId());
        mActivityAmount.setAmount(amountJson);
        mActivityAmount.setActivityId(activity.getId());
        // The amount row's status is isOpen cast to a byte, so 1 means gift rules and 2 means
        // plain amounts.
        mActivityAmount.setStatus((byte)giftAmountActivityRoles.getIsOpen());
        mActivityAmountMapper.insert(mActivityAmount);

        // activityId is the caller's id on update, or the id generated on insert.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
    }
    @Override
    public Result verification(Long activityId, List<String> skuBaseIds) {
        return null;
    }

    @Override
    public Result deleteRepeat(List<PreSaleCache> preSaleCacheList) {
        return null;
    }

    @Override
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name) {
        return null;
    }

    /**
     * Lists recharge activities for a tenant. The mapper receives null as startTime, and type,
     * shopId, pageIndex and pageSize are not forwarded. When selectType is 2, endTime must be
     * yyyy-MM-dd; it is parsed and reformatted as the start of that day.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId,Integer pageIndex, Integer pageSize) {

        if( selectType==2 && StringUtils.isNotBlank(endTime) ) {
             endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
        }
        List<ActivityListByIdVo> mActivity =  mActivityMapper.getRechargeActivityList(tenantId, activityType, selectType, status, null, endTime, selectText);
        mActivity.forEach(x -> {
            // A null or blank admin id skips the remote lookup. Otherwise the id's string form
            // goes through Long.valueOf, which throws on non-numeric text.
            AdminUser adminUser = null != x.getAdminUserId() && StringUtils.isNotBlank(x.getAdminUserId().toString())
                    ? ucAdminUserService.getByViewId(Long.valueOf(x.getAdminUserId())) : null;
            if (null != adminUser){

                x.setAdminUserName(adminUser.getNickname());
            }else {

                // Rows with no resolvable user are labelled as a system operation.
                x.setAdminUserName("系统操作");
            }

        });

        return mActivity;
    }

    /**
     * Vip-type-filtered list. Both dates are normalized to the start of their day only when
     * selectType is 2 and both are non-blank. adminViewId, type, shopId and paging are not passed
     * to the mapper.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipTypeId, Integer pageIndex, Integer pageSize) {
        boolean flag = true;
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)){//是否包含文本
            flag = false;
        }
        if (selectType==2 && flag ) {
            startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
                       endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
        }
        List<ActivityListByIdVo> mActivity = mActivityMapper.getRechargeActivityListForVipType(tenantId, activityType, selectType, status, startTime, endTime, selectText, vipTypeId);
        mActivity.forEach(x -> {
            AdminUser adminUser = null != x.getAdminUserId() && StringUtils.isNotBlank(x.getAdminUserId().toString())
                    ? ucAdminUserService.getByViewId(Long.valueOf(x.getAdminUserId())) : null;
            if (null != adminUser) {

                x.setAdminUserName(adminUser.getNickname());
            } else {

                x.setAdminUserName("系统操作");
            }

        });

        return mActivity;
    }

    /**
     * Loads one activity through the vip query and copies its matching properties into a new DTO.
     * Here adminUserId is a string, parsed with Long.parseLong only when non-blank. A blank id, or
     * a user not found, yields the system-operation label.
     */
    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        GetActivityVo activityShopVo = mActivityMapper.getActivityForVip(activityId);
        BeanUtils.copyProperties(activityShopVo, activityShopDto);
        if (StringUtils.isNotBlank(activityShopDto.getAdminUserId())) {
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(activityShopDto.getAdminUserId()));
            if (null != adminUser) {

                activityShopDto.setAdminUserName(adminUser.getNickname());
            } else {
                activityShopDto.setAdminUserName("系统操作");
            }
        } else {
            activityShopDto.setAdminUserName("系统操作");

        }
        return activityShopDto;
    }

    /**
     * A flag of 2 updates only the shop-activity mapping. Any other flag also updates the
     * activity's status, explain and admin id, so getStatus must be non-null on that path.
     */
    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        int flag = activityShopDto.getFlag();
        if (flag == 2) {
            mActivityShopMapper.upShopActivity(activityShopDto);
        } else {
            mActivityShopMapper.upActivityShop(activityShopDto);
            mActivityMapper.updateStatus(activityShopDto.getActivityId(), activityShopDto.getStatus().intValue(), activityShopDto.getExplain(), activityShopDto.getAdminUserId());
        }

    }



    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId) {

    }

    /**
     * Each record row returned counts as one user. Its amountTotal is summed, and perCapita is the
     * sum divided by the row count, rounded half-up to 2 places. Example: 100.00, 50.00 and 25.00
     * give total 175.00, userCount 3 and perCapita 58.33. updateTime is the time of this call. A
     * null or empty result gives zeros, which also avoids dividing by zero.
     */
    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        Date date = new Date();
        FindCumulativeDataVo findCumulativeDataVo = new FindCumulativeDataVo();
        BigDecimal bigDecimal = BigDecimal.ZERO;
        List<FindCumulativeDataVo> findCumulativeData = mActivityAmountRecordMapper.findCumulativeData(tenantId, activityId);
        if (findCumulativeData != null && findCumulativeData.size() > 0) {
            int size = findCumulativeData.size();
            for (FindCumulativeDataVo findCumulativeDatum : findCumulativeData) {

                bigDecimal = bigDecimal.add(findCumulativeDatum.getAmountTotal());
            }

            BigDecimal perCapita = bigDecimal.divide(new BigDecimal(size), 2, BigDecimal.ROUND_HALF_UP);
            findCumulativeDataVo.setUserCount(size);
            findCumulativeDataVo.setAmountTotal(bigDecimal);
            findCumulativeDataVo.setPerCapita(perCapita);
            findCumulativeDataVo.setUpdateTime(date);
        } else {
            findCumulativeDataVo.setUserCount(0);
            findCumulativeDataVo.setPerCapita(BigDecimal.ZERO);
            findCumulativeDataVo.setAmountTotal(BigDecimal.ZERO);
            findCumulativeDataVo.setUpdateTime(date);
        }

        return findCumulativeDataVo;
    }

    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        return null;
    }

    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }
}
