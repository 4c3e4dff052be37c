/*
 * Exposes the activity REST endpoints under /api/activity and passes each request on to local
 * services, a type-keyed activity factory or remote Dubbo services, returning their answers
 * wrapped in Result. Many endpoints call activityFactory.getActivity with an activity type, then
 * run the same operation on whichever handler comes back, so the type chosen decides the
 * behaviour. Tenant, user and admin ids arrive as request headers and are handed straight to the
 * callee. saveActivity first collects product view ids from the request and asks the spu service
 * to check them, and saves only when that check does not return its life-cycle code. The
 * controller keeps no state between requests beyond its injected beans.
 */
package com.sellario.server.api;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.MajorUser;
import com.functional.server.coupon.CouponService;
import com.functional.server.coupon.MActivityCouponUserService;
import com.functional.vo.activity.ActivityCouponBannerVo;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.WxConfigEntity;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.MActivitySnapshotEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityDto;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityContentInfoDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.vo.spuBase.SpuBaseByActivityVo;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.factory.activity.ActivityFactory;
import com.sellario.server.service.serviceimpl.ActivityServiceImpl;
import com.sellario.server.service.serviceimpl.ActivityShopServiceImpl;
import com.sellario.server.service.serviceimpl.WxConfigServiceImpl;
import com.sellario.server.service.serviceimpl.WxQrCodeServiceImpl;
import com.sellario.service.ExtensionActivityService;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.ExtensionActivityStatisticsVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.MActivityContentInfoVo;
import com.sellario.vo.MActivityShopVo;
import com.sellario.vo.NoMActivityShopVo;
import com.sellario.vo.QrCodeVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring registers this as a REST controller, so each handler's return value is serialized as the
 * response body. The Swagger tags only label the endpoints in the generated API docs.
 */
@RestController
@RequestMapping("/api/activity")
@Api(tags = "活动管理")
public class ActivityController {


    /**
     * Used only by updateActivityStatus, to log the loaded activity as JSON.
     */
    private static final Logger log = LoggerFactory.getLogger(ActivityController.class);

    /**
     * Local service behind the generic activity endpoints, such as list, detail, draw and shop
     * queries, where no type-specific handler is picked.
     */
    @Autowired
    private ActivityServiceImpl activityService;

    /**
     * Remote Dubbo proxy for the coupon service. A second proxy of the same type is injected below
     * as couponService.
     */
    @DubboReference
    private CouponService mCouponService;

    /**
     * Supplies the tenant's WeChat config when createQrCode is called without an appId.
     */
    @Autowired
    private WxConfigServiceImpl wxConfigService;

    @Autowired
    private WxQrCodeServiceImpl wxQrCodeService;

    /**
     * Answers the shop-participation queries: hasActivity and the two shop-total endpoints.
     */
    @Autowired
    private ActivityShopServiceImpl activityShopServiceImpl;

    /**
     * Maps an activity type number to its handler. The type comes from a request parameter, a DTO
     * field or, in updateActivityStatus, from the stored activity row.
     */
    @Autowired
    ActivityFactory activityFactory;

    /**
     * Used only by updateActivityStatus, to load the activity by primary key and read its type.
     */
    @Autowired
    MActivityMapper mActivityMapper;

    /**
     * Remote service that turns spu ids into sku data for getSkuBySpuIds.
     */
    @DubboReference
    SkuBaseService skuBaseService;

    /**
     * Remote service for the coupon-activity banner and detail endpoints.
     */
    @DubboReference
    private MActivityCouponUserService mActivityCouponUserService;

    /**
     * Remote coupon service used by receiveCouponBag.
     */
    @DubboReference
    private CouponService couponService;

    /**
     * Remote spu service, used only for the goods life-cycle check before saveActivity.
     */
    @DubboReference
    private MSpuService mSpuService;

    /**
     * Provides per-tenant promotion activity counts.
     */
    @Autowired
    private ExtensionActivityService extensionActivityService;

    /**
     * Returns the service's Result unchanged, so success and error codes are set there.
     */
    @ApiOperation("保存配置")
    @PostMapping("/save")
    public Result saveDetail(@RequestBody ActivityDto activityDto) {
        return activityService.saveDetail(activityDto);
    }

    @ApiOperation("修改")
    @PostMapping("/update")
    public Result update(@RequestBody ActivityDto activityDto) {
        return activityService.update(activityDto);
    }

