/*
 * Keeps each user's shopping cart in two Redis hashes and checks purchase rules before any write.
 * One hash holds SPU-level coupon goods keyed by view id. The other holds SKU goods keyed by view
 * id, an optional "_unitId" suffix, a space and the nature value. Adding goods follows a fixed
 * order: a lifecycle check through mSpuService, then a pre-sale cap for SKUs (read from CACHE_KEY
 * plus the skuBaseViewId) or verifyShoppingCartGoods for stock and limits, then
 * operationUserShoppingCart, which does the read-modify-write under a per-user distributed lock.
 * getCartListV2 reads both hashes back, enriches each entry with goods data, pre-sale price and
 * shop stock, and getShopOrderPriceInfo works out delivery fee and payable amount.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.ShopEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.ShoppingCartNumDto;
import com.sellario.productOrder.constants.CommonConstant;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSkuImgEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.domain.spuBase.SpuCouponInfoEntity;
import com.sellario.productOrder.dto.SpuCouponInfoIsPurchaseJson;
import com.sellario.productOrder.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MGoodsService;
import com.sellario.productOrder.server.MSkuImgService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.couponGoods.CouponGoodsService;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.productOrder.server.spuBase.SpuCouponInfoService;
import com.sellario.productOrder.util.DateTimeUtil;
import com.sellario.productOrder.util.StringUtil;
import com.sellario.productOrder.vo.GoodsCache2CDTO;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.productOrder.vo.MSkuForCartGoods;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.manage.CartManage;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.server.service.util.RedisLock;
import com.sellario.service.ActivityService;
import com.sellario.service.ActivityShopService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.ShopService;
import com.sellario.service.ShoppingCardService;
import com.sellario.util.JSONUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.CartGoodsVO;
import com.sellario.vo.DeliveryActivityRoles;
import com.sellario.vo.PromotionGoodsVo;
import com.sellario.vo.TimeSlot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

import static cn.hutool.core.date.SystemClock.now;
import static com.sellario.enums.ReturnCodeEnum.BUSINESS_ERROR;
import static com.sellario.enums.ReturnCodeEnum.ERROR;
import static com.sellario.enums.ReturnCodeEnum.PARAMETER_ERROR;
import static com.sellario.enums.ReturnCodeEnum.SUCCEED;
import static com.sellario.productOrder.util.DateTimeUtil.IsBetween;
import static com.sellario.productOrder.util.TimeUtil.stringToDate;
import static com.sellario.server.constants.GeeCakeConstant.CUT_CART;
import static com.sellario.server.constants.GeeCakeConstant.GEECAKE_CART;
import static com.sellario.server.constants.GeeCakeConstant.SHOPPING_CART_SPU;

/**
 * Registered both as a Spring bean and as a Dubbo service, so the same methods are reached locally
 * and remotely; the Spring web annotations on parameters only name the inputs and do not make this
 * a controller.
 */
@Service
@DubboService
public class ShoppingCardServiceImpl implements ShoppingCardService {

    @Autowired
    private MUserCardAccountService mUserCardAccountService;

    /**
     * Supplies GoodsCache2CDTO by SKU view id (and by view id plus unit id), the main source of
     * status, shop, channel, SPU id and skuBaseViewId used throughout.
     */
    @DubboReference
    private GoodsService goodsService;
    /**
     * Owns the cart arithmetic and field parsing: addCart merges a stored count with a delta, and
     * the parse* methods split a SKU hash field back into view id, unit id and nature.
     */
    @Resource
    private CartManage cartManage;
    @DubboReference
    private MorderGoodsService morderGoodsService;
    @DubboReference
    private MSkuService mSkuService;
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private MSkuImgService mSkuImgService;
    @Autowired
    private ActivityShopService activityShopService;
    @Autowired
    private ActivityService activityService;
    @Autowired
    private ShopService shopService;
    @DubboReference
    private MGoodsService mGoodsService;
    @DubboReference
    private SpuCouponInfoService spuCouponInfoService;
    @DubboReference
    private BaseShopService baseShopService;
    @Autowired
    private MActivityShopMapper mActivityShopMapper;
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private OrderManage orderManage;
    @DubboReference
    private SkuBaseService skuBaseService;
    @DubboReference
    private SpuBaseService spuBaseService;
    @DubboReference
    private CouponGoodsService couponGoodsService;
    @Resource
    private RedisLock redisLock;
    private static final String repositoryKey = "repository-stock";
    private static final String shopKey = "shop-stock";
    /**
     * Prefix of the Redis string key holding a JSON PreSaleCache; the suffix is the skuBaseViewId
     * of the goods, so all SKUs sharing a base id share one pre-sale entry.
     */
    private static final String CACHE_KEY = "PRE_SALE_ACTIVITY_";

    /**
     * Type 1 checks the ids as SPUs and type 2 as SKUs, both through mSpuService; any other type
     * checks nothing and succeeds.
     */
    private Result checkMSkuLifeCycleManagement(Integer spuOrSkuType, List<String> spuViewIdOrSkuViewIdList) {

        if(1 == spuOrSkuType){
            com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkMSpuLifeCycleManagement(spuViewIdOrSkuViewIdList);
            // Only the CHECK_GOODS_LIFE_CYCLE_MANAGEMENT code counts as failure; any other code
            // from the remote call, including error codes, falls through to SUCCEED. The remote
            // Result is copied field by field into this module's Result type.
            if(checkMSkuLifeCycleManagementResult.getCode()==ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()){
                return new Result(checkMSkuLifeCycleManagementResult.getCode(),checkMSkuLifeCycleManagementResult.getMsg(),checkMSkuLifeCycleManagementResult.getData());
            }
        }
        if(2 == spuOrSkuType){
            com.sellario.productOrder.constants.Result checkMSkuLifeCycleManagementResult = mSpuService.checkMSkuLifeCycleManagement(spuViewIdOrSkuViewIdList);
            if(checkMSkuLifeCycleManagementResult.getCode()==ReturnCodeEnum.CHECK_GOODS_LIFE_CYCLE_MANAGEMENT.getValue()){
                return new Result(checkMSkuLifeCycleManagementResult.getCode(),checkMSkuLifeCycleManagementResult.getMsg(),checkMSkuLifeCycleManagementResult.getData());
            }
        }
        return new Result(SUCCEED);

    }

    private static final Logger log = LoggerFactory.getLogger(ShoppingCardServiceImpl.class);

    /**
     * Convenience overload with no unit id; passing "" makes appendMultiUnitViewId return the bare
     * view id, so the cart field has no "_unitId" part.
     */
    public Result addGoodsCart(String userViewId, String spuViewIdOrSkuViewId, String operation, String nature, Integer spuOrSkuType) {
        return addGoodsCart(userViewId, spuViewIdOrSkuViewId,
                "", operation, nature, spuOrSkuType);
    }

