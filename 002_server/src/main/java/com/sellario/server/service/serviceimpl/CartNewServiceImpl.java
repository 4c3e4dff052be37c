/*
 * Keeps each user's shopping cart in a Redis hash, one field per shop holding a JSON array of cart
 * lines, and offers add, delete, clear and query operations as a Spring bean and Dubbo service.
 * Adding goods first runs lifecycle, pre-sale and purchase-limit checks through remote product,
 * order and activity services. It then merges the quantity into the shop's stored list, and lines
 * whose quantity drops to zero or below are dropped on save. Queries parse the stored lines and
 * fill each with name, price, stock, status and delivery ways from the goods or coupon-goods
 * services, using a cached pre-sale price when its activity is running. The whole-cart query then
 * groups each shop's lines by delivery way and sums the item counts.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.BaseCartGoods;
import com.sellario.dto.CartBatchDelDto;
import com.sellario.dto.CartGoodsExtend;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.domain.spuBase.SpuCouponInfoEntity;
import com.sellario.productOrder.dto.SpuCouponInfoIsPurchaseJson;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MGoodsService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.couponGoods.CouponGoodsService;
import com.sellario.productOrder.server.spuBase.SpuCouponInfoService;
import com.sellario.productOrder.util.DateTimeUtil;
import com.sellario.productOrder.vo.GoodsCache2CDTO;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.ActivityShopService;
import com.sellario.service.CartNewService;
import com.sellario.util.JSONUtil;
import com.sellario.vo.NewCartGoodsVo;
import com.sellario.vo.PromotionGoodsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a Dubbo provider; apart from injected services and
 * constants it holds no fields, so every call reads and writes the cart directly in Redis.
 */
@Service
@Slf4j
@DubboService
public class CartNewServiceImpl implements CartNewService {

    /**
     * 普通商品
     */
    public static final int NORMAL_GOODS = 1;

    /**
     * 券商品
     */
    public static final int COUPON_GOODS = 2;

    /**
     * 上架
     */
    public static final int ON = 1;

    /**
     * 库存不足
     */
    public static final int UNDER_STOCK = 2;

    /**
     * 删除
     */
    public static final int DELETE = 3;

    /**
     * 已下架
     */
    public static final int OFF = 4;

    /**
     * Prefix of the string key that holds a PreSaleCache JSON for a SKU base view id;
     * confirmPromotion and verifyPreSale both read it, and an absent or empty value means no
     * pre-sale applies.
     */
    private static final String CACHE_KEY = "PRE_SALE_ACTIVITY_";

    /**
     * 用户购物车缓存key前缀 cart:uid:{userid}
     */
    private static final String CART_PREFIX = "cart:uid:";


    /**
     * 查询某门店
     */
    private static final String QUERY_SHOP = "QUERY_SHOP";

    /**
     * 查询全部
     */
    private static final String QUERY_ALL = "QUERY_ALL";

    /**
     * Remote services resolved by Dubbo for goods, coupon goods, stock, activities, orders, shops
     * and users.
     */
    @DubboReference
    private MSpuService mSpuService;

    @DubboReference
    private CouponGoodsService couponGoodsService;

    @DubboReference
    private MorderGoodsService morderGoodsService;

    @DubboReference
    private GoodsService goodsService;

    @DubboReference
    private SpuCouponInfoService spuCouponInfoService;

    @DubboReference
    private ActivityShopService activityShopService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @DubboReference
    private OrderService orderService;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private MGoodsService mGoodsService;


    /**
     * 单独更新某一个商品
     *
     * @param userViewId
     * @param tenantId
     * @param goodId
     * @param shopId
     * @param num
     * @param goodType
     * @param nature
     * @param goodsUnitViewId
     * @return
     */
    @Override
    public Result singletonUpdate(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num, Integer goodType, String nature, String goodsUnitViewId) {
        // 数量大于0时先校验是否允许加购
        if (num > 0) {
            // Any non-success code from the lifecycle, pre-sale, stock or purchase-limit checks is
            // returned unchanged and the cart is left untouched; decrements (num of zero or less)
            // never go through these checks.
            Result verifyAddCartResult = verifyAddCart(userViewId, tenantId, goodId, shopId, num, goodType, nature);
            if (ReturnCodeEnum.SUCCEED.getValue() != verifyAddCartResult.getCode()) {
                return verifyAddCartResult;
            }
        }
        return doSingletonUpdate(userViewId, tenantId, goodId, shopId, num, goodType, nature, goodsUnitViewId);
    }