    /**
     * tenantId comes from a header and pageIndex and pageSize are required, so Spring rejects a
     * request missing any of them before this method runs. selectText and status may be null.
     */
    @ApiOperation("活动列表")
    @GetMapping("/activityList")
    public Result getActivityList(@RequestHeader(value = "tenantId") Long tenantId,
                                  @RequestParam(value = "selectText", required = false) String selectText,
                                  @RequestParam(value = "status", required = false) Integer status,
                                  @RequestParam("pageIndex") Integer pageIndex,
                                  @RequestParam("pageSize") Integer pageSize) {
        return activityService.getActivityList(tenantId, selectText, status, pageIndex, pageSize);
    }

    @ApiOperation("活动详情")
    @GetMapping("/activityDetail")
    public Result activityDetail(@RequestParam("activityId") Long activityId) {
        return activityService.activityDetail(activityId);
    }

    @ApiOperation("批量删除")
    @PostMapping("/batchDel")
    public Result batchDel(@RequestBody List<Long> activityIds) {
        return activityService.batchDel(activityIds);
    }

    /**
     * status is bound as a Byte, so a value outside -128..127 fails conversion before reaching the
     * service.
     */
    @ApiOperation("上/下线")
    @GetMapping("/updateStatus")
    public Result updateStatus(@RequestParam("activityId") Long activityId,
                               @RequestParam("status") Byte status) {
        return activityService.updateStatus(activityId, status);
    }

    /**
     * userId is read from a header as a String and passed after activityId, the reverse of the
     * parameter order here.
     */
    @ApiOperation("活动相关次数信息")
    @GetMapping("/mActivitytotal")
    public Result mActivitytotal(@RequestHeader(value = "userId") String userId,
                                 @RequestParam("activityId") Long activityId) {
        return activityService.mActivitytotal(activityId, userId);
    }

    @ApiOperation("活动主界面")
    @GetMapping("/mActivityDetail")
    public Result mActivityDetail(@RequestParam("activityId") Long activityId) {
        return activityService.mActivityDetail(activityId);
    }

    @ApiOperation("大转盘气泡")
    @GetMapping("/mActivityRandomPrizeRecord")
    public Result mActivityRandomPrizeRecord(@RequestParam("activityId") Long activityId) {
        return activityService.mactivityRandomPrizeRecord(activityId);
    }

    /**
     * Takes the user from the userId header rather than from a parameter.
     */
    @ApiOperation("我的中奖纪录")
    @GetMapping("/mActivityMyPrizeRecord")
    public Result mActivityMyPrizeRecord(@RequestHeader(value = "userId") String userId,
                                         @RequestParam("activityId") Long activityId) {
        return activityService.mActivityMyPrizeRecord(userId, activityId);
    }

    /**
     * The service takes its arguments in a different order (userId, activityId, fromUserId,
     * tenantId). fromUserId is optional and is passed as null when absent.
     */
    @ApiOperation("抽奖")
    @GetMapping("/luckDraw")
    public Result luckDraw(@RequestHeader(value = "userId") String userId,
                           @RequestHeader(value = "tenantId") Long tenantId,
                           @RequestParam("activityId") Long activityId,
                           @RequestParam(value = "fromUserId", required = false) String fromUserId) {
        return activityService.luckDraw(userId, activityId, fromUserId, tenantId);
    }

