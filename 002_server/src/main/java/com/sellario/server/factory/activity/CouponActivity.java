/*
 * Handles the coupon kind of activity behind the Activity interface, with activity rows stored
 * through the local mapper and coupon and user data reached through remote Dubbo services.
 * saveActivity writes or edits the activity row, unpacks its roles JSON into one coupon bag row
 * per selected coupon and, for targeted claimers, into user rows, then may add a WeChat QR code to
 * roles and save again. The getActivityAll overloads merge a time-bounded list with undated coupon
 * activities and fill each row's updater name. findCumulativeData counts claims and coupon uses
 * for one activity.
 */
package com.sellario.server.factory.activity;

import com.alibaba.fastjson.JSON;
import com.functional.domain.coupon.MActivityCouponBag;
import com.functional.dto.coupon.CouponNumDto;
import com.functional.server.coupon.CouponService;
import com.functional.server.coupon.MActivityCouponBagService;
import com.functional.server.coupon.MActivityCouponRecordService;
import com.functional.server.coupon.MActivityCouponUserService;
import com.functional.server.coupon.MUserCouponService;
import com.functional.vo.UserAllVo;
import com.functional.vo.activity.MActivityCouponVo;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.WxConfigEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxQrCodeService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.CouponActivityVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name "CouponActivity"; every collaborator is injected, so the methods
 * below hold no state between calls.
 */
@Component("CouponActivity")
public class CouponActivity implements Activity, Serializable {

    private static final Logger log = LoggerFactory.getLogger(CouponActivity.class);

    @Autowired
    private MActivityMapper mActivityMapper;

    @DubboReference
    private MActivityCouponBagService mActivityCouponBagService;

    @DubboReference
    private MActivityCouponUserService mActivityCouponUserService;

    @DubboReference
    private MActivityCouponRecordService mActivityCouponRecordService;

    @DubboReference
    private CouponService couponService;

    @DubboReference
    private MUserCouponService mUserCouponService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;

    @Autowired
    private WxQrCodeService wxQrCodeService;

    @Autowired
    private WxConfigService wxConfigService;

    @Override
    @Transactional
    public Result saveActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();

        String roles = activityShopDto.getRoles();

        BeanUtils.copyProperties(activityShopDto, activity);
        Long id = null;
        // Status 2 is written on both create and edit, so saving an edited activity also resets
        // its status.
        activity.setStatus((byte) 2);
        if(activityShopDto.getActivityId() == null) {
            //新建
            mActivityMapper.insertSelective(activity);
            id = activity.getId();
        } else {
            id = activityShopDto.getActivityId();
            // 编辑只要删除 activity_coupon_bag 和 activity_coupon_user 表的数据重新添加即可
            activity.setId(id);
            // Edit keeps the same id, updates only the fields that were copied as non-null, and
            // drops the old bag and user rows for this activity so the rows inserted below replace
            // them instead of adding duplicates.
            mActivityMapper.updateByPrimaryKeySelective(activity);
            mActivityCouponBagService.deleteById(id);
            mActivityCouponUserService.deleteByActivityId(id);
        }
        //将roles的Json解析成对象 存入 activity_coupon_bag 表
        CouponActivityVo couponActivityVo = JSON.parseObject(roles, CouponActivityVo.class);
        List<CouponNumDto> selectCoupons = couponActivityVo.getSelectCoupons();
        for(CouponNumDto selectCoupon: selectCoupons) {
            MActivityCouponBag mActivityCouponBag = new MActivityCouponBag();
            // Shared fields come from the parsed roles first, and the per-coupon fields set after
            // this overwrite them. Two selected coupons with totals 100 and 50 give two bag rows
            // for the same activity, holding totals 100 and 50.
            BeanUtils.copyProperties(couponActivityVo, mActivityCouponBag);

            mActivityCouponBag.setActivityId(id);
            mActivityCouponBag.setCouponViewId(selectCoupon.getCouponViewId());
            mActivityCouponBag.setCouponTotal(selectCoupon.getTotalNum());
            mActivityCouponBag.setTenantId(activityShopDto.getTenantId());
            mActivityCouponBag.setCreateTime(activityShopDto.getCreateTime());
            mActivityCouponBag.setStatus(1);
            mActivityCouponBagService.insertSelective(mActivityCouponBag);
        }
        //将roles中选择用户,指定用户信息，存入 activity_coupon_user 表
        // 领取人的类型 2 指定部分用户  3导入指定用户
        if(couponActivityVo.getCouponUserType().intValue() == 2 ||
                couponActivityVo.getCouponUserType().intValue() == 3) {
            List<UserAllVo> userAllVos = couponActivityVo.getUserAllVos();
            for(UserAllVo userAllVo: userAllVos) {
                // Every user row gets a fresh view id on each save, so editing reissues the view
                // ids of users who were already listed.
                userAllVo.setViewId(UniqueKeyGenerator.generateViewId());
                userAllVo.setCreateTime(activityShopDto.getCreateTime());
                userAllVo.setActivityId(id);
                userAllVo.setTenantId(activityShopDto.getTenantId());
            }
            mActivityCouponUserService.insertUserAll(userAllVos, couponActivityVo.getCouponUserType());
        }
        //如果选择了 渠道 二维码投放,需要生成一个二维码图片,把图片地址存入roles
        List<Integer> ledWaySecurities = couponActivityVo.getLedWaySecurities();
        // The QR code needs the activity id, which is why it is made only after the insert and
        // then written back with a second update of the same row.
        if(ledWaySecurities.contains(2)) {
            Long tenantId = activityShopDto.getTenantId();
            WxConfigEntity configByTenant = wxConfigService.getConfigByTenant(tenantId.toString());
            String couponQrCode = null;
            try {
                // Uses the tenant's WeChat app id. Any failure here, including a missing tenant
                // config, is only logged: the method still returns success, and roles keeps no QR
                // code.
                couponQrCode = wxQrCodeService.createCouponQrCode(configByTenant.getAppId(), id);
                couponActivityVo.setCouponQrCode(couponQrCode);
                //再次保存activity
                log.info("roles json{}", JSON.toJSONString(couponActivityVo));
                // The entity still holds every field copied from the request, so this update
                // writes them again together with the new roles.
                activity.setRoles(JSON.toJSONString(couponActivityVo));
                mActivityMapper.updateByPrimaryKeySelective(activity);
            } catch (Exception e) {
                log.error("二维码生成失败{}", e.getMessage(), e);
            }
        }
        // The new or edited activity id is returned as the result data.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), id);
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        List<ActivityListByIdVo> mActivity = new ArrayList<>();
        boolean flag = true; //是否开启了时间筛选
        if(StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            flag = false;
        }
        // Unboxing selectType throws if it is null. For type 2 with both bounds set, each date is
        // parsed as yyyy-MM-dd and reformatted as the start of that day, so the end bound becomes
        // midnight at the start of the end day.
        if(selectType == 2) {
            if(flag) {
                startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
                endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
            }
        }
        List<ActivityListByIdVo> mActivityList = mActivityMapper.getRechargeActivityList(tenantId,activityType,selectType,status,startTime,endTime,selectText );