    /**
     * 如果缓存中不存在，则直接插入，如果存在。则判断是否本次已经添加过
     * 添加过更新即可，没有添加过的话，直接添加
     */
    private Result doSingletonUpdate(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num, Integer goodType, String nature, String goodsUnitViewId) {
        // Reads this shop's lines for the user; an empty list stands for both a missing field and
        // an empty stored value.
        List<BaseCartGoods> baseCartGoodsList = doQueryCartShop(userViewId, shopId);
        // A first line for the shop is created only for a positive num; a non-positive num on an
        // empty cart falls through to the ERROR result at the end.
        if (baseCartGoodsList.isEmpty() && num > 0) {
            BaseCartGoods baseCartGoods = new BaseCartGoods();
            baseCartGoods.setGoodsId(goodId);
            baseCartGoods.setNum(num);
            baseCartGoods.setGoodsType(goodType);
            baseCartGoods.setNature(nature);
            baseCartGoods.setGoodsUnitViewId(goodsUnitViewId);
            doSaveCart(userViewId, shopId, Arrays.asList(baseCartGoods));
            return new Result(ReturnCodeEnum.SUCCEED);
        } else if (baseCartGoodsList.size() > 0) {
            // A line is identified by goods id, nature and goods unit view id together, so the
            // same goods with another unit or nature becomes a separate line.
            Optional<BaseCartGoods> optionalBaseCartGoods = baseCartGoodsList.stream().filter(x -> x.getGoodsId().equals(goodId) && nature.equals(x.getNature()) && goodsUnitViewId.equals(x.getGoodsUnitViewId())).findFirst();
            if (optionalBaseCartGoods.isPresent()) {
                BaseCartGoods baseCartGoods = optionalBaseCartGoods.get();
                // num is added, so a negative value lowers the quantity; for example a line of 3
                // updated with -3 reaches 0 and doSaveCart drops it, and -5 gives -2, which is
                // dropped as well.
                baseCartGoods.setNum(baseCartGoods.getNum() + num);
                doSaveCart(userViewId, shopId, baseCartGoodsList);
            } else {
                BaseCartGoods baseCartGoods = new BaseCartGoods();
                baseCartGoods.setGoodsId(goodId);
                baseCartGoods.setNum(num);
                baseCartGoods.setGoodsType(goodType);
                baseCartGoods.setNature(nature);
                baseCartGoods.setGoodsUnitViewId(goodsUnitViewId);
                // New lines are appended at the end; buildNewCartGoods reverses the list so the
                // newest line is shown first.
                baseCartGoodsList.add(baseCartGoods);
                doSaveCart(userViewId, shopId, baseCartGoodsList);
            }
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR);
    }

    /**
     * 保存购物车
     *
     * @param userViewId
     * @param shopId
     * @param baseCartGoodsList
     */
    private void doSaveCart(Long userViewId, Long shopId, List<BaseCartGoods> baseCartGoodsList) {
        // The whole cart of one user is a single hash under this key, with one field per shop id.
        String cartKey = CART_PREFIX + userViewId;
        AtomicReference<List<BaseCartGoods>> doSaveCartList = new AtomicReference<>(new ArrayList<>());
        // Lines with num of zero or less are filtered out here, which is how decrements remove
        // goods from the cart.
        baseCartGoodsList.forEach(baseCartGoods -> {
            if (baseCartGoods.getNum() > 0) {
                doSaveCartList.get().add(baseCartGoods);
            }
        });
        // If nothing remains, the shop's field is deleted instead of stored as an empty array, so
        // later queries do not see that shop at all.
        if (doSaveCartList.get().isEmpty()) {
            RedisClientUtil.hdel(cartKey, String.valueOf(shopId));
        } else {
            // The filtered list replaces the field's previous value as a whole; nothing is merged
            // on the Redis side.
            RedisClientUtil.hset(cartKey, String.valueOf(shopId), JSON.toJSONString(doSaveCartList));
        }
    }