    /**
     * Resolves the appId when none is given, then asks the QR service for the activity code for
     * userId. Any exception thrown in the try block is caught and becomes a BUSINESS_ERROR result;
     * this includes one raised while reading the app id of a config the tenant lookup did not
     * return.
     */
    @GetMapping("/createActivityQrCode")
    @ApiOperation(value = "生成小程序码")
    public Result<QrCodeVo> createQrCode(@RequestHeader("tenantId") Long tenantId,
                                         @RequestParam(required = false) String appId,
                                         @RequestParam("userId") Long userId) {
        try {


            // Both null and "" trigger the fallback. For example, appId="" with tenant 12 looks up
            // the config for "12" and uses its appId.
            if (appId == null || appId.equals("")) {
                WxConfigEntity wxConfig = wxConfigService.getConfigByTenant(tenantId.toString());
                appId = wxConfig.getAppId();
            }
            return wxQrCodeService.createActivityQrCode(appId, userId);
        } catch (Exception e) {
            // The stack trace goes to standard error rather than to the class logger. The client
            // gets the exception's toString as the message and "" as data.
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }


    /**
     * The life-cycle check must run first. If it returns the life-cycle code, that Result goes
     * back to the client and nothing is saved; any other code lets the type's handler save the DTO
     * and return its own Result.
     */
    @ApiOperation("保存活动")
    @PostMapping("/saveActivity")
    public Result saveActivity(@RequestBody ActivityShopDto activityShopDto) {
        Result result = checkGoodsLifeCycleManagement(activityShopDto);
        // Compared against the product-order module's enum, because checkGoodsLifeCycleManagement
        // copies that module's code into the local Result on failure.
        if (result.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue().intValue()) {
            return result;
        }

        return activityFactory.getActivity(activityShopDto.getType()).saveActivity(activityShopDto);
    }

    /**
     * Reduces the remote check to two outcomes. When the spu service answers with the life-cycle
     * code, its code, message and data are copied into a local Result. Every other answer, other
     * error codes included, becomes SUCCEED, so saveActivity proceeds.
     */
    private Result checkGoodsLifeCycleManagement(ActivityShopDto activityShopDto) {
        List<String> spuBaseViewIdList = getAllActivitySpuBaseViewIdList(activityShopDto);
        com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkSpuBaseLifeCycleManagement(spuBaseViewIdList);
        if (checkMSkuLifeCycleManagementResult.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue().intValue()) {
            return new Result(checkMSkuLifeCycleManagementResult.getCode(), checkMSkuLifeCycleManagementResult.getMsg(), checkMSkuLifeCycleManagementResult.getData());
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Gathers spu view ids from the content-info list first, then from the goods-info list, in
     * list order. Null or empty lists are skipped by CollectionUtil.isNotEmpty. Duplicates and
     * null ids are kept as they are. For example, two content entries and one goods entry give a
     * three-element list; two null lists give an empty list.
     */
    private List<String> getAllActivitySpuBaseViewIdList(ActivityShopDto activityShopDto) {
        List<String> spuBaseViewIdList = new ArrayList<>();
        List<MActivityContentInfoVo> mActivityContentInfoVoList = activityShopDto.getMActivityContentInfoVoList();
        if (CollectionUtil.isNotEmpty(mActivityContentInfoVoList)) {
            for (MActivityContentInfoVo mActivityContentInfoVo : mActivityContentInfoVoList) {
                spuBaseViewIdList.add(mActivityContentInfoVo.getSpuBaseViewId());
            }
        }
        List<MActivityContentInfoDto> mActivityGoodsInfoDtoList = activityShopDto.getMActivityGoodsInfoDtoList();
        if (CollectionUtil.isNotEmpty(mActivityGoodsInfoDtoList)) {
            for (MActivityContentInfoDto mActivityContentInfoDto : mActivityGoodsInfoDtoList) {
                spuBaseViewIdList.add(mActivityContentInfoDto.getSpuBaseViewId());
            }
        }
        return spuBaseViewIdList;
    }


    /**
     * The handler is chosen by activityType. The response is a fixed success with data "OK", and
     * no value from the handler is used. An exception from the handler propagates instead.
     */
    @ApiOperation("作废活动")
    @PostMapping("/upShopActivity")
    public Result upShopActivity(@RequestBody MActivityShopDto activityShopDto) {
        activityFactory.getActivity(activityShopDto.getActivityType()).upShopActivity(activityShopDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "OK");
    }


    /**
     * activityType arrives as a Long and is narrowed with intValue, because the factory is keyed
     * by int.
     */
    @ApiOperation("查询活动详情")
    @GetMapping("/getActivityDetails")
    public Result getActivity(@RequestParam Long activityId, @RequestParam Long activityType) {
        ActivityShopDto activity = activityFactory.getActivity(activityType.intValue()).getActivity(activityId);

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", activity);
    }

    /**
     * The handler builds the statistics map, which is returned as the data of a success result.
     */
    @ApiOperation("统计数据")
    @GetMapping("/statisticalData")
    public Result statisticalData(@RequestParam("activityType") Long activityType,
                                  @RequestParam("activityId") Long activityId) {
        Map<String, Object> stringObjectMap = activityFactory.getActivity(activityType.intValue()).statisticalData(activityId);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", stringObjectMap);
    }

    /**
     * Passes every filter straight to the handler's getActivityAll. Pagination and most filters
     * are optional and may be null. Only the list is returned, with no total count.
     */
    @ApiOperation("条件查询活动")
    @PostMapping("/getActivityListById")
    Result getActivityListById(@RequestHeader("tenantId") Long tenantId,
                               @RequestHeader("adminViewId") Long adminViewId,
                               @RequestParam("activityType") Long activityType,
                               @RequestParam("type") Integer type,
                               @RequestParam("selectType") Integer selectType,
                               @RequestParam(value = "status", required = false) Integer status,
                               @RequestParam(value = "startTime", required = false) String startTime,
                               @RequestParam(value = "endTime", required = false) String endTime,
                               @RequestParam(value = "selectText", required = false) String selectText,
                               @RequestParam(value = "shopId", required = false) Long shopId,
                               @RequestParam(value = "vipTypeId", required = false) Long vipTypeId,
                               @RequestParam(value = "pageIndex", required = false) Integer pageIndex,
                               @RequestParam(value = "pageSize", required = false) Integer pageSize) {
        List<ActivityListByIdVo> activityAll = activityFactory.getActivity(activityType.intValue()).
                getActivityAll(tenantId, adminViewId, activityType, type, selectType, status, startTime, endTime, selectText, shopId, vipTypeId, pageIndex, pageSize);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", activityAll);
    }

    /**
     * Always answers with a success code around whatever list the service returns.
     */
    @ApiOperation("查询活动店铺")
    @GetMapping("/getActivityShop")
    public Result<List<MActivityShopVo>> getActivityShop(@RequestParam Long activityId) {
        List<MActivityShopVo> activityShop = activityService.getActivityShop(activityId);

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", activityShop);
    }


    /**
     * The request carries no activity type, so the stored activity row is loaded to find it. A
     * missing row gives an ERROR result whose data names the id. Otherwise the type's handler runs
     * openRechargeActivity. The catch rethrows the same Throwable, so failures propagate as if
     * there were no try.
     */
    @ApiOperation("删除/开启/关闭活动")
    @GetMapping("/updateActivityStatus")
    public Result updateActivityStatus(@RequestParam("activityId") Long activityId,
                                       @RequestParam("status") Integer status,
                                       @RequestHeader("adminViewId") Long adminViewId) {
        try {
            MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
            // fastjson writes "null" here when no row exists, so the lookup result is logged
            // before the null check.
            log.info("mActivity 结果集 : {}", JSON.toJSONString(mActivity));
            if (Objects.isNull(mActivity)) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "活动信息有误！！！", activityId + "对应活动信息有误！！！");
            }
            // activityId fills both the first and the fourth argument, since this endpoint has no
            // separate id parameter like the one openRechargeActivity takes.
            activityFactory.getActivity(mActivity.getType()).openRechargeActivity(activityId, status, adminViewId, activityId);
            return new Result(ReturnCodeEnum.SUCCEED);
        } catch (Throwable t) {
            throw t;
        }
    }


    /**
     * Delegates to the service and then reports a fixed success with data "OK".
     */
    @ApiOperation("添加店铺活动")
    @PostMapping("/addShopActivity")
    public Result addShopActivity(@RequestBody MActivityShopDto activityShopDto) {
        activityService.addShopActivity(activityShopDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "OK");
    }

    /**
     * shopId is taken as a String here, while other endpoints bind shop ids as Long.
     */
    @ApiOperation("门店是否在参与活动")
    @GetMapping("/hasActivity")
    public Result hasActivity(@RequestParam("shopId") String shopId,
                              @RequestParam("activityType") Integer activityType) {
        return activityShopServiceImpl.hasActivity(shopId, activityType);
    }

    /**
     * tenantId comes only from the header. The mapping path has no leading slash, which Spring
     * still resolves under /api/activity.
     */
    @ApiOperation("查询活动及参加门店个数")
    @GetMapping("getActivityListShopTotal")
    Result getActivityListShopTotal(@RequestHeader("tenantId") Long tenantId) {
        return activityShopServiceImpl.getActivityListShopTotal(tenantId);
    }

    @ApiOperation("根据租户id和活动type查询活动门店数目")
    @GetMapping("getTopActivityShopTotal")
    Result getTopActivityShopTotal(@RequestHeader("tenantId") Long tenantId,
                                   @RequestParam("activityType") Integer activityType) {
        return activityShopServiceImpl.getTopActivityShopTotal(tenantId, activityType);
    }


    /**
     * Goes through activityService rather than the factory and passes the type explicitly.
     * activityId is an optional String and may be null, unlike the Long currentActivityId.
     */
    @ApiOperation("开启活动")
    @GetMapping("/openRechargeActivity")
    public Result openRechargeActivity(@RequestParam("currentActivityId") Long currentActivityId,
                                       @RequestParam("status") Integer status,
                                       @RequestHeader("adminViewId") Long adminViewId, @RequestParam(value = "activityId", required = false) String activityId,
                                       @RequestParam("activityType") Integer activityType) {
        activityService.openRechargeActivity(currentActivityId, status, adminViewId, activityId, activityType);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "OK");
    }

