/*
 * Forwards promotion choice, price calculation and gift bookkeeping to the injected promotion
 * handlers, and keeps flash-sale stock in step itself. A stock change reads the shop's current
 * count from a Redis hash and writes back the count minus the given quantity. It then copies that
 * count into the cached activity's rule JSON and saves the same rule JSON through the mapper. A
 * negative quantity also goes to returnStock, which lowers the day and per-user counters and
 * pushes one new token per returned unit onto a per-shop Redis list.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.ActivityGoods;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import com.sellario.domain.activity.SeckillRule;
import com.sellario.domain.activity.SeckillStock;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.factory.activity.promotion.BasePromotionHandle;
import com.sellario.server.factory.activity.promotion.conditionpromotion.FullReducePromotion;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.PromotionService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SnowFlakeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class PromotionServiceImpl implements PromotionService {
    private static final Logger log = LoggerFactory.getLogger(PromotionServiceImpl.class);

    @Autowired
    private BasePromotionHandle basePromotionHandle;

    @Autowired
    private FullReducePromotion fullReducePromotion;

    @Autowired
    private MActivityMapper mActivityMapper;

    @Override
    public MActivity choicePromotion(Map<String, Object> dataMap, Integer promotionType){
        return basePromotionHandle.choicePromotion(dataMap,promotionType);
    };

    @Override
    public Map<String, Object> calculate(Map<String, Object> dataMap,Integer promotionType){
        return basePromotionHandle.calculate(dataMap,promotionType);
    };

    @Override
    public void giftRecord(Map<Long, List<MActivityOrderGoodsEntity>> giveMap) {
        fullReducePromotion.giftRecord(giveMap);
    }

    @Override
    public void giveGiftSuccess(String orderId) {
        fullReducePromotion.giveGiftSuccess(orderId);
    }

    @Override
    public Result<List<ActivityGoods>> getRefundGift(String orderId, List<ActivityGoods> notRefundGoods) {
        return fullReducePromotion.getRefundGift(orderId,notRefundGoods);
    }

    @Override
    public void updateSekKillStock(Long activityId, Long goodsId, Long shopId, Integer num, Date orderDate, Long userViewId) {
        // The NOW_NUM field must hold a number, since Integer.valueOf throws on a missing or
        // non-numeric value.
        String nowNum = RedisClientUtil.hget("SEC_KILL_STOCK_" + goodsId + "_" + shopId, "NOW_NUM");
        // The new count is the old count minus num: 10 with num 3 becomes 7, and 10 with num -2
        // becomes 12.
        RedisClientUtil.hset("SEC_KILL_STOCK_" + goodsId + "_" + shopId, "NOW_NUM",  (Integer.valueOf(nowNum) - num) + "");
        String activityStr = RedisClientUtil.get("ACTIVITY_INFO_" + activityId);
        MActivity activity = JSON.parseObject(activityStr, MActivity.class);
        // The activity's roles field holds the flash-sale rule as JSON, and the stock entries
        // inside it are edited in place, so re-serialising seckillRule carries the new count.
        SeckillRule seckillRule = JSON.parseObject(activity.getRoles(), SeckillRule.class);
        List<SeckillStock> seckillStockList = seckillRule.getSeckillStock();
        // The rule must hold a stock entry for this shop, because get() throws
        // NoSuchElementException when none matches.
        SeckillStock seckillStock = seckillStockList.stream().filter(x -> x.getShopId().equals(shopId)).findFirst().get();
        seckillStock.setNowNum((long) (Integer.valueOf(nowNum) - num));
        activity.setRoles(JSON.toJSONString(seckillRule));
        RedisClientUtil.set("ACTIVITY_INFO_" + activityId, JSON.toJSONString(activity));
        // a negative quantity means stock is being given back
        if (num < 0) {
            returnStock(num, activityId, shopId, orderDate, userViewId);
        }
        // The database receives the same rule JSON that was written to the cached activity.
        mActivityMapper.updateRules(activityId, JSON.toJSONString(seckillRule));
    }

    @Override
    public void returnStock(Integer num, Long activityId, Long shopId, Date orderDate, Long userViewId) {
        // Callers pass the returned quantity as a negative number; negating it gives the loop
        // count, so -2 becomes 2 decrements and 2 tokens.
        num = -num;
        // Both counter keys end with the order date as yyyy-MM-dd, so the counts lowered are those
        // for the day the order was placed.
        String DAY_KILL_NUM_COUNT = "DAY_KILL_NUM_COUNT_" + activityId + "_" + shopId + DateTimeUtil.formatTime(orderDate, "yyyy-MM-dd");
        String USER_KILL_NUM_COUNT = "USER_KILL_NUM_COUNT" + activityId + "_" + shopId + userViewId + DateTimeUtil.formatTime(orderDate, "yyyy-MM-dd");
        // A counter is lowered only if it already exists, because Redis DECR on an absent key
        // would create it at -1.
        if (RedisClientUtil.exists(DAY_KILL_NUM_COUNT)) {
            for (int i = 0; i < num ; i++) {
                RedisClientUtil.decr(DAY_KILL_NUM_COUNT);
            }
        }
        if (RedisClientUtil.exists(USER_KILL_NUM_COUNT)) {
            for (int i = 0; i < num ; i++) {
                RedisClientUtil.decr(USER_KILL_NUM_COUNT);
            }
        }
        // One new token per returned unit is pushed onto this per-shop list.
        String keyPrefix = "SEC_KILL_" + activityId + "_" + shopId;
        List<String> listToken = getListToken(keyPrefix, num);
        listToken.forEach(token -> RedisClientUtil.lpush(keyPrefix, token));
    }

    /**
     * Returns stockNum new snowflake ids; a zero or negative stockNum gives an empty list.
     */
    private List<String> getListToken(String keyPrefix, Integer stockNum) {
        List<String> listToken = new ArrayList<>();
        for (int i = 0; i < stockNum ; i++) {
            String token = SnowFlakeUtils.getId();
            listToken.add(token);
        }
        return listToken;
    }
}