    /**
     * Adds a signed quantity of one SPU or SKU to the user's cart. SPUs always go through
     * verifyShoppingCartGoods. SKUs under an active pre-sale of the shop skip that method and use
     * the pre-sale cap instead; other SKUs are verified normally. A CUT_CART operation skips every
     * check and goes straight to the write. On success the data is the whole hash that was
     * written.
     */
    @Override
    public Result addGoodsCart(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                               @RequestParam("spuViewIdOrSkuViewId") String spuViewIdOrSkuViewId,
                               @RequestParam(value = "goodsUnitViewId", required = false) String goodsUnitViewId,
                               @RequestParam(value = "operation", defaultValue = "1") String operation,
                               @RequestParam(value = "nature", defaultValue = "") String nature,
                               @RequestParam("spuOrSkuType") Integer spuOrSkuType) {

        // Runs before any parsing or Redis access, so goods blocked by lifecycle rules never reach
        // limit checks or the cart.
        Result result = checkMSkuLifeCycleManagement(spuOrSkuType, Arrays.asList(spuViewIdOrSkuViewId));
        if(result.getCode()!=SUCCEED.getValue()){
            return result;
        }

        log.info("===进入单次加入购物车数据");
        // Same key formats as every other cart method; changing them here alone would split one
        // user's cart across two hashes.
        String userCartSkuKey = GEECAKE_CART + "_" + userViewId;
        String userCartSpuKey = SHOPPING_CART_SPU + userViewId;

        // operation is the quantity delta as text; an empty value is rejected before parseInt.
        if (StringUtil.isEmpty(operation)) {
            return new Result(ERROR.getValue(), spuViewIdOrSkuViewId + "对应加入购物车数量为空", null);
        }
        // Non-numeric text makes parseInt throw NumberFormatException, which is not caught here.
        int totalNum = Integer.parseInt(operation);

        Boolean isVerifyShoppingCartGoods = false;

        // A CUT_CART operation leaves the flag false and skips the SKU branch below, so reductions
        // are never limit-checked.
        if (!operation.equals(CUT_CART)) {
            if (spuOrSkuType.equals(1)) {
                isVerifyShoppingCartGoods = true;
            }
        }
        if (!operation.equals(CUT_CART)) {
            if (spuOrSkuType.equals(2)) {
                // The SKU must be in the goods cache with status 1; a missing entry or any other
                // status ends the call with an error before the cart is touched.
                GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(spuViewIdOrSkuViewId);
                if(null == goodsCache2CDTO|| goodsCache2CDTO.getStatus()!=1){
                    return new Result(ERROR.getValue(), spuViewIdOrSkuViewId + "对应商品不存在或已下架", null);
                }
                Long shopId = goodsCache2CDTO.getShopId();
                List<Long> activityIdList = null;
                // Running activities of type 7 for the SKU's shop; when there are none the list
                // holds only -1L, so the match below finds the pre-sale only if its activity id is
                // also -1.
                List<MActivityShopEntity> onIngByShopId = activityShopService.getOnIngByShopId(shopId, Integer.valueOf(7));
                if (!onIngByShopId.isEmpty()) {
                    activityIdList = onIngByShopId.stream().map(MActivityShopEntity::getActivityId).collect(Collectors.toList());
                } else {
                    activityIdList = new ArrayList<>();
                    activityIdList.add(-1L);
                }

               // No cached pre-sale for this base SKU means ordinary limit verification.
               String s =  RedisClientUtil.get(CACHE_KEY + goodsCache2CDTO.getSkuBaseViewId());
                if(StringUtils.isEmpty(s)){
                    isVerifyShoppingCartGoods = true;
                }else{
                    PreSaleCache preSaleCache = JSON.parseObject(s,PreSaleCache.class);
                   Date endTime = preSaleCache.getEndTime();
                    // The pre-sale only applies if its activity is one the shop is running.
                    boolean present = activityIdList.stream().filter(activityId -> activityId.equals(preSaleCache.getActivityId())).findAny().isPresent();
                    Boolean aBoolean = IsBetween(preSaleCache.getActivityStartTime(),preSaleCache.getActivityEndTime(), new Date());
                    // Active when the pre-sale end time is still in the future, now lies inside
                    // the activity window, and the shop takes part; all three must hold, otherwise
                    // the SKU falls back to normal verification.
                    if(endTime.getTime() > now() && aBoolean  && present){
                        isVerifyShoppingCartGoods = false;
                        MUserVo user = baseMUserService.selectByUserViewId(userViewId);
                            // A pre-sale without a quantity gets a cap of 99999, which in practice
                            // lets any cart count through.
                            Integer num = preSaleCache.getNum();
                            if(null == preSaleCache.getNum()){
                                num = 99999;
                            }else{
                                num = preSaleCache.getNum();
                            }

                        // Adds what the user already ordered in this activity: for each promotion
                        // order, the first goods entry whose goodsId equals the SKU view id
                        // contributes its num, and the inner loop stops at that entry.
                        List<MOrderPromotionGive> mOrderPromotionGives = orderService.getOrderPromotionByActivityIdAndUserId(preSaleCache.getActivityId(), user.getId());
                         if(null != mOrderPromotionGives && !mOrderPromotionGives.isEmpty()){
                             // 遍历
                             for (MOrderPromotionGive mOrderPromotionGive:mOrderPromotionGives) {
                                 String orderGoodsStr = mOrderPromotionGive.getOrderGoods();
                                 if(StringUtils.isNotEmpty(orderGoodsStr)){
                                     List<PromotionGoodsVo> promotionOrderGoodsList = JSON.parseArray(orderGoodsStr, PromotionGoodsVo.class);
                                    for (PromotionGoodsVo promotionOrderGoods:promotionOrderGoodsList) {
                                        if(promotionOrderGoods.getGoodsId().equals(goodsCache2CDTO.getSkuViewId())){
                                            totalNum = totalNum + promotionOrderGoods.getNum();
                                            break;
                                        }
                                    }
                                 }

                             }
                         }


                            // The field is built exactly as operationUserShoppingCart builds it
                            // (view id, optional "_unitId", space, nature), so the count already
                            // in the cart is found.
                            String number = RedisClientUtil.hget(userCartSkuKey, appendMultiUnitViewId(spuViewIdOrSkuViewId, goodsUnitViewId) + " " + nature);

                            if (StringUtils.isNotEmpty(number)) {
                                totalNum = totalNum + Integer.parseInt(number);
                            }
                            // Example: a delta of 2, 3 already ordered in the activity and 4 in
                            // the cart gives totalNum 9; with a cap of 8 the add is refused, with
                            // a cap of 9 it passes.
                            if(totalNum> num){
                                return new Result(ERROR.getValue(), "抱歉，该商品此次限购" + num + "份，您此次购买数量已达上限~");
                            }


                    }else{
                        // The cached pre-sale exists but is expired, out of its window or not run
                        // by this shop, so normal verification applies.
                        isVerifyShoppingCartGoods = true;
                    }
                }


            }
        }

        // source 1 makes verifyShoppingCartGoods include the count already in the cart, so the
        // limit covers cart plus this delta.
        if (isVerifyShoppingCartGoods) {


            // 看购物车有则商品数量
            Result<String> verifyShoppingCartGoodsResult = verifyShoppingCartGoods(userViewId, spuViewIdOrSkuViewId, nature, totalNum, spuOrSkuType, 1);
            if (verifyShoppingCartGoodsResult.getCode() != SUCCEED.getValue()) {
                return new Result(ERROR.getValue(), verifyShoppingCartGoodsResult.getMsg(), null);
            }
        }
        // The write receives the original operation text, not totalNum, so only the requested
        // delta is stored. If the lock is not obtained, the current hash comes back unchanged and
        // the call still reports success.
        Map<String, String> userCart = operationUserShoppingCart(userViewId, spuViewIdOrSkuViewId, spuOrSkuType,
                goodsUnitViewId, nature, operation);
        log.info("加入购物车最终数据：{}",JSONUtil.toJSONString(userCart));
        return new Result(SUCCEED.getValue(), SUCCEED.getDisplay(), userCart);
    }

    /** 购物车增加、删除、修改商品信息 **/
    private Map<String, String> addOrDeleteUserShoppingCart(String userViewId, String spuViewIdOrSkuViewId, Integer spuOrSkuType, String goodsUnitViewId, String nature, String operation){

        String userCartSkuKey = GeeCakeConstant.GEECAKE_CART + "_" + userViewId;
        String userCartSpuKey = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;

        Map<String,String> userCart = new HashMap<>(64);

        if (spuOrSkuType.equals(1)) {
            /**
             * 加入SPU
             */
            // 查看该商品是否已加入过购物车
            String isExistence = RedisClientUtil.hget(userCartSpuKey, spuViewIdOrSkuViewId);
            log.info(spuViewIdOrSkuViewId + "对应购物车商品信息：{}", isExistence);
            // A null hget means the field does not exist yet, so the delta is stored as the first
            // count.
            if (null == isExistence) {
                RedisClientUtil.hset(userCartSpuKey, spuViewIdOrSkuViewId, operation);

            } else {
                // Only the exact string "0" removes the field here; any other result, including a
                // negative one, is written back.
                String newestNum = cartManage.addCart(isExistence, operation);
                if (newestNum.equals("0")) {
                    RedisClientUtil.hdel(userCartSpuKey, spuViewIdOrSkuViewId);

                } else {
                    RedisClientUtil.hset(userCartSpuKey, spuViewIdOrSkuViewId, newestNum);

                }
            }
            Map<String, String> spuCartMap = RedisClientUtil.hgetAll(userCartSkuKey);
            userCart.putAll(spuCartMap);

        } else {
            /**
             * 加入sku
             */
            // 查看该商品数据是否已存在
            String isExistence = RedisClientUtil.hget(userCartSkuKey, spuViewIdOrSkuViewId + " " + nature);
            log.info(spuViewIdOrSkuViewId + "对应购物车商品信息：{}", isExistence);

            if (null == isExistence) {
                RedisClientUtil.hset(userCartSkuKey, spuViewIdOrSkuViewId + " " + nature, operation);
            } else {
                String newestNum = cartManage.addCart(isExistence, operation);
                if (newestNum.equals("0")) {
                    RedisClientUtil.hdel(userCartSkuKey, spuViewIdOrSkuViewId + " " + nature);
                } else {
                    RedisClientUtil.hset(userCartSkuKey, spuViewIdOrSkuViewId + " " + nature, newestNum);
                }
            }
            Map<String, String> skuCartMap = RedisClientUtil.hgetAll(userCartSkuKey);
            userCart.putAll(skuCartMap);
        }

        return userCart;
    }

    /***
     * 购物车操作
     * @param userViewId
     * @param spuViewIdOrSkuViewId
     * @param spuOrSkuType
     * @param goodsUnitViewId
     * @param nature
     * @param paramGoodsNumber
     * @return
     */
    private Map<String,String> operationUserShoppingCart(String userViewId,String spuViewIdOrSkuViewId,
                                                         Integer spuOrSkuType,String goodsUnitViewId,
                                                         String nature,String paramGoodsNumber){
        // Picks the hash key and field the same way as the readers: the SPU hash uses the bare
        // view id as field, and the SKU hash uses appendMultiUnitViewId plus a space plus nature.
        String userCartRedisKey;
        String field;
        if (spuOrSkuType.equals(1)) {
            userCartRedisKey = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;
            field = spuViewIdOrSkuViewId;
        }else{
            // sku类型的 field 由 skuViewId、多规格ID 和 nature 拼接而成
             userCartRedisKey = GeeCakeConstant.GEECAKE_CART + "_" + userViewId;
            // Example: view id "1001", unit id "u2" and nature "A" give the field "1001_u2 A";
            // with no unit id the field is "1001 A".
            field =  appendMultiUnitViewId(spuViewIdOrSkuViewId, goodsUnitViewId) +" "+ nature;
        }

        // A fresh id for this request is used for both acquiring and releasing the lock, so the
        // release is tied to this holder.
        String requestId = UniqueKeyGenerator.generateUUID();
        try {
            // The lock name is the userViewId itself, so all cart writes of one user, for SPU or
            // SKU, are serialized; the expiry argument 60000 / 1000 evaluates to 60.
            boolean isLock = RedisClientUtil.tryGetDistributedLock(userViewId, requestId, 60000 / 1000);
            // No retry: when another request holds the lock this write is dropped and the caller
            // gets the current hash.
            if(!isLock){
                log.info("【获取分布式锁失败】userViewId = {},requestId = {}",userViewId,requestId);
                return RedisClientUtil.hgetAll(userCartRedisKey);
            }
            log.info("【获取】分布式锁： userViewId = {},requestId = {}",userViewId,requestId);
           return  doOperationUserShoppingCart(userCartRedisKey, field, paramGoodsNumber);
        } finally {
            RedisClientUtil.releaseDistributedLock(userViewId, requestId);
            log.info("【释放】分布式锁： userViewId = {},requestId = {}",userViewId,requestId);

        }
    }

