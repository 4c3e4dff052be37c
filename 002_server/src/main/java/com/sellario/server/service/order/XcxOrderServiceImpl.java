/*
 * Places and pays mini-program orders. Orders whose goods type is 4 or 5 are handled here as
 * points orders; every other type goes to the remote order service. insertOrders validates the
 * input and routes it. integralInsertOrders checks the user's points and the goods, builds the
 * order row with buildMOrderEntity and saves it, then builds and inserts goods rows with
 * builderSaveOrderGoodList for type 4 or saveIntegralOrderGoods for type 5. preparePay later
 * reloads the order by view ID and, for points orders, deducts stock, issues coupons and deducts
 * points, undoing earlier steps when a later one fails; the payIntegralNum stored at insert time
 * is the figure it checks the submitted pay schemes against.
 */
package com.sellario.server.service.order;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.Poi;
import com.base.server.common.service.BasePoiService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.server.coupon.MUserCouponService;
import com.functional.server.integral.IntegralGoodsService;
import com.functional.server.integral.IntegralService;
import com.functional.server.integral.userintegral.UserIntegralAccountService;
import com.functional.vo.integral.IntegralGoodsVo;
import com.sellario.constants.Result;
import com.sellario.domain.AliAuth;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.CommonConstant;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.OrderGoodsPayDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.dto.PreparePayDto;
import com.sellario.productOrder.enums.OrderSourceEnum;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.productOrder.util.SnowFlakeUtils;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.productOrder.vo.GoodsCache2CDTO;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.server.service.serviceimpl.AliAuthService;
import com.sellario.service.order.XcxOrderService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a Dubbo service, so the same logic can be reached
 * in-process or remotely. Nearly every read and write goes through remote Dubbo references, so
 * each check or save below is a separate remote call.
 */
@Slf4j
@Service
@DubboService
public class XcxOrderServiceImpl implements XcxOrderService {

    /**
     * Remote services injected by Dubbo. The class keeps no state of its own beyond these
     * references.
     */
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private UserIntegralAccountService userIntegralAccountService;
    @DubboReference
    private IntegralGoodsService integralGoodsService;
    @DubboReference
    private IntegralService integralService;
    @DubboReference
    private MUserCouponService mUserCouponService;
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private OrderManage orderManage;
    @DubboReference
    private MOrderService mOrderService;
    @DubboReference
    private MorderGoodsService morderGoodsService;
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private BasePoiService basePoiService;
    @DubboReference
    private GoodsService goodsService;
    @DubboReference
    private MSkuService mSkuService;

    @DubboReference
    private BaseShopService baseShopService;

    /**
     * Reference to this same service, obtained from Spring. insertOrders calls
     * integralInsertOrders through it rather than through this, so the call passes through
     * whatever proxy Spring places around the bean.
     */
    @Autowired
    private XcxOrderService xcxOrderService;

    /**
     * Looks up a tenant's Alipay authorization. Only preparePay uses it, to fill in the app ID for
     * Alipay orders.
     */
    @Autowired
    private AliAuthService aliAuthService;

    @Override
    public Result insertOrders(Long tenantId, Long userViewId, OrderDto orderDto) throws Exception {
        // A null tenant, user or order, or an empty goods list, is rejected before routing. This
        // is what lets integralInsertOrders take the first goods line without its own check.
        if (Objects.isNull(tenantId) || Objects.isNull(userViewId) || Objects.isNull(orderDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(),
                    "参数信息有误！！！", "insertOrders 参数信息有误！！！");
        }
        List<GoodsVo> goodsVoList = orderDto.getGoodsVoList();
        if (CollectionUtils.isEmpty(goodsVoList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(),
                    "订单商品信息有误！！！", "insertOrders 订单商品信息有误！！！");
        }
        Integer orderGoodsType = orderDto.getOrderGoodsType();
        // The order goods type is unboxed for these comparisons, so the DTO must carry one. Types
        // 4 and 5 are placed here; any other value, such as 1, goes to orderService.insertOrders.
        if (orderGoodsType == 4 || orderGoodsType == 5) {
            return xcxOrderService.integralInsertOrders(tenantId, userViewId, orderDto);
        } else {
            return orderService.insertOrders(userViewId, orderDto, tenantId);
        }
    }