        // Grouped by activity id only to record which ids the time-bounded query already returned.
        HashMap<Long, List<ActivityListByIdVo>> ActivityMap = mActivityList.stream().collect(Collectors.groupingBy(x -> x.getActivityId(), HashMap::new, Collectors.toList()));

        mActivity.addAll(mActivityList);
        //获取无限时优惠券活动
        List<ActivityListByIdVo> noTimeActivitys = new ArrayList<>();
        List<ActivityListByIdVo> noTimeActivityList = mActivityMapper.getNoTimeActivityList(tenantId, activityType, selectType, status, startTime, endTime, selectText );
        for(ActivityListByIdVo activityListByIdVo : noTimeActivityList) {
            CouponActivityVo couponActivityVo = JSON.parseObject(activityListByIdVo.getRoles(), CouponActivityVo.class);
            // Undated rows are kept only when their roles dateType is not 2; roles must parse to a
            // non-null dateType or this throws.
            if(couponActivityVo.getDateType().intValue() != 2) {
                noTimeActivitys.add(activityListByIdVo);
            }
        }
        HashMap<Long, List<ActivityListByIdVo>> noActivityMap = noTimeActivitys.stream().collect(Collectors.groupingBy(x -> x.getActivityId(), HashMap::new, Collectors.toList()));
        // After putAll the map holds every id from both queries, but ids from the first query find
        // a non-empty list in ActivityMap and are skipped below. If the first query returns ids 1
        // and 2 and the undated filter keeps 2 and 3, the result is the rows of 1 and 2 followed
        // by the rows of 3.
        noActivityMap.putAll(ActivityMap);
        noActivityMap.forEach((x,y) -> {
            List<ActivityListByIdVo> activityListByIdVos = ActivityMap.get(x);
            if(null == activityListByIdVos || activityListByIdVos.size() == 0){
                // Appended groups follow HashMap iteration order, not query order.
                mActivity.addAll(y);
            }
        });
        //查出更新人
        mActivity.forEach(x -> {
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(x.getAdminUserId()));
            if(null != adminUser){
                x.setAdminUserName(adminUser.getNickname());
            }else{
                x.setAdminUserName("系统操作");
            }
        });
        return mActivity;
    }

    /**
     * Applies the same date normalising, merging of undated activities and updater lookup as the
     * shorter overload.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId,Long adminViewId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipTypeId, Integer pageIndex, Integer pageSize) {
        boolean flag = true; //是否开启了时间筛选
        if(StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            flag = false;
        }
        if(selectType == 2) {
            if(flag) {
                startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
                endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
            }
        }
        List<ActivityListByIdVo> mActivity = new ArrayList<>();
        List<ActivityListByIdVo> mActivityList = mActivityMapper.getRechargeActivityList(tenantId,activityType,selectType,status,startTime,endTime,selectText );
        HashMap<Long, List<ActivityListByIdVo>> ActivityMap = mActivityList.stream().collect(Collectors.groupingBy(x -> x.getActivityId(), HashMap::new, Collectors.toList()));

        mActivity.addAll(mActivityList);
        //获取无限时优惠券活动
        List<ActivityListByIdVo> noTimeActivitys = new ArrayList<>();
        List<ActivityListByIdVo> noTimeActivityList = mActivityMapper.getNoTimeActivityList(tenantId, activityType, selectType, status, startTime, endTime, selectText );
        for(ActivityListByIdVo activityListByIdVo : noTimeActivityList) {
            CouponActivityVo couponActivityVo = JSON.parseObject(activityListByIdVo.getRoles(), CouponActivityVo.class);
            if(couponActivityVo.getDateType().intValue() != 2) {
                noTimeActivitys.add(activityListByIdVo);
            }
        }
        HashMap<Long, List<ActivityListByIdVo>> noActivityMap = noTimeActivitys.stream().collect(Collectors.groupingBy(x -> x.getActivityId(), HashMap::new, Collectors.toList()));
        noActivityMap.putAll(ActivityMap);
        noActivityMap.forEach((x,y) -> {
            List<ActivityListByIdVo> activityListByIdVos = ActivityMap.get(x);
            if(null == activityListByIdVos || activityListByIdVos.size() == 0){
                mActivity.addAll(y);
            }
        });
        //查出更新人
        mActivity.forEach(x -> {
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(x.getAdminUserId()));
            if(null != adminUser){
                x.setAdminUserName(adminUser.getNickname());
            }else{
                x.setAdminUserName("系统操作");
            }
        });
        return mActivity;
    }

    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();

        GetActivityVo activityShopVo = mActivityMapper.getActivity(activityId);

        // Copies the properties whose names match, then sets the name by hand because the source
        // calls it name and the target activityName.
        BeanUtils.copyProperties(activityShopVo, activityShopDto);
        activityShopDto.setActivityName(activityShopVo.getName());
        //调用ucenter的方法查出更新人
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(activityShopDto.getAdminUserId()));
        if(null != adminUser){
            activityShopDto.setAdminUserName(adminUser.getNickname());
        }else{
            activityShopDto.setAdminUserName("系统操作");
        }
        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        // Unboxing the status throws if the request has none.
        mActivityMapper.updateStatus(activityShopDto.getActivityId(), activityShopDto.getStatus().intValue(), activityShopDto.getExplain(), activityShopDto.getAdminUserId());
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

    @Override
    public void openRechargeActivity(Long currentActivityId,Integer status,Long adminViewId,Long activityId){
        // Changes the status of currentActivityId with a null explain, recording adminViewId as
        // the updater.
        mActivityMapper.updateStatus(currentActivityId,status,null, adminViewId);
    }



    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }

    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        Date date = new Date();

        FindCumulativeDataVo findCumulativeDataVo = new FindCumulativeDataVo();

        // 领取人数
        Integer userCount = 0;
        // The claim count is read from the first row only; with no rows both counts stay 0.
        List<MActivityCouponVo> mActivityCouponVoList = couponService.activityCouponList(tenantId, activityId.intValue());
        if (mActivityCouponVoList.size() > 0) {

            MActivityCouponVo mActivityCouponVo = mActivityCouponVoList.get(0);
            userCount = mActivityCouponVo.getGetNumber();
        }

        // The same claim count fills both the user count and the received count.
        findCumulativeDataVo.setUserCount(userCount);

        // 领取时间
        findCumulativeDataVo.setUpdateTime(date);
        // 领取
        findCumulativeDataVo.setIsReceiveCount(userCount);

        //使用数

        List<MActivityCouponBag> mActivityCouponBags = mActivityCouponBagService.selectByActivityId(activityId);
        // Use count covers every coupon view id in the activity's bags, counted by a single remote
        // call.
        List<String> couponViewIds = mActivityCouponBags.stream().map(MActivityCouponBag::getCouponViewId).collect(Collectors.toList());
        int byCoupon = mUserCouponService.getByCoupon(couponViewIds);
        findCumulativeDataVo.setUseCouponCount(byCoupon);


        return findCumulativeDataVo;
    }

    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        return null;
    }


    /**
     * Prints {1=4321}: a second put on the same key replaces its value, and putAll lets the entry
     * from map2 replace the one in map, the same overwrite rule the merge in getActivityAll relies
     * on.
     */
    public static void main(String[] args) {
        Map map = new LinkedHashMap();

        Map map2 = new LinkedHashMap();
        map.put(1, "123");
        map.put(1, "1233");
        map2.put(1,"321");
        map2.put(1,"4321");
        map.putAll(map2);
        System.out.println(map);
    }
}