    /***
     * 购物车操作入库
     * @param userCartRedisKey
     * @param field
     * @param paramGoodsNumber
     */
    private Map<String,String> doOperationUserShoppingCart(String userCartRedisKey, String field, String paramGoodsNumber) {
        // 先从Redis里面查询
        String redisGoodsNumber = RedisClientUtil.hget(userCartRedisKey, field);
        log.info(field + "对应购物车商品信息：{}", redisGoodsNumber);
        // redis里面没有值且不是减购操作时，直接写入
        if (StrUtil.isEmpty(redisGoodsNumber) && !GeeCakeConstant.CUT_CART.equals(paramGoodsNumber)) {
            // Read-modify-write that must run under the caller's lock. An empty stored value with
            // a non-CUT_CART delta is written as is; every other case is merged by
            // cartManage.addCart, including an empty stored value with a CUT_CART delta.
            RedisClientUtil.hset(userCartRedisKey, field,paramGoodsNumber);
        } else {
            // 否则累加购物车数量
            String finalGoodsNumber = cartManage.addCart(redisGoodsNumber, paramGoodsNumber);
            // The merged count is parsed as an int, so a count of zero or below removes the field
            // instead of storing it; for example, a merged "-2" deletes the entry.
            int finalGoodsNumberInt = Integer.parseInt(finalGoodsNumber);
            // 数量小于等于0时删除
            if (finalGoodsNumberInt <= 0) {
                RedisClientUtil.hdel(userCartRedisKey, field);
            }else{
                RedisClientUtil.hset(userCartRedisKey, field,finalGoodsNumber);
            }
        }
        return RedisClientUtil.hgetAll(userCartRedisKey);
    }


    /**
     * 拼接多规格ViewId
     *
     * @param originKey
     * @param goodsUnitViewId
     * @return
     */
    public String appendMultiUnitViewId(String originKey, String goodsUnitViewId) {
        // Example: ("1001", "u2") returns "1001_u2", while a null or empty unit id returns "1001"
        // unchanged.
        if (StrUtil.isEmpty(goodsUnitViewId)) {
            return originKey;
        }
        return originKey +'_'+ goodsUnitViewId;
    }


    /**
     * Returns SUCCEED when the delta `operation` fits stock and purchase limits, otherwise ERROR
     * with a message. SPUs are checked against coupon goods stock and the coupon limit JSON. SKUs
     * are checked against the SPU's coupon info and the user's order history at SPU level. SKUs of
     * the CHANNEL_DYTG channel skip the limit checks entirely. On the limit path, data is "0" when
     * within limits.
     */
    public Result<String> verifyShoppingCartGoods(String userViewId, String spuViewIdOrSkuViewId, String nature, int operation, Integer spuOrSkuType, int source) {
        log.info("===效验该商品是否已达上限");
        String userCartSkuKey = GEECAKE_CART + "_" + userViewId;
        String userCartSpuKey = SHOPPING_CART_SPU + userViewId;
        // Cart contents count toward the limit only when source is 1; with any other source only
        // order history and the delta are considered.
        int shoppingCartNum = 0;
        String isPurchase = null;
        // SPU branch: the goods must be a listed coupon goods item, and its stock limits are
        // applied before the purchase limit.
        if (spuOrSkuType == 1) {
            String number = RedisClientUtil.hget(userCartSpuKey, spuViewIdOrSkuViewId);
            if (StringUtil.isNotBlank(number) && source == 1) {
                shoppingCartNum = Integer.parseInt(number);
            }

            // A failed detail lookup is passed through as an error carrying the remote message.
            Result<CouponGoodsDetailsVo> couPonGoodsDetailsResult = couponGoodsService.getCouPonGoodsDetails(spuViewIdOrSkuViewId);
            log.info("couPonGoodsDetailsResult对应结果集：{}", JSONUtil.toJSONString(couPonGoodsDetailsResult));
            if (couPonGoodsDetailsResult.getCode() != SUCCEED.getValue()) {
                return new Result(ERROR.getValue(), couPonGoodsDetailsResult.getMsg(), "");
            }

            CouponGoodsDetailsVo couPonGoodsDetailsData = couPonGoodsDetailsResult.getData();
            // 如果这个商品不存在，或者没有上架
            if (null == couPonGoodsDetailsData || couPonGoodsDetailsData.getCouponGoodsStatus() != 1) {
                return new Result(ERROR.getValue(), spuViewIdOrSkuViewId + "对应券商品不存在或已下架", "");
            }

            // 总库存不为-1且每日库存为-1时，购物车中的数量加上本次数量大于总库存，便不可以购买
            if (couPonGoodsDetailsData.getTotalStock() != -1 && (shoppingCartNum + operation) > couPonGoodsDetailsData.getTotalStock() && (couPonGoodsDetailsData.getDailyStock() == -1)) {
                // A total stock of -1 disables this check, and so does any daily stock other than
                // -1. Example: total stock 10, cart 7 and delta 4 give 11 > 10, so the add is
                // refused.
                return new Result(ERROR.getValue(), "该券商品库存已达上限", spuViewIdOrSkuViewId + "该券商品总库存已达上限");
            }

            // 购物车中的数量加上本次数量大于每日库存，且每日库存不等于-1时,商品已达上限
            if (((shoppingCartNum + operation) > couPonGoodsDetailsData.getDailyStock()) && couPonGoodsDetailsData.getDailyStock() != -1) {
                // A daily stock of -1 disables this check. Example: daily stock 5, cart 3 and
                // delta 2 give 5, which passes; a delta of 3 gives 6 and is refused.
                return new Result(ERROR.getValue(), "该券商品库存已达上限", spuViewIdOrSkuViewId + "该券商品库存已达上限");
            }

            // 获取该券商品的限购信息，是否是指定时间内限购、周期内限购、无限购
            isPurchase = couPonGoodsDetailsData.getLimitPurchase();


        }

        // For SPUs this stays an empty object whose channel id is left unset, so the CHANNEL_DYTG
        // exemptions below never apply to SPUs.
        GoodsCache2CDTO goodsCache2CDTO = new GoodsCache2CDTO();
        if (spuOrSkuType == 2) {
            String number = RedisClientUtil.hget(userCartSkuKey, spuViewIdOrSkuViewId + " " + nature);

            if (StringUtil.isNotBlank(number) && source == 1) {
                shoppingCartNum = Integer.parseInt(number);
            }

            // Re-reads the goods cache independently of addGoodsCart, so this method also works
            // when called on its own.
            goodsCache2CDTO = goodsService.getGoodsCache2CDTO(spuViewIdOrSkuViewId);
            if(null == goodsCache2CDTO|| goodsCache2CDTO.getStatus()!=1){
                return new Result(ERROR.getValue(), "该商品信息不存在或已下架", spuViewIdOrSkuViewId + "对应商品信息不存在或已下架");
            }

            // The coupon info is keyed by SPU; only a CHANNEL_DYTG SKU may lack it.
            SpuCouponInfoEntity spuCouponInfoEntity = spuCouponInfoService.getBySpuViewId(goodsCache2CDTO.getSpuViewId());
            if(null == spuCouponInfoEntity && !Objects.equals(goodsCache2CDTO.getChannelId(),ChannelEnum.CHANNEL_DYTG.getValue())){
                return new Result(ERROR.getValue(), goodsCache2CDTO.getName()+"该商品配置信息不存在", spuViewIdOrSkuViewId + "对应商品配置信息不存在");
            }

            if(null != spuCouponInfoEntity){
                isPurchase = spuCouponInfoEntity.getIsPurchase();
            }

            // From here the id is the SPU view id, so order history below is counted per SPU even
            // though spuOrSkuType is still 2.
            spuViewIdOrSkuViewId = goodsCache2CDTO.getSpuViewId();
        }

        if (StringUtil.isEmpty(isPurchase) && !Objects.equals(goodsCache2CDTO.getChannelId(),ChannelEnum.CHANNEL_DYTG.getValue())) {
            // Reached when no limit JSON was found, except for CHANNEL_DYTG goods.
            return new Result(ERROR.getValue(), "该商品限购信息不存在", spuViewIdOrSkuViewId + "对应商品限购信息不存在");
        }

        // dateFlag selects the history window passed to the order service: 0 for ifPurchaseLimit
        // 2, and 1, 2 or 3 for ifPurchaseLimit 3 with period type "3", "2" or "1".
        int dateFlag = 0;
        int purchaseNum = 0;

        // A CHANNEL_DYTG SKU may have no limit JSON at all, so a null parse result is tolerated
        // only for that channel.
        SpuCouponInfoIsPurchaseJson spuCouponInfo = JSONUtil.parse(isPurchase, SpuCouponInfoIsPurchaseJson.class);
        if (null == spuCouponInfo && !Objects.equals(goodsCache2CDTO.getChannelId(),ChannelEnum.CHANNEL_DYTG.getValue())) {
            return new Result(ERROR.getValue(), spuViewIdOrSkuViewId + "对应商品限购，" + isPurchase + "信息解析有误", "");
        }
        // CHANNEL_DYTG goods skip all limit logic and reach the final plain success without data.
        if(!Objects.equals(goodsCache2CDTO.getChannelId(),ChannelEnum.CHANNEL_DYTG.getValue())){
            // purchaseNum starts at 0; an ifPurchaseLimit of 3 with a period type other than "1",
            // "2" or "3" keeps it at 0, so any positive total is then over the limit.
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

            // Counts what the user has already bought of this goods item in the selected window; a
            // failed lookup ends the check as an error.
            Result<Integer> userBuyNumByUserViewIdAndGoodsViewIdResult = morderGoodsService.getUserBuyNumByUserViewIdAndGoodsViewId(userViewId, spuViewIdOrSkuViewId, dateFlag, spuOrSkuType);

            if (userBuyNumByUserViewIdAndGoodsViewIdResult.getCode() != SUCCEED.getValue()) {
                return new Result(ERROR.getValue(), userBuyNumByUserViewIdAndGoodsViewIdResult.getMsg(), "");
            }


            Integer userBuyNum = userBuyNumByUserViewIdAndGoodsViewIdResult.getData();

            int purchase = 0;
            // 如果是无限购，那么就不需要走这段代码
            if (spuCouponInfo.getIfPurchaseLimit() != 1) {
                // Only reached for limited goods; ifPurchaseLimit 1 skips the check and returns
                // "0".
                purchase = isPurchase(purchaseNum, userBuyNum, operation, shoppingCartNum);
                if (purchase == 1) {
                    return new Result(ERROR.getValue(), "该商品购买已达上限", String.valueOf(purchase));
                }
            }
            log.info("退出效验该商品是否已达上限！===");
            // The data string "0" means within limits; "1" only ever appears in the failure branch
            // above.
            return new Result(SUCCEED.getValue(), SUCCEED.getDisplay(), String.valueOf(purchase));
        }

        log.info("退出效验该商品是否已达上限！===");
        // Plain success without data, returned only for CHANNEL_DYTG SKUs.
        return new Result(SUCCEED.getValue(), SUCCEED.getDisplay());
    }