    /**
     * Cumulative figures come from the handler for activityType and are scoped by tenantId.
     */
    @ApiOperation("查询累计数据")
    @GetMapping("/findCumulativeData")
    public Result findCumulativeData(@RequestHeader("tenantId") Long tenantId,
                                     @RequestParam("activityId") Long activityId,
                                     @RequestParam("activityType") Long activityType) {
        FindCumulativeDataVo cumulativeData = activityFactory.getActivity(activityType.intValue()).findCumulativeData(tenantId, activityId);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", cumulativeData);
    }

    /**
     * The phone number identifies the member whose ongoing coupon activities are listed.
     */
    @ApiOperation("查询开启的领券活动 --x")
    @GetMapping("/getOnGoingCouponActivity")
    public Result getOnGoingCouponActivity(@RequestHeader("tenantId") Long tenantId,
                                           @RequestParam("phone") String phone) {
        List<ActivityCouponBannerVo> onGoingCouponActivity = mActivityCouponUserService.getOnGoingCouponActivity(tenantId, phone);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", onGoingCouponActivity);
    }

    /**
     * Returns the remote service's framework Result directly, without rewrapping. A ParseException
     * from the call propagates out of the handler.
     */
    @ApiOperation("查询领券活动详情 --x")
    @GetMapping("/getCouponActivityDetail")
    public com.igoodsale.framework.constants.Result getCouponActivityDetail(@RequestHeader("tenantId") Long tenantId,
                                                                            @RequestParam("activityId") Long activityId,
                                                                            @RequestParam("phone") String phone,
                                                                            @RequestParam(value = "ifEsauCode", required = false) Integer ifEsauCode) throws ParseException {
        return mActivityCouponUserService.getCouponActivityDetail(tenantId, activityId, phone, ifEsauCode);
    }