    @Override
    public Result integralInsertOrders(Long tenantId, Long userViewId, OrderDto orderDto) throws Exception {
        // Places a points order. Only the first goods line is used for the points check and for
        // the order's points total: integralNum 200 with num 3 requires and records 600 points.
        // Every validation runs before the first write, and the order row is inserted before its
        // goods rows.
        log.info("insertOrders->orderDto:{}", JSON.toJSONString(orderDto));
        //根据用户id查询用户信息
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        if (Objects.isNull(user)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(),
                    "用户信息有误！！！", userViewId + "用户信息有误！！！");
        }
        List<GoodsVo> goodsVoList = orderDto.getGoodsVoList();
        // Safe only because insertOrders has already rejected an empty list before routing here.
        GoodsVo goodsVo = goodsVoList.get(0);
        Integer orderGoodsType = orderDto.getOrderGoodsType();
        //优先校验用户积分是否生效
        com.igoodsale.framework.constants.Result<Boolean> checkUserPointsResult = userIntegralAccountService.checkUserPoints(tenantId, user.getPhone(),
                new BigDecimal(String.valueOf(goodsVo.getIntegralNum())).multiply(goodsVo.getNum()));
        // Any non-success code from the points account check stops the order before the goods are
        // examined. That service's own message and data are returned.
        if (!ReturnCodeEnum.SUCCEED.getValue().equals(checkUserPointsResult.getCode())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), checkUserPointsResult.getMsg(), checkUserPointsResult.getData());
        }
        // Type 4 goods go through the SKU lifecycle check and the general order checks. Type 5
        // goods are looked up in the integral goods service instead and must exist with status 1.
        if (orderGoodsType == 4) {
            //校验商品生命周期是否失效
            com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkMSkuLifeCycleManagement(Collections.singletonList(goodsVo.getGoodsId()));
            // Only the lifecycle-failure code stops the order here. Any other code from this check
            // lets it continue to checkOrderRightful.
            if (checkMSkuLifeCycleManagementResult.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()) {
                return new Result(checkMSkuLifeCycleManagementResult.getCode(),
                        checkMSkuLifeCycleManagementResult.getMsg(), checkMSkuLifeCycleManagementResult.getData());
            }
            //校验库存，线上活动，线下活动
            Result checkOrderRightfulResult = orderManage.checkOrderRightful(orderDto, userViewId);
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(checkOrderRightfulResult.getCode())) {
                return new Result(checkOrderRightfulResult.getCode(), checkOrderRightfulResult.getMsg(), checkOrderRightfulResult.getData());
            }
        } else {
            //校验积分商城商品状态
            IntegralGoodsVo integralGoodsVo = integralGoodsService.getByViewId(goodsVo.getGoodsId());
            if (Objects.isNull(integralGoodsVo) || integralGoodsVo.getStatus() != 1) {
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        "订单商品信息状态已被删除或下架！！！", goodsVo.getGoodsId() + "订单商品信息状态已被删除或下架！！！");
            }
        }
        //组装订单信息
        String orderViewId = SnowFlakeUtils.getId();
        // A view ID already on the DTO takes precedence over the generated snowflake ID.
        if (StringUtils.isNotEmpty(orderDto.getViewId())) {
            orderViewId = orderDto.getViewId();
        }
        // The DTO must carry the view ID, tenant and user before buildMOrderEntity reads them.
        // Moving these calls after the build would leave the entity's view ID, tenant and channel
        // order number null.
        orderDto.setViewId(orderViewId);
        orderDto.setTenantId(tenantId);
        orderDto.setUserViewId(userViewId);

        log.info("实际积分：{}", new BigDecimal(String.valueOf(goodsVo.getIntegralNum())).multiply(new BigDecimal(String.valueOf(goodsVo.getNum()))));
        // The points total is passed as a string and parsed with Long.parseLong, so integralNum
        // times num must be a whole number. For example, 200 times 3 gives "600"; 5 times 1.5
        // gives "7.5", and parsing that throws NumberFormatException.
        MOrderEntity mOrderEntity = buildMOrderEntity(user.getId(), orderDto, String.valueOf(new BigDecimal(String.valueOf(goodsVo.getIntegralNum())).multiply(new BigDecimal(String.valueOf(goodsVo.getNum())))));
        //保存订单
        orderService.insertMorder(mOrderEntity);
        //保存订单商品详情
        if (orderGoodsType == 4) {
            // Each goods row stores the order's view ID as its orderId. preparePay and
            // checkLifeCyCleManagement use that link to load the rows with getByOrderId.
            List<MOrderGoodsEntity> mOrderGoodsEntityList = builderSaveOrderGoodList(goodsVoList, mOrderEntity.getViewId());
            //逐条插入订单商品信息
            for (MOrderGoodsEntity mOrderGoodsEntity : mOrderGoodsEntityList) {
                morderGoodsService.insert(mOrderGoodsEntity);
            }
        }
        // These are two separate ifs rather than an else-if. Because a type cannot be both 4 and
        // 5, at most one branch inserts goods rows.
        if (orderGoodsType == 5) {
            log.info("===goodsVoList:{}", goodsVoList);
            List<MOrderGoodsEntity> mOrderGoodsEntityList = saveIntegralOrderGoods(tenantId, mOrderEntity.getViewId(), goodsVoList);
            log.info("===mOrderGoodsEntityList:{}", mOrderGoodsEntityList);
            for (MOrderGoodsEntity mOrderGoodsEntity : mOrderGoodsEntityList) {
                morderGoodsService.insert(mOrderGoodsEntity);
            }
        }
        // The returned data is the order view ID, which preparePay takes as orderViewId to find
        // this order.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),
                ReturnCodeEnum.SUCCEED.getDisplay(), mOrderEntity.getViewId());
    }

    /**
     * 构建插入订单商品详情表的数据
     */
    private List<MOrderGoodsEntity> builderSaveOrderGoodList(List<GoodsVo> goodsVoList, String viewId) {
        // Builds one goods row per line from the SKU and the goods cache, and returns them without
        // saving. The caller inserts each returned row.
        List<MOrderGoodsEntity> mOrderGoodsEntityList = new ArrayList<>(goodsVoList.size());
        for (GoodsVo goodsVo : goodsVoList) {
            // The goods cache supplies only the image URL used below. The SKU entity is what
            // becomes the stored snapshot.
            GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(goodsVo.getGoodsId());
            MOrderGoodsEntity mOrderGoodsEntity = new MOrderGoodsEntity();
            mOrderGoodsEntity.setOrderId(viewId);
            mOrderGoodsEntity.setGoodsId(goodsVo.getGoodsId());
            //快照只存一个sku
            MSkuEntity skuEntity = mSkuService.getByViewId(goodsVo.getGoodsId());
            goodsCache2CDTO.setSalePrice(goodsVo.getDiscountPrice());
            // The SKU's sale price is replaced with the line price before serialization, so the
            // snapshot records the price used in this order rather than the price read from the
            // SKU service.
            skuEntity.setSalePrice(goodsVo.getPrice());
            mOrderGoodsEntity.setImgUrl(goodsCache2CDTO.getImage());
            mOrderGoodsEntity.setSnapShot(JSON.toJSONString(skuEntity));
            mOrderGoodsEntity.setNum(goodsVo.getNum());
            mOrderGoodsEntity.setPrice(goodsVo.getPrice());
            mOrderGoodsEntity.setOriginalPrice(goodsVo.getPrice());
            // The line total is price times quantity made non-negative: 9.90 times 2 gives 19.80,
            // and -5 times 1 gives 5.
            mOrderGoodsEntity.setTotalPrice(goodsVo.getPrice().multiply(goodsVo.getNum()).abs());
            // STATUS_ONE is only a default. The non-null check further down replaces it with the
            // line's own status when one is supplied.
            mOrderGoodsEntity.setStatus(CommonConstant.STATUS_ONE);
            mOrderGoodsEntity.setGoodsType(goodsVo.getGoodsType());
            mOrderGoodsEntity.setNature(Optional.ofNullable(goodsVo.getNature()).orElse(""));
            // A stock unit type of null or 1 means the actual amount equals the count. Any other
            // unit type stores the line's own actual amount.
            mOrderGoodsEntity.setActualAmount(
                    goodsVo.getStockUnitType() == null || goodsVo.getStockUnitType() == 1 ?
                            goodsVo.getNum() : goodsVo.getActualAmount());
            mOrderGoodsEntity.setUnitType(goodsVo.getStockUnitType());
            // When no count-with-unit text is supplied, the quantity followed by 件 is stored: num
            // 3 gives "3件".
            mOrderGoodsEntity.setCountWithUnit(Optional.ofNullable(goodsVo.getCountWithUnit())
                    .orElse(goodsVo.getNum() + "件"));
            //商品所需积分加入快照表中
            mOrderGoodsEntity.setIntegralNum(goodsVo.getIntegralNum());
            // Total points use the quantity truncated to int: num 3 with integralNum 200 gives
            // 600, while num 2.5 counts as 2.
            mOrderGoodsEntity.setTotalIntegralNum(goodsVo.getNum().intValue() * goodsVo.getIntegralNum());
            if (null != goodsVo.getGoodsType()) {
                mOrderGoodsEntity.setGoodsType(goodsVo.getGoodsType());
            }
            if (null != goodsVo.getStatus()) {
                mOrderGoodsEntity.setStatus(goodsVo.getStatus());
            }
            //会员权益名称
            if (StringUtil.isNotBlank(goodsVo.getCardRightsAndInterestsNameAndType())) {
                mOrderGoodsEntity.setCardRightsAndInterestsNameAndType(goodsVo.getCardRightsAndInterestsNameAndType());
            }
            //判断是否是定金预售
            if (Objects.nonNull(goodsVo.getDepositPrice())) {
                // The three deposit presale prices are copied only when a deposit price is
                // present; otherwise they stay unset.
                mOrderGoodsEntity.setDepositPrice(goodsVo.getDepositPrice());
                mOrderGoodsEntity.setFinalPrice(goodsVo.getFinalPrice());
                mOrderGoodsEntity.setDepositKillZeroPrice(goodsVo.getDepositKillZeroPrice());
            }
            log.info("插入小程序订单商品详情表的入参：{}", JSON.toJSONString(mOrderGoodsEntity));
            mOrderGoodsEntityList.add(mOrderGoodsEntity);
        }
        return mOrderGoodsEntityList;
    }

    /**
     * 构建订单实体
     *
     * @param orderDto 订单dto
     */
    private MOrderEntity buildMOrderEntity(Long userId, OrderDto orderDto, String integralNum) {
        orderDto.getRecvDto();
        // Builds the order row without saving it. userId is the internal user ID, not the view ID,
        // and integralNum becomes payIntegralNum.
        MOrderEntity mOrderEntity = new MOrderEntity();
        mOrderEntity.setTenantId(orderDto.getTenantId());
        mOrderEntity.setViewId(orderDto.getViewId());
        mOrderEntity.setUserId(userId);
        mOrderEntity.setOrderFrom(orderDto.getOrderFrom());
        mOrderEntity.setChannelId(orderDto.getChannelId());
        mOrderEntity.setChannelOrderNum(orderDto.getViewId());
        mOrderEntity.setType(orderDto.getType());
        mOrderEntity.setLat(orderDto.getLat());
        mOrderEntity.setLon(orderDto.getLon());
        mOrderEntity.setRemark("暂无备注；");
        // The remark starts as a placeholder and is replaced by a non-blank remark. A non-blank
        // choice parameter is then prefixed: choiceParam "A" with no remark gives "A;暂无备注；".
        if (StringUtils.isNotBlank(orderDto.getRemark())) {
            mOrderEntity.setRemark(orderDto.getRemark());
        }
        if (StringUtils.isNotBlank(orderDto.getChoiceParam())) {
            mOrderEntity.setRemark(orderDto.getChoiceParam() + ";" + mOrderEntity.getRemark());
        }
        // Points orders carry no promotion and no discount limit. Total, pay price and actual
        // income all take the DTO's pay price.
        mOrderEntity.setPromotionPrice(new BigDecimal(0));
        mOrderEntity.setDeliveryType(orderDto.getDeliveryType());
        mOrderEntity.setShopId(orderDto.getShopId());
        mOrderEntity.setFshopId(orderDto.getShopId());
        mOrderEntity.setTotalPrice(orderDto.getPayPrice());
        mOrderEntity.setPayPrice(orderDto.getPayPrice());
        mOrderEntity.setActualIncome(orderDto.getPayPrice());
        mOrderEntity.setDiscountLimit(BigDecimal.ZERO);
        mOrderEntity.setDiscountType(orderDto.getDiscountType());
        mOrderEntity.setChoiceParam(StringUtils.isBlank(orderDto.getChoiceParam()) ? "" : orderDto.getChoiceParam());
        mOrderEntity.setAdminUserId(null == orderDto.getAdminViewId() ? 0 : orderDto.getAdminViewId());
        mOrderEntity.setCouponCode(null == orderDto.getCouponCode() ? null : orderDto.getCouponCode().toString());
        //设置fpoi
        Poi fpoi = baseShopService.getPoiByShopId(mOrderEntity.getFshopId());
        // Delivered and express orders keep the DTO's coordinates and delivery fee. Any other
        // delivery type takes its coordinates from the shop's POI, or empty strings when the shop
        // has none.
        if (orderDto.getDeliveryType() == CommonConstant.DELIVERY_TYPE_SEND
                || orderDto.getDeliveryType() == CommonConstant.DELIVERY_TYPE_EXPRESS) {
            mOrderEntity.setDeliveryFee(orderDto.getDeliveryFee());
        } else {
            //设置经纬度
            mOrderEntity.setLon(fpoi == null ? "" : fpoi.getLon());
            mOrderEntity.setLat(fpoi == null ? "" : fpoi.getLat());
        }
        // A missing POI is stored as ID 0, in both this field and poiId below.
        mOrderEntity.setFpoiId(fpoi == null ? 0 : fpoi.getId());
        //设置自己店铺信息
        mOrderEntity.setPoiId(basePoiService.getPoiIdByShop(mOrderEntity.getShopId()) == null ? 0 :
                basePoiService.getPoiIdByShop(mOrderEntity.getShopId()));
        //订单商品类型
        mOrderEntity.setOrderGoodsType(orderDto.getOrderGoodsType());
        //订单来源
        mOrderEntity.setOrderSource(1);
        // A blank string becomes 0 points. Otherwise the string must parse as a whole number.
        mOrderEntity.setPayIntegralNum(StringUtils.isBlank(integralNum) ? 0 : Long.parseLong(integralNum));
        String prescriptionImages = "";
        // Prescription images are joined with commas, so ["x.png","y.png"] becomes "x.png,y.png".
        // An empty or missing list stores an empty string.
        if (CollectionUtils.isNotEmpty(orderDto.getPrescriptionImage())) {
            prescriptionImages = String.join(",", orderDto.getPrescriptionImage());
        }
        mOrderEntity.setPrescriptionImage(CollectionUtils.isEmpty(orderDto.getPrescriptionImage()) ? "" : prescriptionImages);
        mOrderEntity.setPrescriptionOrder(StringUtils.isBlank(orderDto.getPrescriptionOrder()) ? "" : orderDto.getPrescriptionOrder());
        mOrderEntity.setAdminUserId(orderDto.getAdminViewId());
        // New orders start unpaid. preparePay accepts points orders only while they are in this
        // status.
        mOrderEntity.setStatus(OrderStatusEnum.NO_PAY.getCode());
        mOrderEntity.setPreMode(0);
        // Create and update times are set from the DTO only when it supplies an insert time;
        // otherwise they are left unset here.
        if (null != orderDto.getInsertOrderTime()) {
            mOrderEntity.setCreateTime(orderDto.getInsertOrderTime());
            mOrderEntity.setUpdateTime(orderDto.getInsertOrderTime());
        }
        log.info("buildMiniAppOrderVo->miniAppOrderVo:{}", JSON.toJSONString(mOrderEntity));
        return mOrderEntity;
    }

    /**
     * 保存积分兑换礼品订单商品
     *
     * @param orderViewId   订单编号
     * @param goodsVoList   商品集合
     */
    private List<MOrderGoodsEntity> saveIntegralOrderGoods(Long tenantId, String orderViewId, List<GoodsVo> goodsVoList) {
        // Builds goods rows for points-mall goods and returns them for the caller to insert;
        // nothing is saved in this method.
        List<MOrderGoodsEntity> mOrderGoodsEntityList = new ArrayList<>(goodsVoList.size());
        for (GoodsVo goodsVo : goodsVoList) {
            // Each goods ID is looked up again here. integralInsertOrders has already confirmed
            // that the first line's goods exist with status 1.
            IntegralGoodsVo integralGoodsVo = integralGoodsService.getByViewId(goodsVo.getGoodsId());
            MOrderGoodsEntity mOrderGoodsEntity = new MOrderGoodsEntity();

            // The looked-up goods object is changed before it is serialized as the snapshot:
            // salePrice becomes the line price, and inventoryNum holds the line's per-unit points.
            integralGoodsVo.setSalePrice(goodsVo.getPrice());
            integralGoodsVo.setInventoryNum(new BigDecimal(String.valueOf(goodsVo.getIntegralNum())));
            mOrderGoodsEntity.setOrderId(orderViewId);
            mOrderGoodsEntity.setGoodsId(goodsVo.getGoodsId());
            // Only the first entry of a comma-separated image list is kept, so "a.jpg,b.jpg" gives
            // "a.jpg". An empty value stores an empty string.
            mOrderGoodsEntity.setImgUrl(StringUtil.isEmpty(integralGoodsVo.getImageUrl()) ? ""
                    : integralGoodsVo.getImageUrl().split(",")[0]);
            mOrderGoodsEntity.setSnapShot(JSON.toJSONString(integralGoodsVo));
            mOrderGoodsEntity.setNum(goodsVo.getNum());
            mOrderGoodsEntity.setActualAmount(
                    goodsVo.getStockUnitType() == null || goodsVo.getStockUnitType() == 1 ?
                            goodsVo.getNum() : goodsVo.getActualAmount());
            mOrderGoodsEntity.setPrice(goodsVo.getPrice());
            mOrderGoodsEntity.setOriginalPrice(goodsVo.getPrice());
            // Unlike builderSaveOrderGoodList, this total is stored as computed and is not made
            // non-negative.
            mOrderGoodsEntity.setTotalPrice(goodsVo.getPrice().multiply(goodsVo.getNum()));
            mOrderGoodsEntity.setStatus(CommonConstant.STATUS_ONE);
            mOrderGoodsEntity.setGoodsType(goodsVo.getGoodsType());
            mOrderGoodsEntity.setNature(Optional.ofNullable(goodsVo.getNature()).orElse(""));
            //商品所需积分加入快照表中
            mOrderGoodsEntity.setIntegralNum(goodsVo.getIntegralNum());
            // Total points again truncate num to int: num 2 with 150 points gives 300.
            mOrderGoodsEntity.setTotalIntegralNum(goodsVo.getNum().intValue() * goodsVo.getIntegralNum());
            log.info("插入小程序订单商品详情表的入参：{}", JSON.toJSONString(mOrderGoodsEntity));
            mOrderGoodsEntityList.add(mOrderGoodsEntity);
        }
        log.info("saveIntegralOrderGoods：{}", JSON.toJSONString(mOrderGoodsEntityList));
        return mOrderGoodsEntityList;
    }

    /**
     * 准备支付
     * @param preparePay 支付参数
     * @return {@link Result}
     */
    @Override
    public Result preparePay(PreparePayDto preparePay) throws Exception {
        // 如果是支付宝订单
        MOrderEntity order = orderService.getOrderByViewId(preparePay.getOrderViewId());
        // Pays an order by view ID. Points orders (types 4 and 5) are settled entirely here; every
        // other type goes to orderService.preparePay after the shared checks. For an Alipay-source
        // order, the tenant's Alipay app ID is first written onto the request so that the
        // delegated payment carries it.
        if (Objects.nonNull(order) && order.getOrderSource().equals(OrderSourceEnum.ALIPAY.code())){
            // 查询租户的支付宝小程序ID
            AliAuth aliAuth = aliAuthService.getByTenantId(preparePay.getTenantId());
            // Expects the tenant to have an Alipay authorization record.
            preparePay.setAppId(aliAuth.getAppId());
        }
        String orderViewId = preparePay.getOrderViewId();
        // The order is loaded a second time. A missing order is reported only here; the Alipay
        // block above simply skips it.
        MOrderEntity mOrderEntity = orderService.getOrderByViewId(preparePay.getOrderViewId());
        if (Objects.isNull(mOrderEntity)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "订单信息不存在，请重新下单支付！",
                    "订单信息不存在，请重新下单支付！");
        }
        //校验商品生命周期是否失效（除积分兑换外）
        if (5 != mOrderEntity.getOrderGoodsType()) {
            // checkLifeCyCleManagement returns null when every goods line passes and an error
            // result otherwise. Type 5 orders skip the check because their goods come from the
            // points mall rather than the SKU catalogue.
            Result result = this.checkLifeCyCleManagement(orderViewId);
            if (Objects.nonNull(result)) {
                return result;
            }
        }
        //查询订单商品快照
        List<MOrderGoodsEntity> mOrderGoodsEntityList = morderGoodsService.getByOrderId(orderViewId);
        // An order with no goods rows cannot be paid by either path.
        if (CollectionUtils.isEmpty(mOrderGoodsEntityList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(),
                    "对应订单商品信息有误！！！", orderViewId + "对应订单商品信息有误！！！");
        }
        //积分订单（类型4、5）走积分支付，其余订单走原支付
        if (5 == mOrderEntity.getOrderGoodsType() || 4 == mOrderEntity.getOrderGoodsType()) {
            //仅待支付订单可以支付
            if (!Objects.equals(mOrderEntity.getStatus(), OrderStatusEnum.NO_PAY.getCode())) {
                // The status must still be unpaid, so an order in any other status is rejected
                // before any stock, coupon or points change.
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        "订单状态有误，请勿重复支付！", orderViewId + "订单状态有误，请勿重复支付！");
            }
            //获取订单商品详情
            MOrderGoodsEntity mOrderGoodsEntity = mOrderGoodsEntityList.get(0);
            //支付方式
            List<PayScheme> paySchemeList = preparePay.getPaySchemeList();
            // At least one pay scheme is required. All schemes' points are summed for the check
            // below, and only the first scheme and first goods row are used afterwards, matching
            // integralInsertOrders, which priced the order from its first line.
            if (CollectionUtils.isEmpty(paySchemeList)) {
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        "对应订单支付信息有误！！！", preparePay.getOrderViewId() + "对应订单支付信息有误！！！");
            }
            //获取支付积分，校验订单支付积分数量是否正确
            BigDecimal payPrice = paySchemeList.stream()
                    .map(x -> x.getIntegralNum()).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The summed scheme points must equal the order's stored points. compareTo compares by
            // value, so 600 and 600.00 match. Schemes of 400 and 200 pass for a 600-point order; a
            // single scheme of 500 fails.
            if (new BigDecimal(String.valueOf(mOrderEntity.getPayIntegralNum())).compareTo(payPrice) != 0) {
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        "对应订单支付积分有误！！！", preparePay.getOrderViewId() + "对应订单支付积分有误！！！");
            }
            //用户ID是否有效-1无效
            if (mOrderEntity.getUserId() == -1) {
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        "对应订单对应用户id信息有误！！！", mOrderEntity.getUserId() + "对应订单对应用户id信息有误！！！");
            }
            //判断是否是积分兑换礼品的订单  扣减库存和发放优惠券
            if (mOrderEntity.getOrderGoodsType() == 5) {
                //先扣减库存
                com.igoodsale.framework.constants.Result<String> modifyStockResult = integralGoodsService.modifyStock(mOrderGoodsEntity.getGoodsId(), mOrderGoodsEntity.getNum(), false);
                log.info("===modifyStockResult:{}", modifyStockResult);
                // The last argument to modifyStock is false for this deduction and true wherever
                // stock is restored in the failure paths below.
                if (modifyStockResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
                    return new Result(ReturnCodeEnum.ERROR.getValue(), modifyStockResult.getMsg(), "");
                }
                //发放优惠券
                MUserVo user = baseMUserService.selectByUserId(mOrderEntity.getUserId());
                // A coupon is sent only when the user is found. With no user, the order goes
                // straight to point deduction with its stock already taken.
                if (Objects.nonNull(user)) {
                    com.igoodsale.framework.constants.Result sendIntegralCouponToUserResult =
                            integralService.sendIntegralCouponToUser(mOrderEntity.getTenantId(),
                                    StringUtils.isBlank(user.getPhone()) ? "" : user.getPhone(),
                                    mOrderEntity.getViewId(), mOrderGoodsEntity.getGoodsId());
                    log.info("===sendIntegralCouponToUserResult:{}", sendIntegralCouponToUserResult);
                    // A failed coupon send restores the stock taken above. If that restore also
                    // fails, its message is returned instead of the coupon error.
                    if (!ReturnCodeEnum.SUCCEED.getValue().equals(sendIntegralCouponToUserResult.getCode())) {
                        //如果优惠券发放失败，则需要恢复库存
                        modifyStockResult = integralGoodsService.modifyStock(mOrderGoodsEntity.getGoodsId(), mOrderGoodsEntity.getNum(), true);
                        if (modifyStockResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
                            return new Result(ReturnCodeEnum.ERROR.getValue(), modifyStockResult.getMsg(), modifyStockResult.getData());
                        }
                        return new Result(ReturnCodeEnum.ERROR.getValue(), sendIntegralCouponToUserResult.getMsg(), sendIntegralCouponToUserResult.getData());
                    }
                }
            }
            //扣减用户积分
            com.igoodsale.framework.constants.Result integralDeductionByOrderResult =
                    integralService.integralDeductionByOrder(mOrderEntity, mOrderGoodsEntity.getPrice(),
                            mOrderGoodsEntity.getNum());
            // Points are deducted after stock and coupons. So when this step fails on a type 5
            // order, the stock is put back and the activity coupons are refunded for the order's
            // view ID.
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(integralDeductionByOrderResult.getCode())) {
                //如果积分扣减失败，则需要恢复库存并收回已发放的优惠券
                if (mOrderEntity.getOrderGoodsType() == 5) {
                    integralGoodsService.modifyStock(mOrderGoodsEntity.getGoodsId(), mOrderGoodsEntity.getNum(), true);
                    mUserCouponService.refundCoupon4Activity(mOrderEntity.getTenantId(), mOrderEntity.getUserId(), mOrderEntity.getViewId());
                }
                return new Result(ReturnCodeEnum.ERROR.getValue(),
                        integralDeductionByOrderResult.getMsg(), integralDeductionByOrderResult.getData());
            }
            //保存支付方式详情到商品快照表中
            PayScheme payScheme = paySchemeList.get(0);
            // Only the first pay scheme's code and card details are recorded, with the per-unit
            // points as price: 600 points over num 3 gives 200. BigDecimal.divide without a scale
            // needs an exact quotient, so 100 points over 3 would throw ArithmeticException.
            List<OrderGoodsPayDto> orderGoodsPayDtos = new ArrayList<>();
            //商品类型为10时不保存支付详情
            if (mOrderGoodsEntity.getGoodsType() != 10) {
                OrderGoodsPayDto orderGoodsPayDto = new OrderGoodsPayDto();
                orderGoodsPayDto.setPayCode(payScheme.getPayCode());
                orderGoodsPayDto.setPrice(new BigDecimal(String.valueOf(mOrderEntity.getPayIntegralNum())).divide(mOrderGoodsEntity.getNum()));
                orderGoodsPayDto.setCardNo(payScheme.getCardId());
                orderGoodsPayDto.setCardType(payScheme.getCardType());
                orderGoodsPayDtos.add(orderGoodsPayDto);
                String payDetail = JSON.toJSONString(orderGoodsPayDtos);
                mOrderGoodsEntity.setPayDetail(payDetail);
                // The pay detail is set on the in-memory row and then saved by row ID.
                morderGoodsService.updatePayDetailById(mOrderGoodsEntity.getId(), payDetail);
            }
            //保存订单支付流水
            orderService.buildOrderPriceScheme(orderViewId, paySchemeList, null);
            //订单支付成功
            orderService.paySuccess(mOrderEntity);
            // Points orders return success with no data. The pay-scheme record and paySuccess run
            // only after every deduction above has succeeded.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), null);
        }
        // Every other goods type is paid by the remote order service, carrying the Alipay app ID
        // if it was set above.
        return orderService.preparePay(preparePay);
    }


    /**
     * 校验订单商品生命周期，失效时返回错误结果，否则返回 null
     *
     * @param orderId 订单id
     */
    private Result checkLifeCyCleManagement(String orderId) {
        // Reloads the goods rows and checks all their goods IDs in a single call. An empty row
        // list is passed straight through as an empty ID list.
        List<MOrderGoodsEntity> mOrderGoodsEntityList = morderGoodsService.getByOrderId(orderId);
        //组装商品id
        List<String> goodsIdList = mOrderGoodsEntityList.stream().map(mOrderGoodsEntity -> mOrderGoodsEntity.getGoodsId()).collect(Collectors.toList());
        com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult
                = mSpuService.checkMSkuLifeCycleManagement(goodsIdList);
        // Only the lifecycle-failure code produces a result. Any other code, including other
        // errors, returns null, and preparePay continues.
        if (checkMSkuLifeCycleManagementResult.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()) {
            return new Result(checkMSkuLifeCycleManagementResult.getCode(),
                    checkMSkuLifeCycleManagementResult.getMsg(), checkMSkuLifeCycleManagementResult.getData());
        }
        return null;
    }

}