    /**
     * Decides whether a group of goods can be ordered together under one pre-sale. An item that is
     * not a limit-order goods may not be ordered with other items. All items in an active pre-sale
     * of the same activity succeed with the last PreSaleCache as data. Items with no active
     * pre-sale at all succeed without data. Any mix, or an empty list, gives BUSINESS_ERROR.
     */
    @Override
    public Result verificationActivity(Long shopId, String userViewId, List<PreSaleCache> preSaleCacheList) {
        List<Long> activityIdList = null;
        // Same shop activity lookup as the cart adds; when none are running the list holds only
        // -1L.
        List<MActivityShopEntity> oningByShopId = activityShopService.getOnIngByShopId(shopId, 7);
        activityIdList = new ArrayList<>();
        if (!oningByShopId.isEmpty()) {
            activityIdList = oningByShopId.stream().map(MActivityShopEntity::getActivityId).collect(Collectors.toList());
        } else {
            activityIdList.add(-1L);
        }

        // -1L means no item seen yet and -10L means an item without an active pre-sale was seen;
        // any other value is the activity id of the first active pre-sale.
        Long activityId = -1L;
        boolean flag = true;
        PreSaleCache finalPreSaleCache = null;
        for (PreSaleCache preSaleCache : preSaleCacheList) {
            String skuId = preSaleCache.getSkuId();
            GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(skuId);

            String s = RedisClientUtil.get(CACHE_KEY + goodsCache2CDTO.getSkuBaseViewId());
            Boolean limitOrder = goodsCache2CDTO.getIsLimitOrder();
            // The isLimitOrder flag is unboxed here; a false flag rejects the whole call as soon
            // as the list has more than one item, whatever its pre-sale state.
            if(!limitOrder){
                //非秒杀，判断一下购物车商品数量
               if(preSaleCacheList.size() > 1){
                   return new Result<>(ERROR,goodsCache2CDTO.getName()+" "+"商品与其他商品不可同时下单","");
               }
            }
            // A missing cache entry marks the item as not in a pre-sale.
            if(!StringUtils.isNotEmpty(s)){
                activityId = -10L;
            }else{
                PreSaleCache dbPreSaleCache = JSON.parseObject(s,PreSaleCache.class);
                final Date endTime = dbPreSaleCache.getEndTime();
                boolean present = activityIdList.stream().filter(dbActivityId -> dbActivityId.equals(dbPreSaleCache.getActivityId())).findAny().isPresent();
                Boolean aBoolean = DateTimeUtil.IsBetween(dbPreSaleCache.getActivityStartTime(), dbPreSaleCache.getActivityEndTime(), new Date());
                // 预售未结束、活动进行中且店铺参与该活动
                if(endTime.getTime() > now() && aBoolean  && present) {
                    // The last active pre-sale seen is kept and returned on success.
                    finalPreSaleCache = dbPreSaleCache;
                    Long activityId1 = finalPreSaleCache.getActivityId();

                    // The first active item fixes the activity id that all later active items must
                    // match.
                    if (activityId == -1L) {
                        activityId = activityId1;
                        continue;
                    }

                    // Example: items in activities 5 then 6 stop here with failure; an active item
                    // after a non-pre-sale item also stops here, because activityId is then -10.
                    if (!activityId.equals(activityId1)) {
                        flag = false;
                        break;
                    }

                    if (activityId.equals(-10L)) {
                        flag = false;
                        break;
                    }
                }else{
                    // An expired, out-of-window or foreign pre-sale counts like no pre-sale.
                    activityId = -10L;
                }
            }
        }

        // A conflicting activity found inside the loop fails the whole check.
        if (flag == false) {
            return new Result<>(BUSINESS_ERROR);
        }

        // Every item was in the same active pre-sale, and no non-pre-sale item came after the
        // first active one.
        if (null != finalPreSaleCache && !activityId.equals(-10L)) {
            return new Result<>(SUCCEED, finalPreSaleCache);
        }
        if (null != finalPreSaleCache && activityId.equals(-10L)) {
            return new Result<>(BUSINESS_ERROR);
        }
        // With no active pre-sale and an activityId still at -1, the list was empty, which is
        // treated as an error.
        if (null == finalPreSaleCache && !activityId.equals(-10L)) {
            return new Result<>(BUSINESS_ERROR);
        }
        // Reached only when no item had an active pre-sale and at least one item was seen.
        return new Result<>(SUCCEED);
    }

    /***
     * 验证商品购买是否超限
     * @param purchaseNum 限购数量
     * @param userBuyNum 用户已经购买该商品数量
     * @param operation 当前购买商品数量
     * @param shoppingCartNum 购物车中该商品数量
     * @return
     */
    private Integer isPurchase(int purchaseNum,
                               int userBuyNum,
                               int operation,
                               int shoppingCartNum) {

        // Returns 1 for over limit and 0 for within limit. Past purchases alone above the limit
        // already fail, even with a zero delta.
        if (userBuyNum > purchaseNum) {
            return 1;
        }

        // Example: limit 5, bought 2, delta 2, cart 1 gives 5, which is allowed; a delta of 3
        // gives 6 and returns 1.
        int totalNum = userBuyNum + operation + shoppingCartNum;
        if (totalNum > purchaseNum) {
            return 1;
        }
        return 0;
    }

    /**
     * Batch lifecycle check: an empty or null list succeeds at once; otherwise the items are
     * grouped by spuOrSkuType and each group is checked in one remote call.
     */
    private Result checkMSkuLifeCycleManagement(List<ShoppingCartNumDto> shoppingCartNumListDto){
        if(CollectionUtil.isEmpty(shoppingCartNumListDto)){
            return new Result(SUCCEED);
        }

        // Grouping turns the list into at most one remote call per type instead of one per item.
        Map<Integer,List<ShoppingCartNumDto>> listMap = shoppingCartNumListDto.stream().collect(Collectors.groupingBy(shoppingCartNumDto-> shoppingCartNumDto.getSpuOrSkuType()));

        for (Integer spuOrSkuType : listMap.keySet()) {
            List<ShoppingCartNumDto> shoppingCartNumDtoList = listMap.get(spuOrSkuType);
            if(CollectionUtil.isEmpty(shoppingCartNumDtoList)){
                continue;
            }

            List<String> spuViewIdOrSkuViewIdList = shoppingCartNumDtoList.stream().map(shoppingCartNumDto -> shoppingCartNumDto.getSpuViewIdOrSkuViewId()).collect(Collectors.toList());
            // The first failing group's result is returned and later groups are not checked.
            Result result = checkMSkuLifeCycleManagement(spuOrSkuType, spuViewIdOrSkuViewIdList);
            if(result.getCode()!=SUCCEED.getValue()){
                return result;
            }

        }

        return new Result(SUCCEED);

    }

