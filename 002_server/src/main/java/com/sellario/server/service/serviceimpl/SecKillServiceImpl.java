/*
 * Serves flash-sale activities: it lists activities with their status, nearest-shop stock and
 * goods data, and it validates and reserves a purchase. Both methods load an activity as JSON from
 * Redis under "ACTIVITY_INFO_" plus its id and parse the activity's roles string into a
 * SeckillRule that carries the goods id, date rules, per-shop stock entries, user rules and price.
 * Per-shop stock details live in a Redis hash keyed "SEC_KILL_STOCK_<goodsId>_<shopId>". kill runs
 * its checks first and writes to Redis only after all pass: it pops purchase tokens from a Redis
 * list for the activity and shop, stores an order record keyed by those tokens, then raises the
 * daily shop and user counters.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.user.MUserVo;
import com.functional.domain.tag.TagUser;
import com.functional.server.tag.TagUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.SecKillOrderDto;
import com.sellario.domain.activity.SeckillRule;
import com.sellario.domain.activity.SeckillStock;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.enums.SecKillStatusEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.SecKillService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.vo.SecKillPageVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  秒杀服务
 **/
@Service
@DubboService
public class SecKillServiceImpl implements SecKillService {
    private static final Logger log = LoggerFactory.getLogger(SecKillServiceImpl.class);
    /**
     * Gives the distance from the caller's coordinates to a shop, used to pick the nearest stock
     * entry.
     */
    @DubboReference
    private BaseShopService baseShopService;
    /**
     * Batch lookup of goods base records by goods id, one remote call for all listed activities.
     */
    @DubboReference
    private SkuBaseService skuBaseService;
    /**
     * Finds a shop's SKU for a goods id; a null result drops that activity from the page.
     */
    @DubboReference
    private MSkuService mSkuService;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    /**
     * Loads the SPU for a SKU so the page can report whether the goods has multiple
     * specifications.
     */
    @DubboReference
    private MSpuService mSpuService;
    /**
     * Returns tag rows for phone numbers within a tenant; used for the tag-based user rule.
     */
    @DubboReference
    private TagUserService tagUserService;
    /**
     * Resolves a user view id to the user record whose id and phone feed the user rules.
     */
    @DubboReference
    private BaseMUserService baseMUserService;