    /**
     * Uses the couponService proxy and returns its framework Result unchanged. The user comes from
     * the userId header.
     */
    @ApiOperation("领取卡包 --x")
    @GetMapping("/receiveCouponBag")
    public com.igoodsale.framework.constants.Result receiveCouponBag(@RequestHeader("tenantId") Long tenantId,
                                                                     @RequestHeader("userId") Long userId,
                                                                     @RequestParam("activityId") Long activityId) throws ParseException {
        return couponService.receiveCouponBagForActivity(tenantId, userId, activityId);
    }

    /**
     * activityId is optional and passed as null when absent.
     */
    @ApiOperation("查询活动列表")
    @GetMapping("/getAllActivityList")
    public Result getAllActivityList(@RequestHeader("tenantId") Long tenantId,
                                     @RequestParam("activityType") Integer activityType,
                                     @RequestParam(value = "activityId", required = false) Long activityId) {
        return activityService.getAllActivityList(tenantId, activityType, activityId);
    }

    /**
     * Every filter except the tenant header is optional. The service receives nulls for any that
     * are absent.
     */
    @ApiOperation("查询过期和未参加活动店铺")
    @GetMapping("/getNoActivityShop")
    public Result<List<NoMActivityShopVo>> getNoActivityShop(@RequestHeader("tenantId") Long tenantId,
                                                             @RequestParam(value = "activityId", required = false) Long activityId,
                                                             @RequestParam(value = "activityType", required = false) Integer activityType,
                                                             @RequestParam(value = "shopId", required = false) Long shopId) {

        List<NoMActivityShopVo> noActivityShop = activityService.getNoActivityShop(tenantId, activityId, activityType, shopId);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", noActivityShop);
    }


    /**
     * Delegates to the service and then reports a fixed success with data "OK".
     */
    @ApiOperation("保存店铺活动")
    @PostMapping("/saveShopActivity")
    public Result saveShopActivity(@RequestBody ActivityShopDto activityShopDto) {

        activityService.saveShopActivity(activityShopDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "OK");
    }