    /**
     * 批量加入购物车：将传入的商品数量累加到用户购物车中，累加后数量小于等于0的商品从购物车删除
     * @param userViewId 用户viewId
     * @return 用户购物车的数据
     */
    @Override
    public Result addGoodsCartV2(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                               @RequestParam(value = "shopId", defaultValue = "0") Long shopId,
                               @RequestBody List<ShoppingCartNumDto> shoppingCartNumListDto) {
        // Adds many items in list order, applying to each item the same pre-sale cap or limit
        // verification as addGoodsCart, then writing it under the per-user lock. Items are
        // committed one by one, so when a later item fails its check, the earlier items stay in
        // the cart.
        log.info("===进入批量加入购物车数据");

        // Runs before the emptiness check; an empty list passes it and is then rejected just
        // below.
        Result result = checkMSkuLifeCycleManagement(shoppingCartNumListDto);
        if(result.getCode()!=SUCCEED.getValue()){
            return result;
        }


        // The error message embeds the list's text form, such as "[]" or "null".
        if(CollectionUtils.isEmpty(shoppingCartNumListDto)) {
            return new Result(ERROR.getValue(), shoppingCartNumListDto + "：对应参数为空", null);
        }

        // Collects the hash snapshots returned after each item's write.
        Map<String,String> userCart = new HashMap<>(shoppingCartNumListDto.size());
        String userCartSkuKey = GeeCakeConstant.GEECAKE_CART + "_"+userViewId;
        List<Long> activityIdList = null;
        // The shop's activities are read once per call, using the shopId argument, and reused for
        // every item.
        List<MActivityShopEntity> onIngByShopId = activityShopService.getOnIngByShopId(shopId, 7);
        if (!onIngByShopId.isEmpty()) {
            activityIdList = onIngByShopId.stream().map(MActivityShopEntity::getActivityId).collect(Collectors.toList());
        } else {
            activityIdList = new ArrayList<>(1);
            activityIdList.add(-1L);
        }

        // Each item's num is a signed delta like addGoodsCart's operation, but no CUT_CART bypass
        // exists here, so reductions are checked as well.
        for(ShoppingCartNumDto shoppingCartNumDto : shoppingCartNumListDto){

            // Starts true, so a SKU with no cached pre-sale, or one whose pre-sale is inactive, is
            // verified normally.
            Boolean isVerifyShoppingCartGoods = true;
            // SKU pre-sale handling mirrors addGoodsCart, except that the goods status is not
            // checked before the pre-sale lookup.
            if(shoppingCartNumDto.getSpuOrSkuType().equals(2)){
                   Integer totalNum = shoppingCartNumDto.getNum();
                   // The pre-sale total starts from this item's num; orders already placed in the
                   // activity and the current cart count are added next.
                   GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(shoppingCartNumDto.getSpuViewIdOrSkuViewId());
                String s =  RedisClientUtil.get(CACHE_KEY + goodsCache2CDTO.getSkuBaseViewId());
                if(StringUtils.isEmpty(s)){
                    isVerifyShoppingCartGoods = true;
                }else{
                    PreSaleCache preSaleCache = JSON.parseObject(s,PreSaleCache.class);
                    Date endTime = preSaleCache.getEndTime();
                    boolean present = activityIdList.stream().filter(activityId -> activityId.equals(preSaleCache.getActivityId())).findAny().isPresent();
                    Boolean aBoolean = IsBetween(preSaleCache.getActivityStartTime(),preSaleCache.getActivityEndTime(), new Date());
                    // Same three conditions as the single add: end time in the future, now within
                    // the activity window, and the activity run by this shop.
                    if(endTime.getTime() > now() && aBoolean  && present){
                        isVerifyShoppingCartGoods = false;
                        MUserVo user = baseMUserService.selectByUserViewId(userViewId);
                        Integer num;
                        if(null == preSaleCache.getNum()){
                            num = 99999;
                        }else{
                            num = preSaleCache.getNum();
                        }
                        List<MOrderPromotionGive> mOrderPromotionGives = orderService.getOrderPromotionByActivityIdAndUserId(preSaleCache.getActivityId(), user.getId());
                        if(null != mOrderPromotionGives && !mOrderPromotionGives.isEmpty()){
                            for (MOrderPromotionGive mOrderPromotionGive:mOrderPromotionGives) {
                                String orderGoodsStr = mOrderPromotionGive.getOrderGoods();
                                if(StringUtils.isNotEmpty(orderGoodsStr)) {
                                    List<PromotionGoodsVo> promotionOrderGoodsList = JSON.parseArray(orderGoodsStr, PromotionGoodsVo.class);
                                    for (PromotionGoodsVo promotionOrderGoods:promotionOrderGoodsList) {
                                        if(promotionOrderGoods.getGoodsId().equals(goodsCache2CDTO.getSkuViewId())){
                                            totalNum = totalNum + promotionOrderGoods.getNum();
                                            break;
                                        }
                                    }
                                }


                            }
                        }

                            // Looks up the current cart count with the same field format the write
                            // below uses, including the unit id.
                            String number = RedisClientUtil.hget(userCartSkuKey, appendMultiUnitViewId(shoppingCartNumDto.getSpuViewIdOrSkuViewId(), shoppingCartNumDto.getGoodsUnitViewId()) + " " + shoppingCartNumDto.getNature());

                            if (StringUtils.isNotEmpty(number)) {
                                totalNum = totalNum + Integer.parseInt(number);
                            }
                            // Exceeding the pre-sale cap ends the whole batch at this item.
                            if(totalNum > num){
                                return new Result(ERROR.getValue(), "抱歉，该商品此次限购" + num + "份，您此次购买数量已达上限~");
                            }

                    }else{
                        isVerifyShoppingCartGoods = true;
                    }


                }
            }

            // SPU items always go through verifyShoppingCartGoods.
            if(shoppingCartNumDto.getSpuOrSkuType().equals(1)){
                isVerifyShoppingCartGoods = true;
            }
            // Verification uses source 1, so the existing cart count is part of the limit.
            if (isVerifyShoppingCartGoods) {
                log.info("效验该商品是否已达上限");
                // 看购物车有则商品数量
                Result<String> verifyShoppingCartGoodsResult = verifyShoppingCartGoods(userViewId, shoppingCartNumDto.getSpuViewIdOrSkuViewId(),
                        shoppingCartNumDto.getNature(), shoppingCartNumDto.getNum(), shoppingCartNumDto.getSpuOrSkuType(),1);

                if(verifyShoppingCartGoodsResult.getCode()!=SUCCEED.getValue()) {
                    return new Result(ERROR.getValue(), verifyShoppingCartGoodsResult.getMsg(), null);
                }
            }

            // The num is turned into text so it goes through the same write path as the single
            // add.
            Map<String, String> userCartAfterOperation = operationUserShoppingCart(userViewId, shoppingCartNumDto.getSpuViewIdOrSkuViewId(),shoppingCartNumDto.getSpuOrSkuType(),
                    shoppingCartNumDto.getGoodsUnitViewId(),shoppingCartNumDto.getNature(),String.valueOf(shoppingCartNumDto.getNum()));

            // Later snapshots overwrite earlier values for the same field, so the result holds the
            // latest counts from each hash that was touched, SPU and SKU fields together.
            userCart.putAll(userCartAfterOperation);
        }
        log.info("批量加入购物车最终数据：{}",JSONUtil.toJSONString(userCart));

        return new Result(SUCCEED.getValue(), SUCCEED.getDisplay(), userCart);
    }

    /**
     * Replaces the user's separate order-cart hash (GEECAKE_CART_ORDER) with exactly the given
     * items; it reports success without data.
     */
    @Override
    public Result<Map<String, String>> addGoodsOrder(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                                     @RequestBody List<ShoppingCartNumDto> shoppingCartNumDtoList) {

        // A key distinct from the cart hashes, so the regular cart is not changed.
        String userCartKey = GeeCakeConstant.GEECAKE_CART_ORDER + "_"+userViewId;
        // Deleting first means items left from an earlier call do not remain.
        RedisClientUtil.del(userCartKey);

        for(ShoppingCartNumDto shoppingCartNumDto : shoppingCartNumDtoList){
            // Fields are view id, a space and nature, with no unit id; duplicate fields in the
            // list keep the last num.
            RedisClientUtil.hset(userCartKey, shoppingCartNumDto.getSpuViewIdOrSkuViewId() + " " + shoppingCartNumDto.getNature(), shoppingCartNumDto.getNum() + "");
        }

        // The read-back is only used for the log line.
        Map<String, String> stringStringMap = RedisClientUtil.hgetAll(userCartKey);
        log.info("添加进购物车的数据：{}", JSON.toJSONString(stringStringMap));

        return new Result(SUCCEED.getValue(), SUCCEED.getDisplay());
    }