    /**
     * 批量删除
     * @param userViewId
     * @param tenantId
     * @param cartBatchDelDtoList
     * @return
     */
    @Override
    public Result batchDel(Long userViewId, Long tenantId, List<CartBatchDelDto> cartBatchDelDtoList) {
        // Each DTO names one shop and the lines to remove from it; shops are handled one after
        // another, each with its own read and write.
        cartBatchDelDtoList.forEach(cartBatchDelDto -> {
            Long shopId = cartBatchDelDto.getShopId();
            List<BaseCartGoods> delCartGoodsList = cartBatchDelDto.getBaseCartGoodsList();
            List<BaseCartGoods> baseCartGoodsList = doQueryCartShop(userViewId, shopId);
            List<BaseCartGoods> newCartGoodsList = new ArrayList<>();
            baseCartGoodsList.forEach(baseCartGoods -> {
                // A stored line is removed when any requested line has the same goods id, nature
                // and goods unit view id; requested lines that match nothing are ignored.
                Optional<BaseCartGoods> stringOptional = delCartGoodsList.stream().filter(x -> x.getGoodsId().equals(baseCartGoods.getGoodsId())
                        && x.getNature().equals(baseCartGoods.getNature()) && x.getGoodsUnitViewId().equals(baseCartGoods.getGoodsUnitViewId())).findFirst();
                if (!stringOptional.isPresent()) {
                    newCartGoodsList.add(baseCartGoods);
                }
            });
            // When every line was removed, the shop field is deleted through shopClear instead of
            // saving an empty list.
            if (newCartGoodsList.size() > 0) {
                doSaveCart(userViewId, shopId, newCartGoodsList);
            } else {
                shopClear(userViewId, tenantId, shopId);
            }
        });
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 查询某个门店的购物车数据
     *
     * @param userViewId
     * @param tenantId
     * @param shopId
     * @return
     */
    @Override
    public Result getShopInfo(Long userViewId, Long tenantId, Long shopId) {
        List<BaseCartGoods> baseCartGoodsList = doQueryCartShop(userViewId, shopId);
        // buildNewCartGoods returns null when the shop is unknown or the cart has no lines, and in
        // that case the success result carries no data.
        NewCartGoodsVo newCartGoodsVo = buildNewCartGoods(JSON.toJSONString(baseCartGoodsList), shopId + "");
        return new Result(ReturnCodeEnum.SUCCEED, newCartGoodsVo);
    }


    /**
     * 更新商品价格,后把价格按配送方式分类
     * @param userViewId
     * @param tenantId
     * @return
     */
    @Override
    public Result tenantInfo(Long userViewId, Long tenantId) {
        // hgetAll gives every shop field of the user's cart, mapping the shop id string to its
        // JSON line array.
        Map<String, String> tenantInfoMap = RedisClientUtil.hgetAll(CART_PREFIX + userViewId);
        Map<Integer, List<NewCartGoodsVo>> resultMap = new HashMap<>();
        // AtomicReference lets the lambda below add to the count; each shop's totalNum is added
        // once, however many delivery groups its lines appear in.
        AtomicReference<Integer> totalNum = new AtomicReference<>(0);
        tenantInfoMap.forEach((shopId, baseCartGoodsList) -> {
            NewCartGoodsVo newCartGoodsVo = buildNewCartGoods(baseCartGoodsList, shopId);
            // Shops that no longer exist or have no lines are left out of both the groups and the
            // total.
            if (null != newCartGoodsVo) {
                totalNum.updateAndGet(v -> v + newCartGoodsVo.getTotalNum());
                Map<Integer, NewCartGoodsVo> cartGoodsExtendMap = buildResultMap(newCartGoodsVo);
                convertResultMap(cartGoodsExtendMap, resultMap);
            }

        });
        // The response holds the delivery-way groups under result and the summed quantity under
        // totalNum; for example shops with 2 and 3 items give totalNum 5.
        Map<String, Object> voMap = new HashMap<>();
        voMap.put("result", resultMap);
        voMap.put("totalNum", totalNum.get());
        return new Result(ReturnCodeEnum.SUCCEED, voMap);
    }

    /**
     * 转换最终的出参格式
     * @param cartGoodsExtendMap
     * @param resultMap
     */
    private void convertResultMap(Map<Integer, NewCartGoodsVo> cartGoodsExtendMap, Map<Integer, List<NewCartGoodsVo>> resultMap) {
        // Groups with no lines are skipped, so a shop appears under a delivery-way key only if at
        // least one of its lines allows that way, and each shop adds at most one entry per key.
        cartGoodsExtendMap.forEach((type, voList) -> {
            if (!voList.getCartGoodsExtendList().isEmpty()) {
                if (resultMap.containsKey(type)) {
                    List<NewCartGoodsVo> newCartGoodsVos = resultMap.get(type);
                    newCartGoodsVos.add(voList);
                } else {
                    List<NewCartGoodsVo> newCartGoodsVos = new ArrayList<>();
                    newCartGoodsVos.add(voList);
                    resultMap.put(type, newCartGoodsVos);
                }
            }
        });
    }


    /**
     * Parses one shop's stored JSON and builds a view with shop details, filled-in lines and the
     * quantity total, or returns null when the shop is not found or no lines were parsed.
     */
    private NewCartGoodsVo buildNewCartGoods(String baseCartGoodsListStr, String shopId) {
        NewCartGoodsVo newCartGoodsVo = new NewCartGoodsVo();
        List<BaseCartGoods> baseCartGoodsList = JSON.parseArray(baseCartGoodsListStr, BaseCartGoods.class);
        List<CartGoodsExtend> cartGoodsExtendList = new ArrayList<>();
        // Lines of goods type NORMAL_GOODS are filled from the goods services; every other type is
        // handled as coupon goods.
        baseCartGoodsList.forEach(baseCartGoods -> {
            if (baseCartGoods.getGoodsType() == NORMAL_GOODS) {
                CartGoodsExtend cartGoodsExtend = getNomalGoodsCartGoodsExtend(baseCartGoods);
                cartGoodsExtendList.add(cartGoodsExtend);
            } else {
                CartGoodsExtend cartGoodsExtend = getCouponGoodsCartGoodsExtend(baseCartGoods);
                cartGoodsExtendList.add(cartGoodsExtend);
            }
        });
        // The shop lookup comes after the lines are filled in, so the remote goods calls are made
        // even for a shop that then yields null.
        Shop shop = baseShopService.getById(Long.valueOf(shopId));
        if (Objects.isNull(shop)) {
            return null;
        }
        newCartGoodsVo.setShopId(shop.getId());
        newCartGoodsVo.setShopName(shop.getName());
        newCartGoodsVo.setCityId(shop.getCity());
        if (cartGoodsExtendList.isEmpty()) {
            return null;
        }
        // Sum of num over all lines, e.g. lines of 2 and 3 give 5; get() cannot fail because the
        // list was checked to be non-empty just above.
        Integer totalNum = cartGoodsExtendList.stream().map(BaseCartGoods::getNum).reduce(Integer::sum).get();
        newCartGoodsVo.setTotalNum(totalNum);
        // Reversing puts the most recently appended line first.
        Collections.reverse(cartGoodsExtendList);
        newCartGoodsVo.setCartGoodsExtendList(cartGoodsExtendList);
        return newCartGoodsVo;
    }

    /**
     * Builds a display line for coupon goods from the coupon-goods details: the first image, the
     * sale price as both unit and discount price, the initial daily stock as current stock and a
     * fixed status of 1.
     */
    private CartGoodsExtend getCouponGoodsCartGoodsExtend(BaseCartGoods baseCartGoods) {
        Result<CouponGoodsDetailsVo> couPonGoodsDetails = couponGoodsService.getCouPonGoodsDetails(baseCartGoods.getGoodsId());
        CouponGoodsDetailsVo couponGoodsDetailsVo = couPonGoodsDetails.getData();
        CartGoodsExtend cartGoodsExtend = new CartGoodsExtend();
        BeanUtils.copyProperties(baseCartGoods, cartGoodsExtend);
        cartGoodsExtend.setAvailableCount(couponGoodsDetailsVo.getAvailableCount());
        cartGoodsExtend.setGoodsCount(couponGoodsDetailsVo.getGoodsCount());
        cartGoodsExtend.setName(couponGoodsDetailsVo.getName());
        cartGoodsExtend.setUnitPrice(couponGoodsDetailsVo.getSalePrice());
        cartGoodsExtend.setImg(couponGoodsDetailsVo.getImageUrl().get(0));
        cartGoodsExtend.setCategoryId(couponGoodsDetailsVo.getCategoryId());

        cartGoodsExtend.setDiscountPrice(couponGoodsDetailsVo.getSalePrice());
        cartGoodsExtend.setSpuViewId(baseCartGoods.getGoodsId());
        // Coupon goods always carry the delivery way [2], so buildResultMap places them only in
        // group 2.
        cartGoodsExtend.setExpressWay("[2]");

        cartGoodsExtend.setCurrentStock(couponGoodsDetailsVo.getInitialDailyStock());
        cartGoodsExtend.setStatus(1);
        return cartGoodsExtend;
    }

    @NotNull
    private CartGoodsExtend getNomalGoodsCartGoodsExtend(BaseCartGoods baseCartGoods) {
        GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(baseCartGoods.getGoodsId(), baseCartGoods.getGoodsUnitViewId());
        MSpuEntity mSpuEntity = mSpuService.getByViewIdAllStatus(goodsCache2CDTO.getSpuViewId());

        CartGoodsExtend cartGoodsExtend = new CartGoodsExtend();
        BeanUtils.copyProperties(baseCartGoods, cartGoodsExtend);
        cartGoodsExtend.setName(goodsCache2CDTO.getName());
        cartGoodsExtend.setUnitPrice(goodsCache2CDTO.getSalePrice());
        cartGoodsExtend.setDiscountPrice(goodsCache2CDTO.getSalePrice());
        cartGoodsExtend.setImg(goodsCache2CDTO.getImage());
        cartGoodsExtend.setMultiUnit(goodsCache2CDTO.getMultiUnit());
        cartGoodsExtend.setBaseUnitName(goodsCache2CDTO.getBaseUnitName());
        cartGoodsExtend.setSpacesValue(goodsCache2CDTO.getSpacesValue());
        cartGoodsExtend.setCategoryId(goodsCache2CDTO.getCategoryId());
        cartGoodsExtend.setSpuViewId(goodsCache2CDTO.getSpuViewId());
        cartGoodsExtend.setMultiSpecification(Math.toIntExact(mSpuEntity.getMultiSpecification()));
        // The SPU status is copied onto the cached goods object because goodsVosetStatus reads the
        // status from there, so this must run before that call.
        goodsCache2CDTO.setStatus(Math.toIntExact(mSpuEntity.getStatus()));
        prescriptionDrugs(cartGoodsExtend, mSpuEntity);
        String spuLogisticsInfo = mSpuEntity.getSpuLogisticsInfo();
        // spuLogisticsInfo is a JSON object whose expressWay text is kept as is; buildResultMap
        // later looks for the characters 1, 2 and 3 in it.
        JSONObject jsonObject = JSON.parseObject(spuLogisticsInfo);
        String expressWay = jsonObject.getString("expressWay");
        cartGoodsExtend.setExpressWay(expressWay);

        // Stock is taken for the shop recorded on the goods data, not for the cart's shop field.
        Shop shop = baseShopService.getById(goodsCache2CDTO.getShopId());
        Map<String, Double> stringDoubleMap = mGoodsService.shopGoodsStock(shop, Arrays.asList(cartGoodsExtend.getSpuViewId()), 2);
        BigDecimal stock = BigDecimal.ZERO;
        // An empty stock map gives stock zero; otherwise the entry for this goods id is used, and
        // a missing entry also counts as zero.
        if (stringDoubleMap.size() <= 0) {
            cartGoodsExtend.setCurrentStock(stock);
        } else {
            Double aDouble1 = null == stringDoubleMap.get(cartGoodsExtend.getGoodsId()) ? stock.doubleValue() : stringDoubleMap.get(cartGoodsExtend.getGoodsId());
            cartGoodsExtend.setCurrentStock(new BigDecimal(aDouble1));
        }

        // The pre-sale price is applied before the status is set; the status itself depends only
        // on goods status and stock.
        confirmPromotion(cartGoodsExtend, goodsCache2CDTO);
        goodsVosetStatus(cartGoodsExtend, goodsCache2CDTO);
        return cartGoodsExtend;
    }

    /**
     * Maps goods status and stock to the cart status constants in this order: status 0 gives OFF
     * (4), status 9 gives DELETE (3), zero stock gives UNDER_STOCK (2), anything else ON (1); so
     * an off-shelf item with no stock still shows as OFF.
     */
    private void goodsVosetStatus(CartGoodsExtend cartGoodsExtend, GoodsCache2CDTO goodsCache2CDTO) {
        if (goodsCache2CDTO.getStatus() == 0) {
            cartGoodsExtend.setStatus(4);
        } else if (goodsCache2CDTO.getStatus() == 9) {
            cartGoodsExtend.setStatus(3);
        } else if (Objects.equals(cartGoodsExtend.getCurrentStock(), BigDecimal.ZERO)) {
            cartGoodsExtend.setStatus(2);
        } else {
            cartGoodsExtend.setStatus(1);
        }
    }

    /**
     * Replaces the discount price with the pre-sale price and sets promotion type 7 and the
     * activity id only when a cached pre-sale exists for the SKU base view id, its end time is
     * later than now, now lies between the activity start and end, and the activity is among those
     * the shop has running for type 7.
     */
    private void confirmPromotion(CartGoodsExtend cartGoodsExtend, GoodsCache2CDTO goodsCache2CDTO) {
        List<MActivityShopEntity> onIngByShopId = activityShopService.getOnIngByShopId(goodsCache2CDTO.getShopId(), 7);
        List<Long> activityIdList ;
        if (!onIngByShopId.isEmpty()) {
            activityIdList = onIngByShopId.stream().map(mActivityShopEntity -> mActivityShopEntity.getActivityId()).collect(Collectors.toList());
        } else {
            // With no running activities the list holds just -1, so only a cached activity id of
            // -1 could match.
            activityIdList = new ArrayList<>(1);
            activityIdList.add(-1L);
        }
        String skuBaseViewId = goodsCache2CDTO.getSkuBaseViewId();
        String s = RedisClientUtil.get(CACHE_KEY + skuBaseViewId);
        if (StringUtils.isNotEmpty(s)) {
            PreSaleCache preSaleCache = JSON.parseObject(s, PreSaleCache.class);
            boolean present = activityIdList.stream().filter(activityId -> activityId.equals(preSaleCache.getActivityId())).findAny().isPresent();
            Boolean aBoolean = DateTimeUtil.IsBetween(preSaleCache.getActivityStartTime(), preSaleCache.getActivityEndTime(), new Date());
            Date endTime = preSaleCache.getEndTime();
            if (endTime.getTime() > System.currentTimeMillis() && aBoolean && present) {
                cartGoodsExtend.setDiscountPrice(preSaleCache.getPrice());
                cartGoodsExtend.setPromotionType(7);
                cartGoodsExtend.setPromotionId(preSaleCache.getActivityId());
            }
        }
    }

    /**
     * Sets drugType from the SPU directory path, read in four-character segments; a path shorter
     * than four characters runs no segment and leaves drugType unset.
     */
    private void prescriptionDrugs(CartGoodsExtend cartGoodsExtend, MSpuEntity mSpuEntity) {
        log.info("===mSpuEntity:{}", JSON.toJSONString(mSpuEntity));
        String path = mSpuEntity.getDirPath();
        //循环判断所有的path，然后获得所有path的目录
        if (StringUtils.isEmpty(path)) {
            cartGoodsExtend.setDrugType(0);
        } else {
            //按每4位一段遍历目录编码
            int num = path.length() / 4;
            // Characters past the last full segment are ignored, e.g. a 10-character path is read
            // as two segments.
            for (int i = 0; i < num; i++) {
                String curr = path.substring(i * 4, (i + 1) * 4);
                // Each matching segment overwrites drugType, so the last match wins; an unmatched
                // segment sets 0 only when it is the first one, and later unmatched segments keep
                // the earlier value.
                if ("2103".equals(curr)) {
                    cartGoodsExtend.setDrugType(1);
                } else if ("3104".equals(curr)) {
                    cartGoodsExtend.setDrugType(2);
                } else if ("3105".equals(curr)) {
                    cartGoodsExtend.setDrugType(3);
                } else if ("2104".equals(curr)) {
                    cartGoodsExtend.setDrugType(4);
                } else if ("2105".equals(curr)) {
                    cartGoodsExtend.setDrugType(5);
                } else if (i == 0) {
                    cartGoodsExtend.setDrugType(0);
                }
            }
        }
    }

    /**
     * Splits one shop's view into three copies keyed 1, 2 and 3 for delivery ways, each with the
     * shop id and name and its own empty list; the shop's totalNum and city are not copied.
     */
    private Map<Integer, NewCartGoodsVo> buildResultMap(NewCartGoodsVo newCartGoodsVo) {
        Map<Integer, NewCartGoodsVo> resultMap = new HashMap<>(3);
        NewCartGoodsVo selfNewCartGoodsVo = new NewCartGoodsVo();
        selfNewCartGoodsVo.setShopId(newCartGoodsVo.getShopId());
        selfNewCartGoodsVo.setShopName(newCartGoodsVo.getShopName());
        selfNewCartGoodsVo.setCartGoodsExtendList(new ArrayList<>());
        NewCartGoodsVo distributionNewCartGoodsVo = new NewCartGoodsVo();
        distributionNewCartGoodsVo.setShopId(newCartGoodsVo.getShopId());
        distributionNewCartGoodsVo.setShopName(newCartGoodsVo.getShopName());
        distributionNewCartGoodsVo.setCartGoodsExtendList(new ArrayList<>());
        NewCartGoodsVo logisticsNewCartGoodsVo = new NewCartGoodsVo();
        logisticsNewCartGoodsVo.setShopId(newCartGoodsVo.getShopId());
        logisticsNewCartGoodsVo.setShopName(newCartGoodsVo.getShopName());
        logisticsNewCartGoodsVo.setCartGoodsExtendList(new ArrayList<>());
        resultMap.put(1, distributionNewCartGoodsVo);
        resultMap.put(2, selfNewCartGoodsVo);
        resultMap.put(3, logisticsNewCartGoodsVo);
        List<CartGoodsExtend> cartGoodsExtendList = newCartGoodsVo.getCartGoodsExtendList();
        cartGoodsExtendList.forEach(cartGoodsExtend -> {
            // The three tests are independent, so a line whose expressWay holds several of the
            // digits is added to each matching group, e.g. [1,3] lands in groups 1 and 3, while a
            // line holding none of them is in no group.
            if (cartGoodsExtend.getExpressWay().contains("1")) {
                resultMap.get(1).getCartGoodsExtendList().add(cartGoodsExtend);
            }
            if (cartGoodsExtend.getExpressWay().contains("2")) {
                resultMap.get(2).getCartGoodsExtendList().add(cartGoodsExtend);
            }
            if (cartGoodsExtend.getExpressWay().contains("3")) {
                resultMap.get(3).getCartGoodsExtendList().add(cartGoodsExtend);
            }
        });
        return resultMap;
    }


    /**
     * 清理门店购物车数据
     * @param userViewId
     * @param tenantId
     * @param shopId
     * @return
     */
    @Override
    public Result shopClear(Long userViewId, Long tenantId, Long shopId) {
        // Deletes only this shop's field of the user's hash; tenantId is not used.
        RedisClientUtil.hdel(CART_PREFIX + userViewId, shopId + "");
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 清楚购物车中所有商品
     * @param userViewId
     * @param tenantId
     * @return
     */
    @Override
    public Result tenantClear(Long userViewId, Long tenantId) {
        // Deletes the user's whole cart hash, every shop at once; tenantId is not used.
        RedisClientUtil.del(CART_PREFIX + userViewId);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Type 1 checks the SPU lifecycle and type 2 the SKU lifecycle; only the
     * CHECK_GOODS_LIFE_CYCLE_MANAGEMENT code becomes a failure, copied with its message and data
     * into this module's Result, and any other code or type counts as success.
     */
    private Result checkMSkuLifeCycleManagement(Integer spuOrSkuType, List<String> spuViewIdOrSkuViewIdList) {
        //普通商品(input参数不同) 校验spu生命周期
        if (1 == spuOrSkuType) {
            com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkMSpuLifeCycleManagement(spuViewIdOrSkuViewIdList);
            if (checkMSkuLifeCycleManagementResult.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()) {
                return new Result(checkMSkuLifeCycleManagementResult.getCode(), checkMSkuLifeCycleManagementResult.getMsg(), checkMSkuLifeCycleManagementResult.getData());
            }
        }
        //券商品 校验sku生命周期
        if (2 == spuOrSkuType) {
            com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkMSkuLifeCycleManagement(spuViewIdOrSkuViewIdList);
            if (checkMSkuLifeCycleManagementResult.getCode() == com.sellario.productOrder.enums.ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()) {
                return new Result(checkMSkuLifeCycleManagementResult.getCode(), checkMSkuLifeCycleManagementResult.getMsg(), checkMSkuLifeCycleManagementResult.getData());
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Runs the lifecycle check, then the type-specific limit checks; a goods type other than 1 or
     * 2 passes the lifecycle step and then fails with a parameter error.
     */
    private Result verifyAddCart(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num, Integer goodType, String nature) {
        //判断商品是否成功
        Result verifyAddCartResult = null;
        //1、校验生命周期
        Result checkResult = checkMSkuLifeCycleManagement(goodType, Arrays.asList(goodId));
        if (ReturnCodeEnum.SUCCEED.getValue() != checkResult.getCode()) {
            return checkResult;
        }
        //2、校验商品限购情况
        log.info("===效验该商品是否已达上限");
        if (goodType == 2) {
            verifyAddCartResult = verifyCouponGoods(userViewId, tenantId, goodId, shopId, num);
        } else if (goodType == 1) {
            verifyAddCartResult = verifyNormalGoods(userViewId, tenantId, goodId, shopId, num, nature);
        } else {
            verifyAddCartResult = new Result(ReturnCodeEnum.ERROR, "参数错误！", "");
        }
        return verifyAddCartResult;
    }

    private Result verifyNormalGoods(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num, String nature) {
        // finalNum is the quantity the cart would hold after this add, e.g. 2 already in the cart
        // plus num 3 gives 5; the lookup matches goods id and nature but not the unit.
        BaseCartGoods baseCartGoods = cartInfoByGoodsId(userViewId, goodId, shopId, nature);
        Integer finalNum = baseCartGoods == null ? num : baseCartGoods.getNum() + num;
        GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(goodId);
        // Only goods whose cached status equals ON go on; missing goods and any other status fall
        // to the not-found-or-off-shelf error.
        if (null != goodsCache2CDTO && goodsCache2CDTO.getStatus() == ON) {
            Result result = verifyPreSale(goodsCache2CDTO,userViewId,finalNum);
            if(result.getCode()==ReturnCodeEnum.SUCCEED.getValue()){

                SpuCouponInfoEntity spuCouponInfoEntity = spuCouponInfoService.getBySpuViewId(goodsCache2CDTO.getSpuViewId());
                // Without purchase-limit configuration the add is refused, except for goods of the
                // CHANNEL_DYTG channel, which are accepted with no limit check.
                if (null == spuCouponInfoEntity) {
                    if(!Objects.equals(goodsCache2CDTO.getChannelId(), ChannelEnum.CHANNEL_DYTG.getValue())) {
                        return new Result(ReturnCodeEnum.ERROR.getValue(), goodsCache2CDTO.getName() + "该商品配置信息不存在", goodId + "对应商品配置信息不存在");
                    }
                    return new Result(ReturnCodeEnum.SUCCEED);
                }
                String isPurchase = spuCouponInfoEntity.getIsPurchase();
                // isPurchase holds the limit configuration as JSON; a null parse result makes
                // verifyPurchase refuse the add.
                SpuCouponInfoIsPurchaseJson spuCouponInfo = JSONUtil.parse(isPurchase, SpuCouponInfoIsPurchaseJson.class);

                // Normal goods pass 2 as the goods type to the bought-count query, keyed by the
                // SPU view id.
                return verifyPurchase(spuCouponInfo, goodsCache2CDTO.getSpuViewId(), userViewId, finalNum, 2);
            }else{
                return result;
            }
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(), "该商品信息不存在或已下架", goodId + "对应商品信息不存在或已下架");
    }

    /**
     * 查询对应的购物车数据
     *
     * @param userViewId
     * @param goodId
     * @param shopId
     * @return
     */
    private BaseCartGoods cartInfoByGoodsId(Long userViewId, String goodId, Long shopId, String nature) {
        // Returns the first line matching goods id and nature, or null when the shop has no lines
        // or none matches.
        List<BaseCartGoods> baseCartGoodsList = doQueryCartShop(userViewId, shopId);
        if (baseCartGoodsList.isEmpty()) {
            return null;
        }
        Optional<BaseCartGoods> optionalBaseCartGoods = baseCartGoodsList.stream().filter(x -> x.getGoodsId().equals(goodId) && nature.equals(x.getNature())).findFirst();
        return optionalBaseCartGoods.orElse(null);
    }

    /**
     * Returns an empty list both when the shop field is absent and when it holds an empty string,
     * so callers here get an empty list instead of null in those cases.
     */
    private List<BaseCartGoods> doQueryCartShop(Long userViewId, Long shopId) {
        String cartKey = CART_PREFIX + userViewId;
        Boolean exists = RedisClientUtil.hexists(cartKey, String.valueOf(shopId));
        if (!exists) {
            return new ArrayList<>();
        }
        String baseCartGoodsStr = RedisClientUtil.hget(cartKey, String.valueOf(shopId));
        if (StringUtils.isEmpty(baseCartGoodsStr)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(baseCartGoodsStr, BaseCartGoods.class);
    }

    /**
     * Checks the pre-sale per-user limit: when a running pre-sale applies to the goods, the user's
     * earlier quantities of this SKU in that activity's orders are added to finalNum and compared
     * with the cached limit.
     */
    private Result verifyPreSale(GoodsCache2CDTO goodsCache2CDTO, Long userViewId, Integer finalNum) {
        Long shopId = goodsCache2CDTO.getShopId();
        //获得当前门店上的活动
        List<MActivityShopEntity> onIngByShopId = activityShopService.getOnIngByShopId(shopId, 7);
        List<Long> activityIdList;
        if (!onIngByShopId.isEmpty()) {
            activityIdList = onIngByShopId.stream().map(mActivityShopEntity -> mActivityShopEntity.getActivityId()).collect(Collectors.toList());
        } else {
            activityIdList = new ArrayList<>();
            activityIdList.add(-1L);
        }
        // No cache entry means no pre-sale, so the check passes.
        String s = RedisClientUtil.get(CACHE_KEY + goodsCache2CDTO.getSkuBaseViewId());
        if (StringUtils.isEmpty(s)) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        PreSaleCache preSaleCache = JSON.parseObject(s, PreSaleCache.class);
        Date endTime = preSaleCache.getEndTime();
        boolean present = activityIdList.stream().filter(activityId -> activityId.equals(preSaleCache.getActivityId())).findAny().isPresent();
        Boolean aBoolean = DateTimeUtil.IsBetween(preSaleCache.getActivityStartTime(), preSaleCache.getActivityEndTime(), new Date());
        // Same three conditions as confirmPromotion: end time later than now, now inside the
        // activity window, and the activity running in this shop.
        if (endTime.getTime() > System.currentTimeMillis() && aBoolean && present) {
            MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
            Integer num = preSaleCache.getNum();
            // A missing limit becomes 99999.
            if (null == preSaleCache.getNum()) {
                num = 99999;
            } else {
                num = preSaleCache.getNum();
            }
            //获得用户已经购买的数量
            List<MOrderPromotionGive> mOrderPromotionGives = orderService.getOrderPromotionByActivityIdAndUserId(preSaleCache.getActivityId(), user.getId());
            if (null != mOrderPromotionGives && !mOrderPromotionGives.isEmpty()) {
                //获得用户已经购买的数量
                for (MOrderPromotionGive mOrderPromotionGive : mOrderPromotionGives) {
                    String orderGoodsStr = mOrderPromotionGive.getOrderGoods();
                    if (StringUtils.isNotEmpty(orderGoodsStr)) {
                        List<PromotionGoodsVo> promotionOrderGoodsList = JSON.parseArray(orderGoodsStr, PromotionGoodsVo.class);
                        // From each order only the first goods entry whose id equals the SKU view
                        // id is counted.
                        for (PromotionGoodsVo promotionOrderGoods : promotionOrderGoodsList) {
                            if (promotionOrderGoods.getGoodsId().equals(goodsCache2CDTO.getSkuViewId())) {
                                finalNum = finalNum + promotionOrderGoods.getNum();
                                break;
                            }
                        }
                    }
                }
            }
            // For example a limit of 4, finalNum 3 and an earlier order of 2 give 5, which exceeds
            // 4 and refuses the add.
            if (finalNum > num) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "抱歉，该商品此次限购" + num + "份，您此次购买数量已达上限~");
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 校验券商品
     *
     * @param userViewId
     * @param tenantId
     * @param goodId
     * @param shopId
     * @param num
     * @return
     */
    private Result<String> verifyCouponGoods(Long userViewId, Long tenantId, String goodId, Long shopId, Integer num) {
        // Coupon lines are looked up with an empty nature, so only cart lines stored with an empty
        // nature count toward finalNum.
        BaseCartGoods baseCartGoods = cartInfoByGoodsId(userViewId, goodId, shopId, "");
        Integer finalNum = baseCartGoods == null ? num : baseCartGoods.getNum() + num;
        Result<CouponGoodsDetailsVo> couPonGoodsDetailsResult = couponGoodsService.getCouPonGoodsDetails(goodId);
        log.info("couPonGoodsDetailsResult对应结果集：{}", JSONUtil.toJSONString(couPonGoodsDetailsResult));
        // A failed details call passes its message through; null data or a coupon-goods status
        // other than ON is refused as missing or off-shelf.
        if (couPonGoodsDetailsResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), couPonGoodsDetailsResult.getMsg(), "");
        }
        CouponGoodsDetailsVo couPonGoodsDetailsData = couPonGoodsDetailsResult.getData();
        if (null == couPonGoodsDetailsData || couPonGoodsDetailsData.getCouponGoodsStatus() != ON) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), goodId + "对应券商品不存在或已下架", "");
        }
        // A stock value of -1 disables that check; total stock is compared only when daily stock
        // is -1, and otherwise daily stock alone caps finalNum, e.g. daily stock 10 with finalNum
        // 11 is refused.
        if (couPonGoodsDetailsData.getTotalStock() != -1  && finalNum > couPonGoodsDetailsData.getTotalStock()  && couPonGoodsDetailsData.getDailyStock() == -1) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "该券商品库存已达上限", goodId + "该券商品总库存已达上限");
        }
        if (finalNum > couPonGoodsDetailsData.getDailyStock() && couPonGoodsDetailsData.getDailyStock() != -1) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "该券商品库存已达上限", goodId + "该券商品库存已达上限");
        }
        //效验商品限购
        String isPurchase = couPonGoodsDetailsData.getLimitPurchase();
        // Coupon goods read their limit configuration from limitPurchase and pass 1 as the goods
        // type, keyed by the coupon goods id.
        SpuCouponInfoIsPurchaseJson spuCouponInfo = JSONUtil.parse(isPurchase, SpuCouponInfoIsPurchaseJson.class);
        return verifyPurchase(spuCouponInfo, goodId, userViewId, finalNum, 1);
    }

    /**
     * Works out the limit count and period flag from the configuration, asks the order service how
     * many the user has bought for that flag and type, and refuses the add when bought plus
     * finalNum would exceed the limit.
     */
    private Result<String> verifyPurchase(SpuCouponInfoIsPurchaseJson spuCouponInfo, String goodId, Long userViewId, Integer finalNum, int goodType) {
        // 1 校验商品限购情况
        int dateFlag = 0;
        int purchaseNum = 0;
        if (null == spuCouponInfo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), goodId + "对应商品限购，信息解析有误", "");
        }
        // Limit kind 2 uses the long-term count with flag 0; kind 3 uses the period count with
        // flag 1, 2 or 3 for period types "3", "2" and "1" respectively.
        if (spuCouponInfo.getIfPurchaseLimit() == 2) {
            purchaseNum = spuCouponInfo.getLongPurchaseLimitNum();
        }
        if (spuCouponInfo.getIfPurchaseLimit() == 3 && "3".equals(spuCouponInfo.getPeriodPurchaseLimitType())) {
            purchaseNum = spuCouponInfo.getPeriodPurchaseLimitNum();
            dateFlag = 1;
        }
        if (spuCouponInfo.getIfPurchaseLimit() == 3 && "2".equals(spuCouponInfo.getPeriodPurchaseLimitType())) {
            purchaseNum = spuCouponInfo.getPeriodPurchaseLimitNum();
            dateFlag = 2;
        }
        if (spuCouponInfo.getIfPurchaseLimit() == 3 && "1".equals(spuCouponInfo.getPeriodPurchaseLimitType())) {
            purchaseNum = spuCouponInfo.getPeriodPurchaseLimitNum();
            dateFlag = 3;
        }
        // The bought count is fetched for every kind, ON included, and a failed query refuses the
        // add in every case.
        Result<Integer> userBuyNumByUserViewIdAndGoodsViewIdResult = morderGoodsService.getUserBuyNumByUserViewIdAndGoodsViewId(String.valueOf(userViewId), goodId, dateFlag, goodType);
        if (userBuyNumByUserViewIdAndGoodsViewIdResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), userBuyNumByUserViewIdAndGoodsViewIdResult.getMsg(), "");
        }

        Integer userBuyNum = userBuyNumByUserViewIdAndGoodsViewIdResult.getData();
        int purchase = 0;
        // Kind ON skips the limit comparison; any other kind is compared, and a kind other than 2
        // or 3 keeps purchaseNum at 0.
        if (spuCouponInfo.getIfPurchaseLimit() != ON) {
            purchase = isPurchase(purchaseNum, userBuyNum, finalNum);
            if (purchase == 1) {
                return new Result<>(ReturnCodeEnum.ERROR.getValue(), "该商品购买已达上限", String.valueOf(purchase));
            }
        }
        log.info("退出效验该商品是否已达上限！===");
        // On success the data field carries the isPurchase outcome as text, which is always 0 at
        // this point.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), String.valueOf(purchase));
    }

    /**
     * Returns 1 when the limit would be exceeded and 0 otherwise, e.g. limit 5, bought 3 and
     * requested 3 give 6 > 5 and return 1, while requested 2 gives 5 and returns 0.
     */
    private Integer isPurchase(int purchaseNum, int userBuyNum, int finalNum) {
        if (userBuyNum > purchaseNum) {
            return 1;
        }
        int totalNum = userBuyNum + finalNum;
        if (totalNum > purchaseNum) {
            return 1;
        }
        return 0;
    }
}