    /**
     * Although the parameter is named activityShopDto, it binds an ActivityDto.
     */
    @ApiOperation("修改活动")
    @PostMapping("/upActivity")
    public Result upActivity(@RequestBody ActivityDto activityShopDto) {

        activityService.upActivity(activityShopDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "OK");
    }


    /**
     * The tenantId header is required by the mapping but not passed on. Spring binds spuIds from
     * repeated parameters or a comma-separated value, so "a,b" becomes two ids.
     */
    @ApiOperation("根据spuids获取sku信息")
    @GetMapping("/getSkuBySpuIds")
    public Result getSkuBySpuIds(@RequestHeader("tenantId") Long tenantId, @RequestParam("spuIds") List<String> spuIds) {
        List<SpuBaseByActivityVo> skuBySpuIds = skuBaseService.getSkuBySpuIds(spuIds);
        return new Result(ReturnCodeEnum.SUCCEED, skuBySpuIds);
    }

    /**
     * The handler's own Result becomes the data of an outer success Result. Clients must read the
     * inner code to learn whether duplicates were found.
     */
    @ApiOperation("验证重复")
    @PostMapping("/verification")
    public Result verification(@RequestParam("activityType") Integer activityType,
                               @RequestParam("activityId") Long activityId,
                               @RequestBody List<String> skuBaseIds) {
        Result verification = activityFactory.getActivity(activityType).verification(activityId, skuBaseIds);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", verification);
    }

    /**
     * Nests the handler's Result inside a success Result, as verification does.
     */
    @ApiOperation("删除重复")
    @PostMapping("/deleteRepeat")
    public Result deleteRepeat(@RequestParam("activityType") Integer activityType,
                               @RequestBody List<PreSaleCache> preSaleCacheList
    ) {
        Result deleteRepeatResult = activityFactory.getActivity(activityType).deleteRepeat(preSaleCacheList);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", deleteRepeatResult);
    }

    /**
     * Unlike verification, the handler's Result is returned directly, not nested.
     */
    @ApiOperation("判断名字是否重复")
    @GetMapping("/nameIsRepeat")
    public Result nameIsRepeat(@RequestHeader("tenantId") Long tenantId,
                               @RequestParam("activityId") Long activityId,
                               @RequestParam("activityType") Integer activityType,
                               @RequestParam("name") String name) {
        return activityFactory.getActivity(activityType).nameIsRepeat(tenantId, activityId, activityType, name);
    }

    /**
     * Package-private like the other tenant-scoped list endpoints. It returns the service's Result
     * unchanged.
     */
    @GetMapping("/getMajorUser")
    Result getMajorUser(@RequestHeader("tenantId") Long tenantId) {
        return activityService.getMajorUser(tenantId);
    }

    /**
     * The service returns -1 for a duplicate name, which becomes a BUSINESS_ERROR with data "".
     * Any other count, 0 included, is reported as success.
     */
    @PostMapping("/saveMajorUser")
    public Result saveMajorUser(@RequestBody MajorUser record) {
        int i = activityService.insertSelective(record);
        if (i == -1) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "重复的名称", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功");
    }

    /**
     * The handler is chosen by the type field inside the request body, not by a separate
     * parameter.
     */
    @ApiOperation("活动赠品汇总")
    @PostMapping("/activityGiftData")
    public Result<List<MActivityGiftGoodsEntity>> activityGiftData(@RequestBody ActivityGiftDataDto activityGiftDataDto) {
        return activityFactory.getActivity(activityGiftDataDto.getType()).activityGiftData(activityGiftDataDto);
    }

    /**
     * Snapshots are looked up by activity id alone and returned as the data of a success result.
     */
    @ApiOperation("活动快照")
    @GetMapping("/activitySnapShot")
    public Result activitySnapShot(@RequestParam("activityId") Long activityId) {
        List<MActivitySnapshotEntity> mActivitySnapshotEntityList = activityService.activitySnapShot(activityId);
        return new Result(ReturnCodeEnum.SUCCEED, mActivitySnapshotEntityList);
    }

    /**
     * Counts come from the promotion service for the tenant in the header.
     */
    @ApiOperation("推广活动数量统计")
    @GetMapping("/getExtensionActivityStatisticsVo")
    public Result getExtensionActivityStatisticsVo(@RequestHeader("tenantId") Long tenantId) {
        ExtensionActivityStatisticsVo extensionActivityStatisticsVo = extensionActivityService.getExtensionActivityStatisticsVoByTenantId(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED, extensionActivityStatisticsVo);
    }
}