    /**
     * Removes the listed goods from both cart hashes; goodsId is a comma-separated list of view
     * ids.
     */
    @Override
    public Result<String> batchDeleteGoodsCarts(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId
                                              ,@RequestParam("goodsId") String goodsId
    ) {
        log.info("batchDeleteGoodsCarts->goodsId:",goodsId);
        String userSkuShoppingCart = GeeCakeConstant.GEECAKE_CART + "_"+userViewId;
        String userSpuShoppingCart = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;
        // An empty id list is not an error: it returns success and deletes nothing.
        if(StringUtil.isEmpty(goodsId)){
            return new Result<>(SUCCEED.getValue(), goodsId + "：对应商品ViewIdList不存在", "ok");

        }
        // Example: "11,22" yields ["11","22"]; values are not trimmed, so "11, 22" would try to
        // match " 22".
        List<String> goodsViewIdList=Arrays.asList(goodsId.split(","));

            Map<String, String> userSkuShoppingCartMap = RedisClientUtil.hgetAll(userSkuShoppingCart);
            if(null != userSkuShoppingCartMap && userSkuShoppingCartMap.size()>0){
                userSkuShoppingCartMap.forEach((k,v)->{
                    // A SKU field is compared by the part before the first space, so a field
                    // "11_u1 A" is removed only when "11_u1" itself is listed, not "11".
                    String[] viewIdAndNature = k.split(" ");
                    String viewId = viewIdAndNature[0];
                    if(goodsViewIdList.contains(viewId)){
                        RedisClientUtil.hdel(userSkuShoppingCart,k);
                    }
                });

            }

            Map<String, String> userSpuShoppingCartMap = RedisClientUtil.hgetAll(userSpuShoppingCart);
            if(null != userSpuShoppingCartMap && userSpuShoppingCartMap.size()>0){
                userSpuShoppingCartMap.forEach((k,v)->{
                    // SPU fields are the bare view id and are matched as a whole.
                    if(goodsViewIdList.contains(k)){
                        RedisClientUtil.hdel(userSpuShoppingCart,k);
                    }
                });
            }
        return new Result<>(SUCCEED.getValue(), SUCCEED.getDisplay(), "ok");
    }

    // 清空购物车
    @Override
    public Result<String> delShoppingCart(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId) {
        // "0" is the header default, so a missing user header is rejected instead of clearing a
        // shared "_0" cart.
        if(userViewId.equals("0")){
            return new Result<>(PARAMETER_ERROR.getValue(), PARAMETER_ERROR.getDisplay(), "");
        }

        String userCartSkuKey = GeeCakeConstant.GEECAKE_CART + "_"+userViewId;
        String userCartSpuKey = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;

        // Both hashes are deleted outright, with no lock and no per-item checks.
        RedisClientUtil.del(userCartSkuKey);
        RedisClientUtil.del(userCartSpuKey);

        return new Result<>(SUCCEED.getValue(), SUCCEED.getDisplay(), "");
    }

    /**
     * Builds the cart view for one shop: a list of CartGoodsVO under "goodsEntities" and the sum
     * of their counts under "totalNum". Nothing is filtered by shop, so entries from either hash
     * all appear in the list.
     */
    @Override
    public Result<Map<String, Object>> getCartListV2(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId
            , @RequestParam("tenantId") Long tenantId
            , @RequestParam("shopId") Long shopId
            , @RequestParam(value = "deliveryType",required=false)  Integer deliveryType) {
        log.info("getCartListV2 入参usreviewid:{},shopid:{},deliveryType:{}",userViewId,shopId,deliveryType);
        HashMap<String, Object> resultMap = new HashMap<>(2);
        // shopId -1 is answered with an empty map and success, before any shop lookup.
        if (-1L == shopId) {
            return new Result<>(SUCCEED.getValue(),
                    SUCCEED.getDisplay(), resultMap);

        }
        // Any other shop id must exist, otherwise the call fails with an empty map.
        Shop shop = baseShopService.getById(shopId);
        if (null == shop) {
            return new Result<>(ERROR.getValue(), shopId + "：对应店铺信息不存在"
                    , resultMap);
        }

        String skuCartKey = GeeCakeConstant.GEECAKE_CART + "_" + userViewId;
        String spuCartKey = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;
        // Both hashes are snapshotted before cartManage runs, and the counts below come from these
        // snapshots.
        Map<String, String> spuCartMap = RedisClientUtil.hgetAll(spuCartKey);
        Map<String, String> skuCartMap = RedisClientUtil.hgetAll(skuCartKey);


        // The SPU field list is what cartManage.getNoZeroGoodsId returns for the SPU hash.
        List<String> redisFieldList = new ArrayList<>(64);
        if(null != spuCartMap && spuCartMap.size()>0){
            List<String> spuViewCartList =cartManage.getNoZeroGoodsId(spuCartKey);
            redisFieldList.addAll(spuViewCartList);
        }
        // For the SKU hash the field list used is the one returned by cartManage.delNoStatusGoods.
        if(null != skuCartMap && skuCartMap.size()>0){
            cartManage.getNoZeroGoodsId(skuCartKey);
            List<String> noStatusGoodsId = cartManage.delNoStatusGoods(skuCartKey);
            redisFieldList.addAll(noStatusGoodsId);
        }

        log.info("查询商品数量非0的商品:{}", JSONUtil.toJSONString(redisFieldList));

        List<CartGoodsVO> goodsEntities =new ArrayList<>(redisFieldList.size());
        int totalNum = 0;
        if (CollectionUtils.isEmpty(redisFieldList)) {
            resultMap.put("goodsEntities", goodsEntities);
            resultMap.put("totalNum", totalNum);
            return new Result<>(SUCCEED.getValue(), userViewId + "：对应购物车为空", resultMap);
        }

        List<Long> activityIdList = null;
        // Shop activities are needed so that builderShoppingCartSku applies pre-sale prices only
        // for activities this shop runs.
        List<MActivityShopEntity> onIngByShopId = activityShopService.getOnIngByShopId(shopId, 7);
        if (!onIngByShopId.isEmpty()) {
            activityIdList = onIngByShopId.stream().map(MActivityShopEntity::getActivityId).collect(Collectors.toList());
        } else {
            activityIdList = new ArrayList<>(1);
            activityIdList.add(-1L);
        }
        // A field may come from either hash. When it exists in both, the SPU count is the one
        // kept, though both builders have run on the same object.
        for (String redisField : redisFieldList) {
            CartGoodsVO cartGoodsVO = new CartGoodsVO();
            String cartNum = null;
            // A field present in the list but missing from the snapshot is skipped through the
            // empty-count check below.
            if (CollectionUtil.isNotEmpty(skuCartMap) && StringUtil.isNotBlank(skuCartMap.get(redisField))) {
                cartNum = skuCartMap.get(redisField);
                builderShoppingCartSku(cartGoodsVO, redisField,activityIdList);
            }

            if (CollectionUtil.isNotEmpty(spuCartMap) && StringUtil.isNotBlank(spuCartMap.get(redisField))) {
                cartNum = spuCartMap.get(redisField);
                builderShoppingCartSpu(cartGoodsVO, redisField);
            }
            log.info("获取到的数量是：{}" + redisField + cartNum);

            // Entries without a count are left out of both the list and the total.
            if (StringUtil.isEmpty(cartNum)) {
                continue;
            }
            cartGoodsVO.setNum(Integer.parseInt(cartNum));
            goodsEntities.add(cartGoodsVO);
            totalNum += cartGoodsVO.getNum();
        }
        // Only SKU entries with cached goods data take part in the stock lookup.
        List<MSkuForCartGoods> mSkuForCartGoodsList = goodsEntities.stream().filter(x->null != x.getMSkuForCartGoods()).map(CartGoodsVO::getMSkuForCartGoods).collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(mSkuForCartGoodsList)){
            List<String> spuViewIds = mSkuForCartGoodsList.stream().map(MSkuForCartGoods::getSpuViewId).collect(Collectors.toList());
            // 查询店铺商品库存
            Map<String, Double> stringDoubleMap = mGoodsService.shopGoodsStock(shop, spuViewIds,2);
            // The stock map is keyed by SKU view id. When it is empty, or lacks a SKU, that SKU's
            // stock is zero.
            mSkuForCartGoodsList.forEach(x->{
                BigDecimal stock = BigDecimal.ZERO;
                if(stringDoubleMap.size()<=0){
                    x.setCurrntStock(stock);
                }else{
                    // The BigDecimal is built from the double as is; whole numbers such as 12.0
                    // convert exactly.
                    Double aDouble1 = null == stringDoubleMap.get(x.getSkuViewId()) ? stock.doubleValue() : stringDoubleMap.get(x.getSkuViewId());
                    x.setCurrntStock(new BigDecimal(aDouble1));
                }
            });
        }

