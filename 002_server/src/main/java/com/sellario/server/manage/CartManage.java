/*
 * Manages a user's cart kept in a Redis hash, where each field name encodes a goods view id, a
 * unit view id and an optional nature, and each value is the quantity as a string. The two listing
 * methods read the whole hash and delete entries that should no longer show. Those are zero
 * quantities, or goods that are missing from the SKU service or whose status is not 1. They return
 * the remaining field names. The parse helpers split those field names, and addCart computes a new
 * quantity string from the current one and an operation without touching Redis.
 */
package com.sellario.server.manage;

import com.alibaba.fastjson.JSON;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.server.constants.GeeCakeConstant;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.CartService;
import com.sellario.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 购物车service
 *
 */
@Service
public class CartManage implements CartService {

    private static final Logger log = LoggerFactory.getLogger(CartManage.class);

    @DubboReference
    private MSkuService mSkuService;

    @Override
    public List<String> getNoZeroGoodsId(String userCartKey) {
        // Returns every field whose quantity is anything but the exact string "0". Zero fields are
        // deleted from the hash as a side effect, so later reads no longer see them.
        Map<String, String> cartMap = RedisClientUtil.hgetAll(userCartKey);
        if (null != cartMap && cartMap.size() > 0) {
            log.info("获取到购物车中的数据：{}", JSON.toJSONString(cartMap));
            List<String> redisFieldList = new ArrayList<>(cartMap.size());
            cartMap.forEach((redisField, cardGoodsNumber) -> {
                if ("0".equals(cardGoodsNumber)) {
                    RedisClientUtil.hdel(userCartKey, redisField);
                } else {
                    redisFieldList.add(redisField);
                }
            });

            return redisFieldList;
        }

        // An absent or empty hash yields an immutable empty list, so callers must not add to the
        // result.
        return Collections.emptyList();
    }

    /**
     * 获取购物车中的信息, 如果商品不存在或已下架则删除
     */
    @Override
    public List<String> delNoStatusGoods(String skuCartKey) {
        // Works in two passes over the same hash: it first collects every goods view id for one
        // batched SKU lookup, then decides per field. This way the remote service is called once
        // rather than once per entry.
        Map<String, String> cartMap = RedisClientUtil.hgetAll(skuCartKey);
        if (null != cartMap && cartMap.size() > 0) {
            List<String> goodsViewIdList = new ArrayList<>();
            cartMap.forEach((redisField, cartGoodsNumber) -> {
                String goodsViewId = parseGoodsViewIdFromRedisField(redisField);
                goodsViewIdList.add(goodsViewId);
            });

            List<MSkuEntity> mSkuEntityList = mSkuService.getByViewIds(goodsViewIdList);
            // Keyed by view id; if the service returned two SKUs with the same view id,
            // Collectors.toMap would throw IllegalStateException.
            Map<String, MSkuEntity> mSkuEntityMap = mSkuEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));

            log.info("获取到购物车中的数据：{}", JSON.toJSONString(cartMap));
            List<String> redisFieldList = new ArrayList<>(cartMap.size());
            cartMap.forEach((redisField, cartGoodsNumber) -> {
                String goodsViewId = parseGoodsViewIdFromRedisField(redisField);
                MSkuEntity mSkuEntity = mSkuEntityMap.get(goodsViewId);
                // A field whose goods id has no SKU record is removed from the cart and left out
                // of the result.
                if (Objects.isNull(mSkuEntity)){
                    RedisClientUtil.hdel(skuCartKey, redisField);
                    return;
                }

                // Any status other than 1 also removes the field, so only status-1 goods reach the
                // returned list.
                if (mSkuEntity.getStatus().intValue() != 1){
                    RedisClientUtil.hdel(skuCartKey, redisField);
                    return;
                }

                redisFieldList.add(redisField);
            });

            log.info("delNoStatusGoods 数据：{}", JSON.toJSONString(redisFieldList));

            return redisFieldList;
        }
        return Collections.emptyList();
    }

    /**
     * redisField转换goodsViewId
     */
    public String parseGoodsViewIdFromRedisField(String redisField){
        return parseRedisField(redisField, 1);
    }

    /**
     * redisField转换goodsUnitViewId
     */
    public String parseGoodsUnitViewIdFromRedisField(String redisField){
        return parseRedisField(redisField, 2);
    }

    /**
     * redisField转换nature
     */
    public String parseNatureFormRedisField(String redisField){
        return parseRedisField(redisField, 3);
    }

    /**
     * type 1 goodsView 2 goodsUnitView 3 nature
     */
    public String parseRedisField(String redisField, int type){
        // Field layout is "goodsViewId_goodsUnitViewId nature". For "123_45 red", type 1 gives
        // "123", type 2 gives "45" and type 3 gives "red"; for plain "123", types 2 and 3 give "".
        String[] redisFieldArr =  redisField.split(" ");
        // A nature exists only when the space split yields exactly two parts; one part or three
        // parts give "".
        if (type == 3){
            if (redisFieldArr.length == 2){
                return redisFieldArr[1];
            }else{
                return "";
            }
        }
        String[] viewIdAndGoodsUnitViewIdArr = redisFieldArr[0].split("_");
        if (type == 1){
            return viewIdAndGoodsUnitViewIdArr[0];
        }

        // Any type other than 1 and 3 reaches here and is treated as the unit id. It needs exactly
        // two underscore parts, so "123_45_6" gives "".
        if (viewIdAndGoodsUnitViewIdArr.length == 2){
            return viewIdAndGoodsUnitViewIdArr[1];
        }else{
            return "";
        }
    }

    @Override
    public String addCart(String goodsNum, String operation) {
        int newestNum = 0;
        // Decrement clamps at zero: "3" becomes "2", while "0" or a blank count yields "0".
        if (operation.equals(GeeCakeConstant.CUT_CART)) {
            if (StringUtil.isNotBlank(goodsNum) && Integer.parseInt(goodsNum) > 0) {
                newestNum = (Integer.parseInt(goodsNum)) - 1;
            }
        } else {
            int existNum = StringUtil.isNotBlank(goodsNum) ? Integer.parseInt(goodsNum) : 0;
            // Any other operation must be a numeric string added to the existing count. For
            // example, count "3" with operation "2" gives "5", and a blank count counts as 0. A
            // non-numeric operation throws NumberFormatException.
            newestNum = existNum + Integer.parseInt(operation);
        }
        return String.valueOf(newestNum);
    }
}