    /**
     * Builds one page entry per activity id, in the order the ids were given, skipping activities
     * whose goods has no base record or whose nearest shop has no SKU.
     */
    @Override
    public Result pageListByActivityId(Long tenantId, String lon, String lat, String ids) {

        // ids is comma-separated, e.g. "12,15" gives two lookups in that order.
        List<String> idList = Arrays.asList(ids.split(","));

        List<SecKillPageVo> secKillPageVos = new ArrayList<>();
        //换取actvity
        List<MActivity> activityList = new ArrayList<>();

        idList.forEach(id -> {
            String activityStr = RedisClientUtil.get("ACTIVITY_INFO_" + id);
            MActivity activity = JSON.parseObject(activityStr, MActivity.class);
            activityList.add(activity);
        });

        //productIds
        List<String> goodsIds = new ArrayList<>();
        // Collects one goods id per activity, in activity order, so the SKU base data can be
        // fetched in a single call below.
        activityList.forEach(secKillListVo -> {
            SeckillRule seckillRule = JSON.parseObject(secKillListVo.getRoles(),SeckillRule.class);
            String goodsId = seckillRule.getGoodsId();
            goodsIds.add(goodsId);
        });
        //sku信息
        List<GoodsBaseVo> skuBasesByInSkuList = skuBaseService.getSkuBasesByInSkuList(goodsIds);

        activityList.forEach(activity -> {
            log.info("查询的活动-->{}", JSON.toJSONString(activity));
            //判断活动状态
            SeckillRule seckillRule = JSON.parseObject(activity.getRoles(),SeckillRule.class);
            // Stays -1 when dateType, or cycleType under dateType 3, matches none of the handled
            // values; the status check further down can still override it.
            Integer activityStatus = -1;
            Date startTime = activity.getStartTime();
            Date endTime = activity.getEndTime();
            //日期规则 1长期有效 2指定日期 3指定时间
            Integer dateType = seckillRule.getDateType();
            // The Integer is unboxed to compare with the int literal, so a null dateType in the
            // rule throws here.
            if(dateType == 1) {
                activityStatus = SecKillStatusEnum.ON_GOING.getValue();
            } else if(dateType == 2) {
                Date dbStartTime = activity.getStartTime();
                Date dbEndTime = activity.getEndTime();
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
                Boolean isOnGoing = DateTimeUtil.IsBetween(dbStartTime,dbEndTime,nowTime);
                if(isOnGoing) {
                    activityStatus = SecKillStatusEnum.ON_GOING.getValue();
                } else {
                    // Outside the fixed window the status depends on the side: now before start
                    // gives NOT_OPEN, anything else (after end) gives END.
                    if(nowTime.getTime() < dbStartTime.getTime()) {
                        activityStatus = SecKillStatusEnum.NOT_OPEN.getValue();
                    } else {
                        activityStatus = SecKillStatusEnum.END.getValue();
                    }
                }
            } else if(dateType == 3) {
                //指定时间
                Integer cycleType = seckillRule.getCycleType();
                Integer cycleValue = seckillRule.getCycleValue();
                // Day-of-month cycle: if today's day equals cycleValue the sale is on; otherwise
                // the shown start and end are replaced by the bounds of the next day with that
                // date, e.g. cycleValue 15 on the 10th shows the 15th.
                if(cycleType == 1) {
                    //设置号数 今日
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
                    Integer dayOfMonth = DateTimeUtil.getDayOfMonth(nowTime);
                    if(dayOfMonth.equals(cycleValue)) {
                        activityStatus = SecKillStatusEnum.ON_GOING.getValue();
                    } else {
                        //下次号数
                        activityStatus = SecKillStatusEnum.NOT_OPEN.getValue();
                        //取下次开启当天的起止时间
                        Date nextWeekday = DateTimeUtil.getNextMonthday(nowTime, cycleValue);
                        startTime = DateTimeUtil.getStartTimeOfDay(nextWeekday);
                        endTime = DateTimeUtil.getEndTimeOfDay(nextWeekday);
                    }
                } else if(cycleType == 2) {
                    //设置星期 判断是星期几
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
                    Integer week = DateTimeUtil.getWeek(nowTime);

                    // Weekly cycle works like the monthly one, but compares the weekday number
                    // from DateTimeUtil.getWeek with cycleValue and moves the shown times to the
                    // next matching weekday.
                    if(week.equals(cycleValue)) {
                        activityStatus = SecKillStatusEnum.ON_GOING.getValue();
                    } else {
                        //下次星期
                        activityStatus = SecKillStatusEnum.NOT_OPEN.getValue();
                        //取下次开启当天的起止时间
                        Date nextWeekday = DateTimeUtil.getNextWeekday(nowTime, cycleValue);
                        startTime = DateTimeUtil.getStartTimeOfDay(nextWeekday);
                        endTime = DateTimeUtil.getEndTimeOfDay(nextWeekday);
                    }
                }
            }
            // Activity status byte 2 is the only open state; any other value forces END whatever
            // the date rules decided.
            if(!Objects.equals(activity.getStatus(),new Byte("2"))){
                activityStatus = SecKillStatusEnum.END.getValue();
            }
            SecKillPageVo secKillPageVo = new SecKillPageVo();
            //判断库存情况 找到门店离当前最近的
            List<SeckillStock> seckillStockList = seckillRule.getSeckillStock();

            // AtomicReference holders let the lambda update the best shop and distance; the start
            // value 9999999 means only a shop closer than that can be chosen, and on equal
            // distance the first one found is kept.
            AtomicReference<SeckillStock> finalSeckillStock = new AtomicReference<>();
            //默认一千万
            AtomicReference<Double> finalDistance = new AtomicReference<>(9999999D);
            seckillStockList.forEach(seckillStock1 -> {
                //门店id
                ShopConfVo shopConf = baseShopService.getShopConf(seckillStock1.getShopId(), Double.parseDouble(lon), Double.parseDouble(lat));
                if (shopConf.getDistance() < finalDistance.get()) {
                    finalSeckillStock.set(seckillStock1);
                    finalDistance.set(shopConf.getDistance());
                }
            });
            SeckillStock seckillStock = finalSeckillStock.get();
            log.info("最终确定的seckillStock-->{}",JSON.toJSONString(seckillStock));
            // The whole stock hash of the chosen shop is handed to the page as-is, including
            // counts and limits.
            Map<String, String> seckillStockMap = RedisClientUtil.hgetAll("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId());

            // 匹配活动商品的SKU信息
            GoodsBaseVo goodsBaseVo = skuBasesByInSkuList.stream().filter(x -> x.getViewId().equals(seckillRule.getGoodsId())).findFirst().orElse(null);
            if (goodsBaseVo == null) {
                return;
            }
            // The SKU is looked up for the nearest shop only, so an activity with stock in other
            // shops is still dropped if that shop has no SKU.
            MSkuEntity mSkuEntity = mSkuService.getSkuListBySkuBaseViewId(seckillStock.getShopId(), seckillRule.getGoodsId());
            if(null != mSkuEntity) {
                //根据skuView找到SPU的View
                MSpuEntity mSpuEntity = mSpuService.getByView(mSkuEntity.getSpuId());
                String spuId = mSkuEntity.getSpuId();
                secKillPageVo.setSeckillStockMap(seckillStockMap);
                secKillPageVo.setShopId(seckillStock.getShopId());
                secKillPageVo.setSpuId(spuId);
                secKillPageVo.setGoodsBaseVo(goodsBaseVo);
                secKillPageVo.setStatus(activityStatus);
                secKillPageVo.setStartTime(startTime);
                secKillPageVo.setEndTime(endTime);
                secKillPageVo.setSeckillRule(seckillRule);
                secKillPageVo.setActivityId(activity.getId());
                secKillPageVo.setMultiSpecification(mSpuEntity.getMultiSpecification());
                secKillPageVos.add(secKillPageVo);
            }
        });
        return new Result(ReturnCodeEnum.SUCCEED, secKillPageVos);
    }

    /**
     * 用户购买接口
     * 校验活动状态、时间、库存、限购和参与人员，通过后取出令牌并存储秒杀信息
     */
    @Override
    public Result<String> kill(Long tenantId, Long userViewId, String goodsId, Integer num, Long activityId,Long shopId) {
        // Every rejection returns ERROR with a message and empty data, and all of them happen
        // before any Redis write, so a rejected call leaves tokens and counters untouched.
        log.info("进入秒杀接口，参数打印-->{},{},{},{},{},{}",tenantId,userViewId,goodsId,num,activityId,shopId);
        //先判断秒杀规则
        String activityStr = RedisClientUtil.get("ACTIVITY_INFO_" + activityId);
        MActivity activity = JSON.parseObject(activityStr, MActivity.class);
        log.info("查询到的秒杀活动信息->{}",JSON.toJSONString(activity));
        SeckillRule seckillRule = JSON.parseObject(activity.getRoles(),SeckillRule.class);
        log.info("查询到的秒杀活动规则信息->{}",JSON.toJSONString(seckillRule));
        //校验购买数量和活动商品
        if (num == null || num <= 0) {
            return new Result(ReturnCodeEnum.ERROR, "购买数量有误！", "");
        }
        if (!Objects.equals(goodsId, seckillRule.getGoodsId())) {
            return new Result(ReturnCodeEnum.ERROR, "商品不在活动范围内！", "");
        }
        //判断是否结束
        if(!activity.getStatus().equals(Byte.parseByte("2"))) {
            return new Result(ReturnCodeEnum.ERROR, "活动已关闭！",  "");
        }
        //日期规则 1长期有效 2指定日期 3指定时间
        Integer dateType = seckillRule.getDateType();
        // dateType 1 (long-term) has no time check here; only types 2 and 3 can reject.
        if(dateType == 2) {
            Date dbStartTime = activity.getStartTime();
            Date dbEndTime = activity.getEndTime();
            Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
            Boolean isOnGoing = DateTimeUtil.IsBetween(dbStartTime,dbEndTime,nowTime);
            if(!isOnGoing) {
                return new Result(ReturnCodeEnum.ERROR, "不在活动指定时间段内！", "");
            }
        } else if(dateType == 3) {
            //指定时间
            Integer cycleType = seckillRule.getCycleType();
            Integer cycleValue = seckillRule.getCycleValue();
            // A cycleType other than 1 or 2 passes without any time check.
            if(cycleType == 1) {
                //设置号数 今日
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
                Integer dayOfMonth = DateTimeUtil.getDayOfMonth(nowTime);
                if(!dayOfMonth.equals(cycleValue)) {
                    return new Result(ReturnCodeEnum.ERROR, "不在活动指定时间段内！", "");
                }
            } else if(cycleType == 2) {
                //设置星期 判断是星期几
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
                Integer week = DateTimeUtil.getWeek(nowTime);
                if(!week.equals(cycleValue)) {
                    return new Result(ReturnCodeEnum.ERROR, "不在活动指定时间段内！", "");
                }
            }
        }
        //找到指定门店的库存
        List<SeckillStock> seckillStockList = seckillRule.getSeckillStock();
        // The shop must appear in the rule's stock list; if it does not, Optional.get throws
        // NoSuchElementException instead of returning an error result.
        SeckillStock seckillStock = seckillStockList.stream().filter(x -> x.getShopId().equals(shopId)).findFirst().get();
        Map<String, String> seckillStockMap = RedisClientUtil.hgetAll("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId());
        log.info("查询到的秒杀活动库存信息->{}",JSON.toJSONString(seckillStockMap));
        //判断活动商品库存是否足够
        Long nowNum = Long.valueOf(seckillStockMap.get("NOW_NUM"));
        if (nowNum < num) {
            return new Result(ReturnCodeEnum.ERROR, "库存不足！", "");
        }
        // 获取活动限购信息
        String DAY_KILL_NUM_COUNT = "DAY_KILL_NUM_COUNT_" + activityId + "_" + shopId + DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd");
        String USER_KILL_NUM_COUNT = "USER_KILL_NUM_COUNT" + activityId + "_" + shopId + userViewId + DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd");
        String DAY_KILL_NUM = seckillStockMap.get("DAY_KILL_NUM");
        // The shop's daily limit applies only when the field is neither blank nor the literal text
        // "null". With a counter of 4, num 2 and limit 5, 4 + 2 > 5 rejects; with no counter yet,
        // num alone is compared with the limit.
        if (StringUtils.isNotBlank(DAY_KILL_NUM) && !"null".equals(DAY_KILL_NUM)) {
            Boolean exists = RedisClientUtil.exists(DAY_KILL_NUM_COUNT);
            if (exists) {
                String DAY_KILL_NUM_COUNT_STR = RedisClientUtil.get(DAY_KILL_NUM_COUNT);
                log.info("校验店铺每日秒杀---{}", DAY_KILL_NUM_COUNT_STR);
                if (Integer.valueOf(DAY_KILL_NUM_COUNT_STR) + num > Integer.valueOf(DAY_KILL_NUM)) {
                    log.info("店铺每日秒杀校验不通过");
                    return new Result(ReturnCodeEnum.ERROR, "商品有限购，不能购买更多了哦~", "");
                }
            } else {
                if (num > Integer.valueOf(DAY_KILL_NUM)) {
                    log.info("店铺每日秒杀校验不通过");
                    return new Result(ReturnCodeEnum.ERROR, "商品有限购，不能购买更多了哦~", "");
                }
            }
        }
        String USER_KILL_NUM = seckillStockMap.get("USER_KILL_NUM");
        // The per-user daily limit follows the same rules as the shop limit, using the user's own
        // dated counter.
        if (StringUtils.isNotBlank(USER_KILL_NUM) && !"null".equals(USER_KILL_NUM)) {
            Boolean exists = RedisClientUtil.exists(USER_KILL_NUM_COUNT);
            if (exists) {
                String USER_KILL_NUM_COUNT_STR = RedisClientUtil.get(USER_KILL_NUM_COUNT);
                log.info("校验用户每日秒杀---{}", USER_KILL_NUM_COUNT_STR);

                if (Integer.valueOf(USER_KILL_NUM_COUNT_STR) + num > Integer.valueOf(USER_KILL_NUM)) {
                    log.info("用户每日秒杀校验不通过");
                    return new Result(ReturnCodeEnum.ERROR, "商品有限购，不能购买更多了哦~", "");
                }
            } else {
                if (num > Integer.valueOf(USER_KILL_NUM)) {
                    log.info("用户每日秒杀校验不通过");
                    return new Result(ReturnCodeEnum.ERROR, "商品有限购，不能购买更多了哦~", "");
                }
            }

        }


        //判断人员是否满足条件 2指定标签用户 3指定人员
        Integer userType = seckillRule.getUserType();
        if(userType == 3) {
            //指定人员
            MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
            List<String> userIdList = seckillRule.getUserIdList();

            log.info("校验指定用户 userIdList-->{},userViewId-->{}",userIdList ,user.getId()+"");
            // Compares the user's internal id, as a string, with the rule's list, not the view id
            // passed in.
            Optional<String> first = userIdList.stream().filter(x -> x.equals(user.getId() + "")).findFirst();
            if(!first.isPresent()) {
                log.info("校验指定用户不通过");
                return new Result(ReturnCodeEnum.ERROR, "您暂不满足秒杀参与条件，具体可咨询客服~", "");
            }
        }
        if(userType == 2) {
            //指定标签用户
            List<String> userIdList = seckillRule.getUserIdList();
            MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
            // Tags are looked up for the user's phone number within the tenant, wrapped in a
            // one-element list.
            List<String> phone = new ArrayList<>();
            phone.add(user.getPhone());
            List<TagUser> tagUserList = tagUserService.getListByPhoneList(tenantId, phone);
            log.info("校验标签用户 userIdList-->{},tagUserList--->{}",JSON.toJSONString(userIdList),JSON.toJSONString(tagUserList));
            //判断用户标签是否符合
            if(null == tagUserList || tagUserList.size() == 0) {
                //不通过
                log.info("校验标签用户不通过");
                return new Result(ReturnCodeEnum.ERROR, "您暂不满足秒杀参与条件，具体可咨询客服~", "");
            } else {
                boolean valid = false;
                // Passes if any of the user's tag view ids equals any entry of the rule list; the
                // break only leaves the inner loop, but valid stays true once set.
                for (int i = 0; i < tagUserList.size(); i++) {
                    for (int i1 = 0; i1 < userIdList.size(); i1++) {
                        if (tagUserList.get(i).getTagViewId().equals(userIdList.get(i1))) {
                            valid = true;
                            break;
                        }
                    }
                }
                if(!valid) {
                    log.info("校验标签用户不通过");
                    return new Result(ReturnCodeEnum.ERROR, "您暂不满足秒杀参与条件，具体可咨询客服~", "");
                }
            }
        }


        // The Redis list for an activity and shop holds one token per purchasable unit.
        String keyPrefix = "SEC_KILL_" + activityId + "_" + shopId;
        log.info("进入秒杀接口，keyPrefix->{}",keyPrefix);

        //按购买数量取出令牌
        List<String> tokenAll = new ArrayList<>();
        // Pops one token per unit. If the list runs out partway, the tokens already taken are
        // pushed back last-first so the list head is restored in its first order, e.g. with num 3
        // and only a, b left, b then a are pushed and the list reads a, b again.
        for (int i = 0; i < num; i++) {
            String token = RedisClientUtil.lpop(keyPrefix);
            if(StringUtils.isBlank(token)) {
                //不能购买，已取出的令牌放回
                for (int j = tokenAll.size() - 1; j >= 0; j--) {
                    RedisClientUtil.lpush(keyPrefix, tokenAll.get(j));
                }
                return new Result(ReturnCodeEnum.ERROR, "库存不足！", "");
            } else {
                tokenAll.add(token);
            }
        }

        // The comma-joined tokens, e.g. "a,b", are both the order record key suffix and the value
        // returned to the caller.
        String tokenVo = String.join(",", tokenAll);
        log.info("获取到token--->{}",tokenVo);

        BigDecimal killPrice = seckillRule.getKillPrice();

        //存储秒杀信息
        SnowFlakeUtils.getId();
        SecKillOrderDto secKillOrderDto = new SecKillOrderDto();
        secKillOrderDto.setActivityId(activityId);
        secKillOrderDto.setGoodsId(goodsId);
        secKillOrderDto.setNum(num);
        secKillOrderDto.setUserId(userViewId+"");
        secKillOrderDto.setKillPrice(killPrice);
        secKillOrderDto.setActivityName(activity.getName());
        // The order record holds activity, goods, quantity, user view id, rule price and activity
        // name, stored under "SEC_KILL_ORDER_" plus the joined tokens.
        RedisClientUtil.set("SEC_KILL_ORDER_" + tokenVo, JSON.toJSONString(secKillOrderDto));

        //更新店铺和用户当日秒杀数量
        for (int i = 0; i < num; i++) {
            RedisClientUtil.incr(DAY_KILL_NUM_COUNT);
            RedisClientUtil.incr(USER_KILL_NUM_COUNT);
        }

        // On success the data is the joined token string that identifies the stored order record.
        return new Result(ReturnCodeEnum.SUCCEED,tokenVo );
    }

}