        resultMap.put("goodsEntities", goodsEntities);
        resultMap.put("totalNum", totalNum);
        return new Result<>(SUCCEED.getValue(), SUCCEED.getDisplay(), resultMap);
    }




    /**
     * Fills the coupon goods details for an SPU field; on a failed lookup the entry keeps no
     * details but is still listed and counted.
     */
    private void builderShoppingCartSpu(CartGoodsVO cartGoodsVO, String redisField) {
        String goodsViewId = cartManage.parseGoodsViewIdFromRedisField(redisField);
        // 根据商品的ID获取对应的券商品详情
        Result<CouponGoodsDetailsVo> couPonGoodsDetails = couponGoodsService.getCouPonGoodsDetails(goodsViewId);
        if (couPonGoodsDetails.getCode() == SUCCEED.getValue()) {
            cartGoodsVO.setCouponGoodsDetailsVo(couPonGoodsDetails.getData());
        }
    }

    /**
     * Fills the SKU part of a cart entry from the goods cache for the field's view id and unit id.
     * When the goods cache has no entry, the CartGoodsVO stays without SKU data.
     */
    private void builderShoppingCartSku(CartGoodsVO cartGoodsVO, String redisField,List<Long> activityIdList) {
        // The field is split back into view id, unit id and nature, the reverse of the format used
        // on writes.
        String goodsViewId = cartManage.parseGoodsViewIdFromRedisField(redisField);
        String goodsUnitViewId = cartManage.parseGoodsUnitViewIdFromRedisField(redisField);
        String nature = cartManage.parseNatureFormRedisField(redisField);
        MSkuForCartGoods mSkuForCartGoods = new MSkuForCartGoods();
        GoodsCache2CDTO goodsCache2CDTO=goodsService.getGoodsCache2CDTO(goodsViewId,goodsUnitViewId);

        // A missing cache entry leaves the entry without SKU data, so it is also skipped by the
        // stock lookup.
        if(null != goodsCache2CDTO){
            BeanUtils.copyProperties(goodsCache2CDTO,mSkuForCartGoods);
            // 赋值多规格标识
            mSkuForCartGoods.setMultiUnit(goodsCache2CDTO.getMultiUnit());
            // The id is replaced by the SKU view id, and nature comes from the cart field, not
            // from the cache.
            mSkuForCartGoods.setId(mSkuForCartGoods.getSkuViewId());
            mSkuForCartGoods.setNature(nature);

            // skuBaseViewId is a string in the cache and must be numeric, otherwise Long.valueOf
            // throws.
            mSkuForCartGoods.setSkuBaseViewId(Long.valueOf(goodsCache2CDTO.getSkuBaseViewId()));
            PrescriptionDrugs(mSkuForCartGoods);
            // CHANNEL_DYTG goods carry fixed logistics and purchase-rule JSON, whose
            // ifPurchaseLimit of 1 marks them as unlimited.
            if(mSkuForCartGoods.getChannelId().equals(ChannelEnum.CHANNEL_DYTG.getValue())){
                // 物流信息和购买规则
                mSkuForCartGoods.setSpuLogisticsInfo("{\"expressWay\":[1],\"expressFeeType\":1,\"expressTemplate\":\"\"}");
                mSkuForCartGoods.setPurchaseRules("{\"ifPurchaseLimit\":1,\"periodPurchaseLimitType\":\"\"}");

            }


            cartGoodsVO.setMSkuForCartGoods(mSkuForCartGoods);

            Long skuBaseViewId = mSkuForCartGoods.getSkuBaseViewId();

            // Uses the same CACHE_KEY lookup as the add paths, so the displayed price agrees with
            // the cap that was enforced.
            String s =  RedisClientUtil.get(CACHE_KEY + skuBaseViewId);
            if(StringUtils.isNotEmpty(s)){
                PreSaleCache preSaleCache = JSON.parseObject(s,PreSaleCache.class);
                boolean present = activityIdList.stream().filter(activityId -> activityId.equals(preSaleCache.getActivityId())).findAny().isPresent();
                Boolean aBoolean = IsBetween(preSaleCache.getActivityStartTime(),preSaleCache.getActivityEndTime(), new Date());
                Date endTime = preSaleCache.getEndTime();

                // Same three conditions as the add paths; only then are the activity id and the
                // promotion price set.
                if(endTime.getTime() > now() && aBoolean  && present){
                    //存储
                    cartGoodsVO.setActivityId(preSaleCache.getActivityId());
                    cartGoodsVO.setPromotionPrice(preSaleCache.getPrice());
                }

            }
        }
    }

    /**
     * Sets the prescription flag from the SPU directory parameters, a JSON array of objects with a
     * "paramValue" array. The first paramValue that contains the exact prescription-drug label
     * sets 1 and returns. Each non-empty paramValue without it sets 0, so the flag keeps its
     * copied value only when no such array exists.
     */
    private void PrescriptionDrugs(MSkuForCartGoods mSkuForCartGoods) {
        // 根据商品目录参数判断是否为处方药
        log.info("===mSkuForCartGoods:{}", JSON.toJSONString(mSkuForCartGoods));
        String spuDirectoryParams = mSkuForCartGoods.getSpuDirectoryParams();
        // 首先第一步判断是否存在
        JSONArray jsonArray;
        // Blank text, "[]", the quoted empty string and the text null are all treated as no
        // parameters, so no JSON parse is attempted.
        if (StringUtils.isBlank(spuDirectoryParams) || "[]".equals(spuDirectoryParams) || "\"\"".equals(spuDirectoryParams) || "null".equals(spuDirectoryParams)) {
            return;
        } else {
            jsonArray = JSON.parseArray(spuDirectoryParams);
            if (CollectionUtils.isEmpty(jsonArray)) {
                return;
            } else {
                // Each element is re-parsed from its string form, so every element must be a JSON
                // object.
                for (Object o : jsonArray) {
                    JSONObject jsonObject = JSONObject.parseObject(o.toString());
                    JSONArray paramValue = jsonObject.getJSONArray("paramValue");
                    if (CollectionUtils.isEmpty(paramValue)) {
                        continue;
                    } else {
                        // A plain contains check: the label must be an exact element of the array,
                        // not a substring of one.
                        boolean contains = paramValue.contains("处方药品（RX）");
                        if (contains) {
                            // 存在需要添加相关的处方参数
                            mSkuForCartGoods.setPrescription(1);
                            return;
                        } else {
                            mSkuForCartGoods.setPrescription(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds cart SKU data directly from the SKU and SPU services instead of the goods cache. When
     * the SKU is missing or its status is not 1, the field made of view id, a space and nature is
     * removed from userCartKey and the method returns null.
     */
    private MSkuForCartGoods buildCartGoodsVOList(String userCartKey, String viewId, String nature) {
        MSkuForCartGoods mSkuForCartGoods = new MSkuForCartGoods();
        // Status 1 is the only status that keeps the item.
        MSkuEntity mSkuEntity = mSkuService.getByViewId(viewId);
        log.info("msku返回实体：{}", JSON.toJSONString(mSkuEntity));
        // 如果商品存在，且上架
        if (mSkuEntity != null && mSkuEntity.getStatus() == 1) {
            MSpuEntity mSpuEntity = mSpuService.getByView(mSkuEntity.getSpuId());
            log.info("mspu返回实体：{}", JSON.toJSONString(mSpuEntity));
            // The SPU entity from this lookup is dereferenced without a check.
            SpuCouponInfoEntity spuCouponInfoEntity = spuCouponInfoService.getBySpuViewId(mSpuEntity.getViewId() + "");
            if (spuCouponInfoEntity != null) {
                mSkuForCartGoods.setPurchaseRules(spuCouponInfoEntity.getIsPurchase());
                mSkuForCartGoods.setPreSale(spuCouponInfoEntity.getPreSale());
                // The pre-sale time string is converted to epoch milliseconds only when present
                // and non-empty.
                if (spuCouponInfoEntity.getPreSaleTime() != null && !"".equals(spuCouponInfoEntity.getPreSaleTime())) {
                    mSkuForCartGoods.setPreSaleTime(stringToDate(spuCouponInfoEntity.getPreSaleTime()).getTime());
                }
            }
            // The category is set on the SKU entity before the bean copy so that it is carried
            // into the result.
            Long categoryId = mSpuEntity.getCategoryId();

            mSkuEntity.setCategoryId(categoryId);

            // Explicit setters after the copy override same-named properties from the SKU entity,
            // for example the SPU and SKU view ids.
            BeanUtils.copyProperties(mSkuEntity, mSkuForCartGoods);
             mSkuForCartGoods.setSpacesValue(mSkuEntity.getSpecs());
            mSkuForCartGoods.setSpuViewId(mSkuEntity.getSpuId());
            mSkuForCartGoods.setSkuViewId(mSkuEntity.getViewId());

            mSkuForCartGoods.setSkuBaseViewId(Long.valueOf(mSkuEntity.getSkuBaseViewId()));

            mSkuForCartGoods.setNature(nature);
            mSkuForCartGoods.setShopId(mSpuEntity.getShopId());
            mSkuForCartGoods.setStatus(mSkuEntity.getStatus());
            mSkuForCartGoods.setSpuLogisticsInfo(mSpuEntity.getSpuLogisticsInfo());

            mSkuForCartGoods.setSpuDirectoryParams(mSpuEntity.getSpuDirectoryParams());

            // 补全商品图片
            List<MSkuImgEntity> mSkuImgEntityList = mSkuImgService.getBySkuId(mSkuEntity.getViewId());
            // The first image in the returned list becomes the cart image.
            if (null != mSkuImgEntityList && mSkuImgEntityList.size() > 0) {
                mSkuForCartGoods.setImage(mSkuImgEntityList.get(0).getImgUrl());
            }

            return mSkuForCartGoods;
        } else {
            // 商品已删除或者下架，那么就需要将购物车里面这个商品删除掉
            RedisClientUtil.hdel(userCartKey, viewId + " " + nature);
        }

        return null;
    }

    /**
     * Returns the same data as getCartListV2 for the given user, shop and delivery type; isCheck
     * is not read.
     */
    @Override
    public Result<Map<String, Object>> getOrderCartList(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                                        @RequestParam("tenantId") Long tenantId
            ,                                           @RequestParam("shopId") Long shopId
            ,                                            @RequestParam(value = "deliveryType",required=false)  Integer deliveryType
                                                        ,@RequestParam("isCheck") Integer isCheck) {
        // Any exception, including a missing shop lookup failing at runtime, becomes an ERROR
        // result instead of propagating to the Dubbo caller.
        try{
            return getCartListV2(userViewId, tenantId, shopId, deliveryType);

        }catch (Exception e){
            log.error("获取购物车信息失败,原因是:{}",e.getMessage(),e);
            return new Result(ERROR.getValue(), "获取失败");
        }

    }

    /**
     * Removes ordered goods from both hashes: the SPU field by the goods' spuId, and the SKU field
     * rebuilt by buildSkuRedisField. Goods absent from the cart cause no error.
     */
    public void delOrderCart(Long userViewId, List<GoodsVo> goodsVos) {
        log.info("进入删除购物车delOrderCart方法"+ JSON.toJSONString(goodsVos));
        String skuCartKey = GeeCakeConstant.GEECAKE_CART + "_"+userViewId;
        String spuCartKey = GeeCakeConstant.SHOPPING_CART_SPU + userViewId;

        // Both deletions run for every goods entry, since an entry may have been added as either
        // type.
        for(GoodsVo goodsVo: goodsVos){
            //购物车删除
            RedisClientUtil.hdel(spuCartKey, goodsVo.getSpuId());
            // key = skuviewId_多规格ID  nature
            String skuRedisKey =buildSkuRedisField(goodsVo);
            RedisClientUtil.hdel(skuCartKey,skuRedisKey);
        }

    }
    /**
     * 构建skuRedisKey
     * key 组成（规则 skuviewId_多规格ID  nature）
     * 如果多规格ID为空则不拼接，nature为空则不拼接nature
     *
     * @return
     */
    private String buildSkuRedisField(GoodsVo goodsVo) {
        // Builds the SKU field so it matches what the write path stored. Example: goodsId "88",
        // unit id "u1" and nature "A" give "88_u1 A"; with both unit id and nature empty the
        // result is "88 ", and a null goods object gives "".
        if (Objects.isNull(goodsVo)) {
            return "";
        }
        StringBuilder redisKey = new StringBuilder();
        String goodsId = goodsVo.getGoodsId();
        if (StrUtil.isNotEmpty(goodsId)) {
            redisKey.append(goodsId);
        }
        String goodsUnitViewId = goodsVo.getGoodsUnitViewId();
        if (StrUtil.isNotEmpty(goodsUnitViewId)) {
            redisKey.append("_" + goodsUnitViewId);
        }
        //拼接空格
        redisKey.append(" ");
        // The space is always appended, even with an empty nature, matching the view id plus " "
        // plus nature format used on writes.
        String nature = goodsVo.getNature();
        if (StrUtil.isNotEmpty(nature)) {
            redisKey.append(nature);
        }
        return redisKey.toString();
    }

    /**
     * 根据店铺 id 获取配送金额
     *
     * @param totalPrice   商品总金额
     * @param shopId       店铺id
     * @param deliveryType 配送方式
     * @return deliveryPrice 配送金额
     * 　canDeliveryGapPrice  起送还差
     * 　freeDeliveryGapPrice 满减还差
     * 　shouldPayPrice 应付金额
     */
    public Map<String, Object> getShopOrderPriceInfo(BigDecimal totalPrice, Long shopId, Integer deliveryType) {
        // Works out delivery fee, gap to the minimum order and payable amount for a goods total.
        // The first running type-3 activity of the shop may lower the fee: only when its status is
        // 1, now is in its date window, today's weekday appears in its weeks text, and, for time
        // type 2, the current HH:mm falls inside at least one slot.
        log.info("totalprice:{},shopid:{},deliveryType:{}", totalPrice, shopId, deliveryType);
        HashMap<String, Object> map = new HashMap<>();

        ShopEntity shopEntity = shopService.getById(shopId);
        log.info("getShopOrderPriceInfo.shopEntity:{}",shopEntity);
        // The shop must exist; its minimum-order price and base delivery price drive every figure
        // below.
        BigDecimal initialDeliveryPrice = shopEntity.getInitialDeliveryPrice();
        // 配送金额
        BigDecimal deliveryPrice = shopEntity.getDeliveryPrice();
        // 自取不需要配送费，否则需要配送费
        if (deliveryType == CommonConstant.DELIVERY_TYPE_MY) {
            // Self-pickup pays no delivery fee, so activity rules are not read at all.
            deliveryPrice = BigDecimal.ZERO;
        } else {

            // 取店铺进行中的配送费活动
            List<MActivityShopEntity> deliveryActivityShopList = activityShopService.getOnIngByShopId(shopEntity.getId(), 3);
            // Only the first running activity is considered; others are ignored.
            MActivityShopEntity mActivityShopEntity = deliveryActivityShopList.isEmpty() ? null : deliveryActivityShopList.get(0);
            if (null != mActivityShopEntity) {
                Long ShopStatus = mActivityShopEntity.getStatus();
                // 商家勾选：1 启用；2：禁用
                if (ShopStatus == 1) {
                    // The activity's rule JSON is read only when the shop has this activity
                    // enabled.
                    ActivityShopDto activity = activityService.getActivity(mActivityShopEntity.getActivityId());
                    String roles = activity.getRoles();
                    Date now = new Date();
                    // The date window check is combined with the weekday and time checks below;
                    // all three must pass.
                    Boolean isBetween = DateTimeUtil.IsBetween(activity.getStartTime(), activity.getEndTime(), now);

                    //当前星期
                    int nowWeek = DateTimeUtil.getWeek(now);
                    try {

                        // Any parse or data failure in the rules is caught below, and the base
                        // delivery price then stays unreduced.
                        DeliveryActivityRoles deliveryActivityRoles = com.alibaba.fastjson.JSON.parseObject(roles, DeliveryActivityRoles.class);
                        /***
                         * 活动生效一定满足以下几点：
                         * 1、当前时间是否在活动设置的时间段内
                         * 2、当前星期是否可参与
                         * 3、时间类型是否满足当前日期
                         */
                        String weeks = deliveryActivityRoles.getWeeks();
                        // A plain text search: weekday 3 matches any weeks text containing the
                        // character "3", such as "1,3,5".
                        boolean isWeek = weeks.contains(nowWeek + "");

                        boolean isTime = true;
                       // 是否是精确时间
                        Integer timeType = deliveryActivityRoles.getTimeType();
                        // Other time types accept the whole day.
                        if (timeType == 2) {
                            String nowTime = DateTimeUtil.formatTime(now, "HH:mm");
                            List<TimeSlot> timeSlots = deliveryActivityRoles.getTimeSlots();
                            Integer count = 0;
                            // Counts the slots that contain the current time; a count of 0 fails
                            // the time check.
                            for (int i = 0; i < timeSlots.size(); i++) {
                                String startTime = timeSlots.get(i).getStartTime();
                                String endTime = timeSlots.get(i).getEndTime();
                                Boolean flag = DateTimeUtil.belongCalendar(nowTime, startTime, endTime);
                                if (flag) {
                                    count++;
                                }
                            }
                            if (count == 0) {
                                isTime = false;
                            }

                        }

                        // The reduction applies only when the date window, the weekday and the
                        // time slot all match.
                        if(isBetween && isWeek && isTime){
                            // 优惠规则：1、减免 2、满减
                            Integer discountType = deliveryActivityRoles.getDiscountType();
                            BigDecimal full = deliveryActivityRoles.getFull();
                            BigDecimal reduce = deliveryActivityRoles.getReduce();

                            // Discount type 1 always reduces; type 2 reduces only when the goods
                            // total reaches full. Example: full 30 with a total of 25 gives no
                            // reduction, while a total of 30 qualifies.
                            if ((discountType == 2 && (full.compareTo(totalPrice) <= 0)) || discountType == 1) {
                                // The fee never goes below zero: a fee of 5 with a reduction of 8
                                // becomes 0, and a fee of 10 with a reduction of 3 becomes 7.
                                deliveryPrice =  deliveryPrice.subtract(reduce).compareTo(BigDecimal.ZERO) >= 0 ? deliveryPrice.subtract(reduce):BigDecimal.ZERO;
                            }

                         }
                    } catch (Exception e) {
                        // A failure here is only logged; the price result is still built with
                        // whatever fee was reached.
                        log.error("配送费计算失败:{}",e.getMessage(),e);
                    }


                }
            }
        }
        // 起送还差起送价格
        boolean isLessThanInitialDeliveryPrice = totalPrice.compareTo(initialDeliveryPrice) == -1;
        // Example: a minimum order of 20 with a total of 15 leaves a gap of 5; a total of 20 or
        // more leaves 0.
        BigDecimal canDeliveryGapPrice = BigDecimal.ZERO;
        if (isLessThanInitialDeliveryPrice) {
            // 还差多少钱
            canDeliveryGapPrice = initialDeliveryPrice.subtract(totalPrice);
        }

        // 满减还差
        BigDecimal freeDeliveryGapPrice = BigDecimal.ZERO;

        // freeDeliveryGapPrice is never computed and stays 0. The payable amount is the goods
        // total plus the final delivery fee, for example 15 + 5 = 20.
        BigDecimal shouldPayPrice = BigDecimal.ZERO;
        shouldPayPrice = totalPrice.add(deliveryPrice);
        map.put("deliveryPrice", deliveryPrice);
        map.put("canDeliveryGapPrice", canDeliveryGapPrice);
        map.put("freeDeliveryGapPrice", freeDeliveryGapPrice);
        map.put("shouldPayPrice", shouldPayPrice);
        return map;
    }



}
