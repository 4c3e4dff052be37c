/*
 * Runs a spend-or-quantity threshold promotion as a Spring bean. choice finds, for one SKU and
 * user, the newest running activity whose shops, audience, goods list and date rule all match.
 * calculation groups order goods by activity and picks a tier, or counts repeats of a single
 * threshold. It then adds up coupons, cash reduction, discount and gift records, caps the
 * reduction at the payable amount, and rewrites the goods' unit prices in place. giftRecord saves
 * the gift records, giveGiftSuccess deducts gift stock for an order, and getRefundGift works out
 * from the goods kept after a refund how many gifts must come back.
 */
package com.sellario.server.factory.activity.promotion.conditionpromotion;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.domain.GiveGoodsVo;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.ActivityGoods;
import com.sellario.domain.activity.FullReductionGive;
import com.sellario.domain.activity.FullReductionRule;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import com.sellario.domain.activity.MActivityUser;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.vo.GoodsCache2CDTO;
import com.sellario.server.dao.mapper.MActivityGiftGoodsMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityOrderGoodsMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MActivityUserMapper;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.vo.MActivityShopVo;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 满减
 */
@Component("FullReducePromotion")
public class FullReducePromotion extends ConditionPromotion {
    /**
     * Used only to log a mismatch between the requested and the apportioned reduction in
     * buildReduce2Goods2Reduce.
     */
    private static final Logger log = LoggerFactory.getLogger(FullReducePromotion.class);

    /**
     * Local mapper: choice reads candidate activities through it, and calculation reloads each
     * grouped activity by primary key.
     */
    @Autowired
    private MActivityMapper mActivityMapper;

    /**
     * Remote SKU lookup: choice and the special-discount path turn a SKU view id into its SPU id
     * through it.
     */
    @DubboReference
    private MSkuService mSkuService;

    /**
     * Remote SPU lookup that supplies the shop id and base SPU view id used to match shops and
     * goods lists.
     */
    @DubboReference
    private MSpuService mSpuService;

    /**
     * Returns the shops attached to an activity; choice drops an activity when the SKU's shop is
     * not among them.
     */
    @Autowired
    private MActivityShopMapper mActivityShopMapper;

    /**
     * Holds the activity-user links that are checked when a rule limits the audience.
     */
    @Autowired
    private MActivityUserMapper mActivityUserMapper;

    /**
     * Gift stock rows: calculation snapshots their nowNum into gift records, and giveGiftSuccess
     * writes back the reduced stock.
     */
    @Autowired
    private MActivityGiftGoodsMapper mActivityGiftGoodsMapper;

    /**
     * Gift-issue records: giftRecord inserts them, and giveGiftSuccess and getRefundGift read them
     * back by order id.
     */
    @Autowired
    private MActivityOrderGoodsMapper mActivityOrderGoodsMapper;

    /**
     * Supplies the base SKU view id of each order good; calculation joins these ids into the
     * goodsId stored on gift records.
     */
    @DubboReference
    private GoodsService goodsService;

    /**
     * Reads "skuid" and "majorUserId" from dataMap, resolves the SKU to its SPU for the shop id
     * and base SPU id, and tests every candidate activity in turn. When several match, assignment
     * keeps the one with the latest createTime. When none match, the result is a fresh MActivity
     * whose id is null, so callers must check getId before using it.
     */
    @Override
    public MActivity choice(Map dataMap) {
        String skuid = (String) dataMap.get("skuid");
        MSkuEntity mSkuEntity = mSkuService.getByViewId(skuid);
        String majorUserId = (String) dataMap.get("majorUserId");
        //找到满减活动
        MSpuEntity mSpuEntity = mSpuService.getByViewIdAllStatus(mSkuEntity.getSpuId());
        Long shopId = mSpuEntity.getShopId();
        String spuBaseViewId = mSpuEntity.getSpuBaseViewId();
        Long tenantId = mSkuEntity.getTenantId();
        // Candidates are limited to the SKU's tenant and to the fixed type and status codes passed
        // here; every later check only filters this list.
        List<MActivity> mActivities = mActivityMapper.selectByTypeAndStatus(6, 2, tenantId);
        MActivity finalMActivity = new MActivity();
        for (MActivity mActivity : mActivities) {
            //1、判断商品所在店铺是否参与活动
            List<MActivityShopVo> mActivityShop = mActivityShopMapper.getMActivityShop(mActivity.getId());
            // Each Long shop id is compared with equals through indexOf, so boxing does not affect
            // the match.
            List<Long> collect = mActivityShop.stream().map(x -> x.getShopId()).collect(Collectors.toList());
            int i = collect.indexOf(shopId);
            if (i == -1) {
                continue;
            }
            //2、商品、人群是否满足
            FullReductionRule fullReductionRule = JSON.parseObject(mActivity.getRoles(), FullReductionRule.class);
            Integer goodsType = fullReductionRule.getGoodsType();
            Integer userType = fullReductionRule.getUserType();
            // A rule without userType behaves like 1, which skips the audience check entirely.
            if (null == userType) {
                userType = 1;
            }
            // For an audience of 2, an anonymous caller (empty majorUserId) is rejected at once,
            // and a known user still needs a stored link row for this activity.
            if (userType == 2) {
                //2.1 若选择部分人群，则非会员或非活动人群无法参与活动
                if (!StringUtils.isNotEmpty(majorUserId)) {
                    continue;
                }
                Long activityId = mActivity.getId();
                MActivityUser mActivityUser = mActivityUserMapper.selectByActivityIdAndUserId(activityId, majorUserId);
                //若查出并无记录
                if (null == mActivityUser) {
                    continue;
                }
            }
            //3、若选择部分商品，判断此商品是否包含在活动商品内，并且是否是要排除商品；多个活动取最新创建的
            if (goodsType != 1) {
                List<String> goodsIds = fullReductionRule.getGoodsIds();
                boolean isOk = goodsfilter(goodsIds, spuBaseViewId, goodsType);
                if (!isOk) {
                    continue;
                }
            }
            //4、满足上述条件再判断当时是否在活动区间范围内
            Integer dateType = fullReductionRule.getDateType();
            //4.1 永久
            if (dateType == 1) {
                assignment(finalMActivity, mActivity);
                continue;
            }
            //4.2 固定区间
            if (dateType == 2) {
                Date dbStartTime = mActivity.getStartTime();
                Date dbEndTime = mActivity.getEndTime();
                // Today is formatted with a "yyyy-MM-dd" pattern and passed to
                // DateTimeUtil.IsBetween against the activity's stored start and end.
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                Boolean isOnGoing = DateTimeUtil.IsBetween(dbStartTime, dbEndTime, nowTime);
                if (isOnGoing) {
                    assignment(finalMActivity, mActivity);
                }
                continue;
            }
            //4.3 周期循环
            if (dateType == 3) {
                Integer cycleType = fullReductionRule.getCycleType();
                Integer cycleValue = fullReductionRule.getCycleValue();
                //4.3.1 若指定日期
                if (cycleType == 1) {
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                    Integer dayOfMonth = DateTimeUtil.getDayOfMonth(nowTime);
                    if (dayOfMonth.equals(cycleValue)) {
                        assignment(finalMActivity, mActivity);
                    }
                    continue;
                }
                //4.3.2 若指定周几
                if (cycleType == 2) {
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                    Integer week = DateTimeUtil.getWeek(nowTime);
                    if (week.equals(cycleValue)) {
                        assignment(finalMActivity, mActivity);
                    }
                }
            }
        }
        // Holds a property copy of the chosen activity, not the instance from the mapper list.
        return finalMActivity;
    }

    /**
     * goodsType 2 makes goodsIds an inclusion list: true only when spuBaseViewId is present. Any
     * other type reverses the test into an exclusion list. For example, with goodsIds [A, B] and
     * SPU C, type 2 returns false, and any other type returns true.
     */
    private boolean goodsfilter(List<String> goodsIds, String spuBaseViewId, Integer goodsType) {
        boolean flag = false;
        int i = goodsIds.indexOf(spuBaseViewId);
        if (i == -1) {
            if (goodsType == 2) {
                flag = false;
            } else {
                flag = true;
            }
        } else {
            if (goodsType == 2) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * The accumulator still has a null id until its first copy, so the first eligible activity is
     * always taken. After that, a candidate replaces it only when its createTime is strictly
     * later, so on a tie the earlier one in list order stays. Both createTime values must be
     * non-null once a copy exists.
     */
    private void assignment(MActivity finalMActivity, MActivity mActivity) {
        if (finalMActivity.getId() != null) {
            long finalTime = finalMActivity.getCreateTime().getTime();
            long thisTime = mActivity.getCreateTime().getTime();
            if ((thisTime - finalTime) > 0) {
                BeanUtils.copyProperties(mActivity, finalMActivity);
            }
        } else {
            BeanUtils.copyProperties(mActivity, finalMActivity);
        }
    }

    /**
     * 满减优惠计算
     * 1.若 折扣、减钱 同时存在时，按折扣取
     * 2.满减优惠金额不超过应付金额
     */
    @Override
    public List<PromotionGiveVo> calculation(OrderPrice orderPrice, List<PromotionGoodsVo> promotionGoodsVos) {
        // Each activity group is worked out on its own, and results exist only for groups that
        // give something. The goods in V are changed in place (unit prices, special-discount
        // marks, extra split lines) and then attached to the result, so callers see the discounted
        // prices.
        List<PromotionGiveVo> promotionGiveVoList = new ArrayList<>();
        //优惠分组
        Map<Long, List<PromotionGoodsVo>> collect = promotionGoodsVos.stream().collect(Collectors.groupingBy(PromotionGoodsVo::getActivityId));
        // The variables declared inside this lambda are fresh for each activity, so coupons,
        // reductions and gifts never leak between groups.
        collect.forEach((K, V) -> {
            //用于接值,去档
            FullReductionGive finalFullReductionGive = null;
            List<MActivityOrderGoodsEntity> mActivityOrderGoodsEntities = new ArrayList<>();
            //默认true,满减金额分摊到商品上；折扣时置为false
            boolean discountFlag = true;

            //优惠券
            Map<String, Integer> giveCoupons = new HashMap<>();
            //满减金额
            BigDecimal totalReduce = BigDecimal.ZERO;
            //商品总数量
            Integer totalNum = 0;
            //商品总金额
            BigDecimal totalPrice = new BigDecimal(0);
            //临时用于存储计算金额或数量
            BigDecimal total = new BigDecimal(0);
            //商品基础skuId拼接
            StringBuffer baseSkuIds = new StringBuffer();
            // Sums pieces and money over the group. For example, goods at 10.00 x 2 and 5.00 x 1
            // give totalNum 3 and totalPrice 25.00.
            for (PromotionGoodsVo promotionGoodsVo : V) {
                //获取商品基础skuId
                GoodsCache2CDTO goodsCache2CDTO = goodsService.getGoodsCache2CDTO(promotionGoodsVo.getGoodsId());
                String skuBaseViewId = goodsCache2CDTO.getSkuBaseViewId();
                baseSkuIds.append(skuBaseViewId + ",");
                //商品总数
                totalNum = totalNum + promotionGoodsVo.getNum();
                //商品总额
                totalPrice = totalPrice.add(promotionGoodsVo.getSalePrice().multiply(new BigDecimal(promotionGoodsVo.getNum())));
            }
            // Drops the trailing comma. V is never empty, so at least one id was appended;
            // getRefundGift later matches kept goods against this joined string.
            String baseSkuIdsStr = baseSkuIds.substring(0, baseSkuIds.length() - 1);
            // The activity is reloaded by id, so the rule used here is the stored one, not the
            // object returned by choice.
            MActivity mActivity = mActivityMapper.selectByPrimaryKey(K);
            FullReductionRule fullReductionRule = JSON.parseObject(mActivity.getRoles(), FullReductionRule.class);

            List<FullReductionGive> fullReductionGiveList = fullReductionRule.getFullReductionGiveList();
            //按金额或数量
            Integer fullReductionType = fullReductionRule.getFullReductionType();
            // fullReductionType 1 measures thresholds in money; any other value measures them in
            // pieces.
            if (fullReductionType == 1) {
                total = totalPrice;
            } else {
                total = new BigDecimal(totalNum);
            }

            //梯度
            Integer giveType = fullReductionRule.getGiveType();
            //梯度满减
            if (giveType == 1) {
                for (FullReductionGive fullReductionGive : fullReductionGiveList) {
                    BigDecimal calcFull = fullReductionGive.getFull();
                    //大于等于
                    if (total.compareTo(calcFull) > -1) {
                        finalFullReductionGive = fullReductionGive;
                    }
                }
                //找到了此档位, 开始分发礼物
                if (null != finalFullReductionGive) {
                    //**** 1.优惠券处理
                    Integer isGiveCoupon = finalFullReductionGive.getIsGiveCoupon();
                    // Coupon counts are merged by coupon id, adding counts when an id is already
                    // present.
                    if (isGiveCoupon == 1) {
                        Map<String, Integer> giveCouponIds = finalFullReductionGive.getGiveCouponIds();
                        giveCouponIds.forEach((id, num) -> {
                            if (giveCoupons.containsKey(id)) {
                                giveCoupons.put(id, giveCoupons.get(id) + num);
                            } else {
                                giveCoupons.put(id, num);
                            }
                        });
                    }

                    //**** 4. 加入 直降金额
                    Integer isReduce = finalFullReductionGive.getIsReduce();
                    // In tier mode the cash reduction applies once, however far the total passes
                    // the threshold.
                    if (null != isReduce && isReduce == 1) {
                        totalReduce = totalReduce.add(finalFullReductionGive.getReduce());
                    }

                    //**** 6. 计算折扣
                    Integer isDiscount = finalFullReductionGive.getIsDiscount();
                    // A discount tier sets unit prices itself through buildReduce2Goods2Discount,
                    // so discountFlag turns off the later proportional spread.
                    if (null != isDiscount && isDiscount == 1) {
                        //直接将默认全场折扣置为false,表示不分发剩余金额
                        discountFlag = false;
                        // Single-element arrays let the lambdas below build up totals, because
                        // captured locals must stay effectively final.
                        BigDecimal[] totalSpecialReduce = {new BigDecimal(0)};
                        //处理精品店里的特价商品  （商品原价*折扣）因此，这部分商品需要从商品总金额中扣除，不再参与满减（不会产生重复优惠）
                        Map<String, BigDecimal> specialDiscountMap = finalFullReductionGive.getSpecialDiscountMap();
                        // Goods whose base SPU id is a key of specialDiscountMap get that key's
                        // rate instead of the tier rate. Their whole line value is taken out of
                        // totalPrice, and they are marked with remark 1 so
                        // buildReduce2Goods2Discount skips them. For example, 80.00 x 2 at rate
                        // 7.5 becomes a unit price of 60.00, saves 40.00, and removes 160.00 from
                        // totalPrice.
                        if (null != specialDiscountMap && specialDiscountMap.size() > 0) {
                            BigDecimal[] specialPrice = {new BigDecimal(0)};
                            V.forEach(x -> {
                                MSkuEntity mSkuEntity = mSkuService.getByViewId(x.getGoodsId());
                                MSpuEntity mSpuEntity = mSpuService.getByView(mSkuEntity.getSpuId());
                                String spuBaseViewId = mSpuEntity.getSpuBaseViewId();
                                specialDiscountMap.forEach((skuId, discount) -> {
                                    if (skuId.equals(spuBaseViewId)) {
                                        BigDecimal oldPrice = x.getSalePrice();
                                        specialPrice[0] = specialPrice[0].add(x.getSalePrice().multiply(BigDecimal.valueOf(x.getNum())));
                                        //设置备注信息
                                        x.setSpecialDiscountRemark(1);
                                        x.setSpecialDiscount(discount);
                                        //重新计算分摊单价（此处对单价进行计算）
                                        BigDecimal prePrice = x.getSalePrice().multiply(discount.multiply(new BigDecimal(0.1))).setScale(2, RoundingMode.HALF_DOWN);
                                        x.setSalePrice(prePrice);


                                        BigDecimal specialReduce = oldPrice.subtract(prePrice).multiply(BigDecimal.valueOf(x.getNum()));
                                        totalSpecialReduce[0] = totalSpecialReduce[0].add(specialReduce);
                                    }
                                });
                            });
                            //处理整体金额，将这部分金额去出；参与特价的商品不再参与满减
                            totalPrice = totalPrice.subtract(specialPrice[0]);
                        }


                        // Reassigning here, rather than adding, replaces any cash reduction added
                        // above. The rate is divided by 10 to three places, then the discounted
                        // total is rounded to cents. For example, 25.00 at 8.5 gives 0.850, then
                        // 21.25, so the reduction is 3.75.
                        totalReduce = totalPrice.subtract(totalPrice.multiply(finalFullReductionGive.getDiscount().divide(new BigDecimal(10), 3, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP));
                        // Only the ordinary-goods reduction is spread onto unit prices. The
                        // special-discount savings were already written into the prices, so they
                        // are added to the reported total only afterwards.
                        buildReduce2Goods2Discount(V, totalReduce,finalFullReductionGive.getDiscount());
                        totalReduce = totalReduce.add(totalSpecialReduce[0]);
                    }


                    //**** 5. 处理赠品，及库存扣除
                    Integer isGiveGift = finalFullReductionGive.getIsGiveGift();
                    // For each enabled gift, the stock row is loaded and a record is built. The
                    // record keeps the current stock snapshot, the tier's view id, the joined base
                    // SKU ids, and one onceNum, since tier mode gives the gift once per order.
                    if (null != isGiveGift && isGiveGift == 1) {
                        List<GiveGoodsVo> giveGoodsVos = finalFullReductionGive.getGiveGoodsVos();
                        FullReductionGive finalFullReductionGive1 = finalFullReductionGive;
                        giveGoodsVos.forEach(x -> {
                            //如果还是启用的才继续分发
                            Integer status = x.getStatus();
                            if (status == 1) {
                                //获取赠送的具体商品库存
                                String viewId = x.getViewId();
                                MActivityGiftGoodsEntity mActivityGiftGoodsEntity = mActivityGiftGoodsMapper.selectByViewId(viewId);
                                BigDecimal nowNum = mActivityGiftGoodsEntity.getNowNum();
                                BigDecimal onceNum = mActivityGiftGoodsEntity.getOnceNum();
                                BigDecimal giveTotalNum = mActivityGiftGoodsEntity.getTotalNum();
                                MActivityOrderGoodsEntity mActivityOrderGoodsEntity = new MActivityOrderGoodsEntity();
                                mActivityOrderGoodsEntity.setViewId(SnowFlakeUtils.getId());
                                mActivityOrderGoodsEntity.setActivityId(K);
                                mActivityOrderGoodsEntity.setRuleId(finalFullReductionGive1.getViewId());
                                mActivityOrderGoodsEntity.setGiveViewId(mActivityGiftGoodsEntity.getViewId());
                                //此时记录下目前的库存（用于退单时库存回退）
                                mActivityOrderGoodsEntity.setNowNum(nowNum);
                                // Roles is already a JSON string, so toJSONString wraps it in
                                // quotes and escapes it. giftRecord removes that wrapping before
                                // inserting.
                                mActivityOrderGoodsEntity.setRule(JSON.toJSONString(mActivity.getRoles()));
                                mActivityOrderGoodsEntity.setFullReduce(JSON.toJSONString(finalFullReductionGive1));
                                mActivityOrderGoodsEntity.setTenantId(mActivity.getTenantId());
                                mActivityOrderGoodsEntity.setType(fullReductionRule.getGiveType());
                                mActivityOrderGoodsEntity.setOrderId("");
                                mActivityOrderGoodsEntity.setGoodsId(baseSkuIdsStr);
                                //赠品商品id
                                mActivityOrderGoodsEntity.setGiveGoodsId(x.getGoodsId());
                                //赠送一次数量
                                mActivityOrderGoodsEntity.setGiveGoodsNum(onceNum);
                                //赠送总数量
                                mActivityOrderGoodsEntity.setTotalNum(giveTotalNum);
                                mActivityOrderGoodsEntities.add(mActivityOrderGoodsEntity);
                            }
                        });
                    }
                }
            }//阶梯满减
            else {
                // The repeating mode reads only the first rule entry. frequency is how many whole
                // thresholds fit: threshold 100 and total 350 give 3.
                finalFullReductionGive = fullReductionGiveList.get(0);
                BigDecimal calcFull = finalFullReductionGive.getFull();
                if (total.compareTo(calcFull) > -1) {
                    BigDecimal divide = total.divide(calcFull, 0, RoundingMode.DOWN);
                    int frequency = divide.intValue();
                    //**** 1.优惠券处理
                    Integer isGiveCoupon = finalFullReductionGive.getIsGiveCoupon();
                    // The coupon map is merged frequency times, so every count is multiplied by
                    // the number of thresholds reached.
                    if (isGiveCoupon == 1) {
                        Map<String, Integer> giveCouponIds = finalFullReductionGive.getGiveCouponIds();
                        for (int i = 0; i < frequency; i++) {
                            giveCouponIds.forEach((id, num) -> {
                                if (giveCoupons.containsKey(id)) {
                                    giveCoupons.put(id, giveCoupons.get(id) + num);
                                } else {
                                    giveCoupons.put(id, num);
                                }
                            });
                        }

                    }


                    //**** 3. 处理赠品，及库存扣除
                    Integer isGiveGift = finalFullReductionGive.getIsGiveGift();
                    // Same record layout as in tier mode, but roles is stored raw and the gift
                    // quantity is onceNum x frequency. findRefundGift uses that product to work
                    // out partial returns.
                    if (null != isGiveGift && isGiveGift == 1) {
                        List<GiveGoodsVo> giveGoodsVos = finalFullReductionGive.getGiveGoodsVos();
                        FullReductionGive finalFullReductionGive2 = finalFullReductionGive;
                        giveGoodsVos.forEach(x -> {
                            //如果还是启用的才继续分发
                            Integer status = x.getStatus();
                            if (status == 1) {
                                //获取赠送的具体商品库存
                                String viewId = x.getViewId();
                                MActivityGiftGoodsEntity mActivityGiftGoodsEntity = mActivityGiftGoodsMapper.selectByViewId(viewId);
                                BigDecimal nowNum = mActivityGiftGoodsEntity.getNowNum();
                                BigDecimal onceNum = mActivityGiftGoodsEntity.getOnceNum();
                                BigDecimal giveTotalNum = mActivityGiftGoodsEntity.getTotalNum();
                                MActivityOrderGoodsEntity mActivityOrderGoodsEntity = new MActivityOrderGoodsEntity();
                                mActivityOrderGoodsEntity.setViewId(SnowFlakeUtils.getId());
                                mActivityOrderGoodsEntity.setActivityId(K);
                                mActivityOrderGoodsEntity.setRuleId(finalFullReductionGive2.getViewId());
                                mActivityOrderGoodsEntity.setGiveViewId(mActivityGiftGoodsEntity.getViewId());
                                //此时记录下目前的库存（用于退单时库存回退）
                                mActivityOrderGoodsEntity.setNowNum(nowNum);
                                mActivityOrderGoodsEntity.setRule(mActivity.getRoles());
                                mActivityOrderGoodsEntity.setTenantId(mActivity.getTenantId());
                                mActivityOrderGoodsEntity.setFullReduce(JSON.toJSONString(finalFullReductionGive2));
                                mActivityOrderGoodsEntity.setType(fullReductionRule.getGiveType());
                                mActivityOrderGoodsEntity.setOrderId("");
                                mActivityOrderGoodsEntity.setGoodsId(baseSkuIdsStr);
                                //赠品商品id
                                mActivityOrderGoodsEntity.setGiveGoodsId(x.getGoodsId());
                                //赠送数量（一次数量*满足次数）
                                mActivityOrderGoodsEntity.setGiveGoodsNum(onceNum.multiply(new BigDecimal(frequency)));
                                //赠送总数量
                                mActivityOrderGoodsEntity.setTotalNum(giveTotalNum);
                                mActivityOrderGoodsEntities.add(mActivityOrderGoodsEntity);
                            }
                        });
                    }

                    //**** 4. 减钱
                    Integer isReduce = finalFullReductionGive.getIsReduce();
                    // The cash reduction is added once per threshold reached: reduce 20 with
                    // frequency 3 gives 60.
                    if (null != isReduce && isReduce == 1) {
                        for (int i = 0; i < frequency; i++) {
                            totalReduce = totalReduce.add(finalFullReductionGive.getReduce());
                        }
                    }


                    //**** 6. 计算折扣（阶梯满减不支持折扣）

                }
            }

            //判断这个必填项是否为空
            if (giveCoupons.isEmpty()
                    && totalReduce.compareTo(BigDecimal.ZERO) == 0
                    && CollectionUtils.isEmpty(mActivityOrderGoodsEntities)) {

            } else {
                // A result is built only when there is at least one coupon, a non-zero reduction
                // or a gift record; otherwise the group is left out.
                PromotionGiveVo promotionGiveVo = new PromotionGiveVo();
                promotionGiveVo.setActivityId(K);
                promotionGiveVo.setActivityName(mActivity.getName());
                promotionGiveVo.setGiveCoupons(giveCoupons);


                //满减金额不超过应付金额
                BigDecimal shouldPayPrice = orderPrice.getShouldPayPrice();
                // The cap compares against the order's whole shouldPayPrice. A reduction of 60
                // against 45 payable becomes 45, and that capped figure is what gets spread.
                if(totalReduce.compareTo(shouldPayPrice) == 1) {
                    promotionGiveVo.setReduce(shouldPayPrice);
                    totalReduce = shouldPayPrice;
                }else {
                    promotionGiveVo.setReduce(totalReduce);
                }

                //将减少的金额，分摊到参与满减商品上
                if (discountFlag) {
                    // Runs only when no discount tier applied, because the discount path has
                    // already set the unit prices.
                    buildReduce2Goods2Reduce(V, totalReduce);
                }

                // V may now hold extra one-piece lines split off during apportionment, and those
                // extra lines carry promotionRemark 0.
                promotionGiveVo.setPromotionGoodsVoList(V);
                promotionGiveVo.setGiveGoods(mActivityOrderGoodsEntities);
                promotionGiveVo.setMActivity(mActivity);
                promotionGiveVo.setFullReductionGive(finalFullReductionGive);
                promotionGiveVoList.add(promotionGiveVo);
            }
        });
        return promotionGiveVoList;
    }

    /**
     * 记录赠品发放，赠送数量不超过当前库存时入库
     */
    @Override
    public void giftRecord(Map<Long, List<MActivityOrderGoodsEntity>> giveMap) {
        // A record is inserted only when its gift quantity is no more than the stock snapshot
        // taken during calculation; any other record is skipped without notice. The rule text is
        // unescaped, and the surrounding quotes added in tier mode are stripped, so a stored value
        // like "{\"a\":1}" becomes {"a":1}, which findRefundGift can parse.
        giveMap.forEach((k, v) -> {
            v.forEach(x -> {
                if (x.getGiveGoodsNum().compareTo(x.getNowNum()) <= 0) {
                    String s = StringEscapeUtils.unescapeJavaScript(x.getRule());
                    if (!s.startsWith("\"")) {
                        x.setRule(s);
                    } else {
                        String substring = s.substring(1);
                        String substring1 = substring.substring(0, substring.length() - 1);
                        x.setRule(substring1);
                    }
                    mActivityOrderGoodsMapper.insertSelective(x);
                }
            });
        });

    }

    /**
     * Subtracts each record's gift quantity from the gift row's current stock rather than from the
     * snapshot on the record. Every call subtracts again, so it has to run once per order.
     */
    @Override
    public void giveGiftSuccess(String orderId) {
        List<MActivityOrderGoodsEntity> mActivityOrderGoodsEntities = mActivityOrderGoodsMapper.selectByOrderId(orderId);
        if (CollectionUtils.isNotEmpty(mActivityOrderGoodsEntities)) {
            mActivityOrderGoodsEntities.forEach(x -> {
                String giftViewId = x.getGiveViewId();
                MActivityGiftGoodsEntity mActivityGiftGoodsEntity = mActivityGiftGoodsMapper.selectByViewId(giftViewId);
                mActivityGiftGoodsEntity.setNowNum(mActivityGiftGoodsEntity.getNowNum().subtract(x.getGiveGoodsNum()));
                mActivityGiftGoodsMapper.updateByPrimaryKeySelective(mActivityGiftGoodsEntity);
            });
        }
    }

    /**
     * Records are read by order id. Each record gets the kept goods whose goodsId appears inside
     * its comma-joined base SKU string, keyed by the record's view id. findRefundGift then works
     * out each record separately. Results are joined without merging, so the same gift goods id
     * can appear more than once.
     */
    @Override
    public Result<List<ActivityGoods>> getRefundGift(String orderId, List<ActivityGoods> notRefundGoods) {
        //1.获取此单号关联的满减商品数据
        List<MActivityOrderGoodsEntity> mActivityOrderGoodsEntityList = mActivityOrderGoodsMapper.selectByOrderId(orderId);
        Map<String, List<ActivityGoods>> notRefundMap = new HashMap<>();
        //最终返回
        List<ActivityGoods> returnList = new ArrayList<>();
        //2.分类未退款商品，依据满减活动分组（此处需要考虑多次满减活动）
        mActivityOrderGoodsEntityList.forEach(x -> {
            //每单活动未退商品分装
            List<ActivityGoods> goodsVoList = new ArrayList<>();
            notRefundGoods.forEach(y -> {
                if (x.getGoodsId().contains(y.getGoodsId())) {
                    goodsVoList.add(y);
                }
            });
            notRefundMap.put(x.getViewId(), goodsVoList);
        });

        //退单不同活动
        notRefundMap.forEach((k, v) -> {
            // Every key came from this same list, so the lookup always finds its record.
            MActivityOrderGoodsEntity mActivityOrderGoodsEntity = mActivityOrderGoodsEntityList.stream().filter(x -> x.getViewId().equals(k)).findFirst().get();
            //3.以活动为单位，梳理剩余商品，装进入参数里
            List<ActivityGoods> refundGift = findRefundGift(mActivityOrderGoodsEntity, v);
            returnList.addAll(refundGift);
        });


        return new Result(ReturnCodeEnum.SUCCEED, returnList);
    }

    /**
     * 找到应退赠品
     */
    private List<ActivityGoods> findRefundGift(MActivityOrderGoodsEntity mActivityOrderGoodsEntity, List<ActivityGoods> goodsList) {
        //将需要退款的商品，封装成list
        List<ActivityGoods> refundGiftList = new ArrayList<>();
        // type holds the giveType stored during calculation, and both JSON fields are parsed back.
        // This relies on giftRecord having normalised the rule text. The totals use price x num of
        // the kept goods and follow the same money-or-pieces rule used at order time.
        Integer type = mActivityOrderGoodsEntity.getType();
        //规则详情
        String rule = mActivityOrderGoodsEntity.getRule();
        //满减情况下的赠送数量数据
        String fullReduce = mActivityOrderGoodsEntity.getFullReduce();
        FullReductionGive fullReductionGive = JSON.parseObject(fullReduce, FullReductionGive.class);
        FullReductionRule fullReductionRule = JSON.parseObject(rule, FullReductionRule.class);
        //总量
        BigDecimal totalNum = BigDecimal.ZERO;
        //商品总金额
        BigDecimal totalPrice = new BigDecimal(0);
        //临时用于计算金额或数量
        BigDecimal total = new BigDecimal(0);
        for (ActivityGoods goodsVo : goodsList) {
            totalNum = totalNum.add(goodsVo.getNum());
            totalPrice = totalPrice.add(goodsVo.getPrice().multiply(goodsVo.getNum()));
        }

        if (fullReductionRule.getFullReductionType() == 1) {
            total = totalPrice;
        } else {
            total = totalNum;
        }
        //梯度满减
        if (type == 1) {
            // Tier mode: if the kept goods fall below the tier's threshold, the whole recorded
            // gift quantity is returned; otherwise nothing is. For example, with threshold 200 and
            // 150 kept, the full quantity comes back.
            BigDecimal full = fullReductionGive.getFull();
            if (total.compareTo(full) < 0) {
                String giveGoodsId = mActivityOrderGoodsEntity.getGiveGoodsId();
                BigDecimal giveGoodsNum = mActivityOrderGoodsEntity.getGiveGoodsNum();
                Optional<ActivityGoods> first = refundGiftList.stream().filter(x -> x.getGoodsId().equals(giveGoodsId)).findFirst();
                if (first.isPresent()) {
                    ActivityGoods activityGoods = first.get();
                    activityGoods.setNum(giveGoodsNum.add(activityGoods.getNum()));
                } else {
                    ActivityGoods goodsVo = new ActivityGoods();
                    goodsVo.setGoodsId(giveGoodsId);
                    goodsVo.setNum(giveGoodsNum);
                    refundGiftList.add(goodsVo);
                }
            }
        }//阶梯满减
        else {
            // Repeating mode: while the threshold is still reached, only the excess comes back.
            // For example, 3 recorded with onceNum 1, threshold 100 and 180 kept gives frequency
            // 1, so 2 are returned. Below the threshold, everything recorded is returned.
            BigDecimal calcFull = fullReductionGive.getFull();
            List<GiveGoodsVo> giveGoodsVos = fullReductionGive.getGiveGoodsVos();
            //大于等于(不满足时赠品全退)
            if (total.compareTo(calcFull) > -1) {
                BigDecimal divide = total.divide(calcFull, 0, RoundingMode.DOWN);
                int frequency = divide.intValue();
                String giveGoodsId = mActivityOrderGoodsEntity.getGiveGoodsId();
                // The gift's onceNum is read from the rule tier saved on the record, not from the
                // gift stock row.
                GiveGoodsVo giveGoodsVo = giveGoodsVos.stream().filter(x -> x.getGoodsId().equals(giveGoodsId)).findFirst().get();
                BigDecimal nowGiveNum = giveGoodsVo.getOnceNum().multiply(new BigDecimal(frequency));
                BigDecimal giveGoodsNum = mActivityOrderGoodsEntity.getGiveGoodsNum();
                BigDecimal refundNum = giveGoodsNum.subtract(nowGiveNum);
                Optional<ActivityGoods> first = refundGiftList.stream().filter(x -> x.getGoodsId().equals(giveGoodsId)).findFirst();
                if (first.isPresent()) {
                    ActivityGoods activityGoods = first.get();
                    activityGoods.setNum(activityGoods.getNum().add(refundNum));
                } else {
                    ActivityGoods goodsVo = new ActivityGoods();
                    goodsVo.setGoodsId(giveGoodsId);
                    goodsVo.setNum(refundNum);
                    refundGiftList.add(goodsVo);
                }
            } else {
                String giveGoodsId = mActivityOrderGoodsEntity.getGiveGoodsId();
                BigDecimal giveGoodsNum = mActivityOrderGoodsEntity.getGiveGoodsNum();
                Optional<ActivityGoods> first = refundGiftList.stream().filter(x -> x.getGoodsId().equals(giveGoodsId)).findFirst();
                if (first.isPresent()) {
                    ActivityGoods activityGoods = first.get();
                    activityGoods.setNum(giveGoodsNum.add(activityGoods.getNum()));
                } else {
                    ActivityGoods goodsVo = new ActivityGoods();
                    goodsVo.setGoodsId(giveGoodsId);
                    goodsVo.setNum(giveGoodsNum);
                    refundGiftList.add(goodsVo);
                }
            }
        }
        return refundGiftList;
    }

    /**
     * 满减分摊
     */
    private void buildReduce2Goods2Reduce(List<PromotionGoodsVo> promotionGoodsVoList, BigDecimal discountPrice) {
        // Each good's unit price is cut by discountPrice x its per-unit ratio, rounded down to
        // cents, and the cut x num is summed. At the last element, any shortfall is moved onto
        // that element. For example, 10.00 x 3 with a reduction of 10.00 has ratio 0.33, giving a
        // cut of 3.30 each and 9.90 in total. That line keeps 2 pieces at 6.70, and a new
        // one-piece line at 6.60 takes the missing 0.10.
        Map<String, BigDecimal> resultMap = buildGoodsProportion(promotionGoodsVoList);
        //用于校验计算价格与实付是否一致
        BigDecimal[] afterDistributionPrice = {BigDecimal.ZERO};
        for (int i = 0; i < promotionGoodsVoList.size(); i++) {
            //分配优惠金额,保留两位小数，向下取
            BigDecimal reducePrice = discountPrice.multiply(resultMap.get(promotionGoodsVoList.get(i).getGoodsId())).setScale(2, BigDecimal.ROUND_DOWN);
            promotionGoodsVoList.get(i).setSalePrice(promotionGoodsVoList.get(i).getSalePrice().subtract(reducePrice));

            afterDistributionPrice[0] = afterDistributionPrice[0].add(reducePrice.multiply(BigDecimal.valueOf(promotionGoodsVoList.get(i).getNum())));

            //全部分配完毕后开始校验
            if (i == promotionGoodsVoList.size() - 1) {
                if (discountPrice.compareTo(afterDistributionPrice[0]) != 0) {
                    //说明计算有出入
                    log.info("价格有问题，需要补偿，discountPrice-->{},afterDistributionPrice-->{}", discountPrice, afterDistributionPrice[0]);
                    BigDecimal subtract = discountPrice.subtract(afterDistributionPrice[0]);
                    if (promotionGoodsVoList.get(i).getNum() > 1) {
                        //如果最后一个元素多件，则拆分一份出来计算
                        promotionGoodsVoList.get(i).setNum(promotionGoodsVoList.get(i).getNum() - 1);


                        PromotionGoodsVo goodsVo = new PromotionGoodsVo();
                        BeanUtils.copyProperties(promotionGoodsVoList.get(i), goodsVo);
                        goodsVo.setNum(1);
                        goodsVo.setSalePrice(goodsVo.getSalePrice().subtract(subtract));
                        //拆分出不参与满减
                        goodsVo.setPromotionRemark(0);
                        goodsVo.setViewId(SnowFlakeUtils.getId());


                        promotionGoodsVoList.add(goodsVo);
                    } else {
                        //如果是单件则直接调整
                        promotionGoodsVoList.get(i).setSalePrice(promotionGoodsVoList.get(i).getSalePrice().subtract(subtract));
                    }
                }

                // The break stops the loop before it reaches the line appended during the split,
                // since size() has grown.
                break;
            }

        }
    }


    /**
     * The rate becomes a three-place multiplier, so 8.5 gives 0.850. Ordinary goods are repriced
     * at three places, then sorted by whether the third decimal is 0 before the price is stored at
     * two places. For example, 10.00 gives 8.500 and saves 1.50, while 19.99 gives 16.991 and is
     * stored as 16.99. Any gap from totalReduce is taken off one piece split from a multi-piece
     * line in the non-zero group; if there is none, it is taken off the first list element's unit
     * price.
     */
    private void buildReduce2Goods2Discount(List<PromotionGoodsVo> promotionGoodsVoList, BigDecimal totalReduce,BigDecimal oldDiscount) {
        BigDecimal discount = oldDiscount.multiply(new BigDecimal(0.1)).setScale(3, RoundingMode.HALF_UP);
        List<PromotionGoodsVo> twoDecimalList = new ArrayList<>();
        List<PromotionGoodsVo> noTwoDecimalList = new ArrayList<>();
        BigDecimal[] totalPrice = {new BigDecimal(0)};
        //计算单价减钱额及总优惠额
        promotionGoodsVoList.forEach(x -> {
            //特价商品的金额已单独扣除，此处跳过
            if (x.getSpecialDiscountRemark() == 0) {
                BigDecimal oldPrice = x.getSalePrice();
                //重新计算分摊单价
                BigDecimal prePrice = x.getSalePrice().multiply(discount).setScale(3, RoundingMode.HALF_DOWN);
                String temp = prePrice.toString();
                String lastChar = temp.substring(temp.length() - 1, temp.length());
                if (lastChar.equals("0")) {
                    x.setSalePrice(prePrice.setScale(2, RoundingMode.HALF_DOWN));
                    twoDecimalList.add(x);
                } else {
                    x.setSalePrice(prePrice.setScale(2, RoundingMode.HALF_DOWN));
                    noTwoDecimalList.add(x);
                }

                //统计此单为直接减少金额
                BigDecimal subtract1 = oldPrice.subtract(prePrice.setScale(2, RoundingMode.HALF_DOWN));

                BigDecimal multiply = subtract1.multiply(BigDecimal.valueOf(x.getNum()));
                totalPrice[0] = totalPrice[0].add(multiply);
            }
        });

        //经过上面处理，单价和优惠总额已算出来，只需找到适合的商品，将多的金额扣除即可
        if (totalReduce.compareTo(totalPrice[0]) != 0) {
            //说明计算有出入需要补偿

            //差异补偿
            BigDecimal subtract = totalReduce.subtract(totalPrice[0]);

            //1、优先找未保留两位小数的元素，若有多件，则拆分处理（只有一条）
            boolean present = noTwoDecimalList.stream().filter(x -> x.getNum() > 1).findFirst().isPresent();
            if (present) {
                PromotionGoodsVo promotionGoodsVo = noTwoDecimalList.stream().filter(x -> x.getNum() > 1).findFirst().get();
                promotionGoodsVo.setNum(promotionGoodsVo.getNum() - 1);
                PromotionGoodsVo newPromotionGoodsVo = new PromotionGoodsVo();
                BeanUtils.copyProperties(promotionGoodsVo, newPromotionGoodsVo);
                newPromotionGoodsVo.setNum(1);
                //拆分出不参与满减
                newPromotionGoodsVo.setPromotionRemark(0);
                newPromotionGoodsVo.setSalePrice(newPromotionGoodsVo.getSalePrice().subtract(subtract));

                newPromotionGoodsVo.setViewId(SnowFlakeUtils.getId());
                promotionGoodsVoList.add(newPromotionGoodsVo);

            } else {
                //2、否则直接在第一件商品上调整差额
                promotionGoodsVoList.get(0).setSalePrice(promotionGoodsVoList.get(0).getSalePrice().subtract(subtract));
            }

        }

    }


    /**
     * 计算商品金额占比
     */
    private Map<String, BigDecimal> buildGoodsProportion(List<PromotionGoodsVo> promotionGoodsVoList) {
        // Each value is a unit price divided by the group's total line value, to two places. With
        // 10.00 x 3 and 20.00 x 1 the total is 50, giving 0.20 and 0.40, so multiplying by num in
        // the caller gives line shares of 0.60 and 0.40. The map also holds the total under the
        // key "totalPrice".
        BigDecimal[] totalPrice = {BigDecimal.ZERO};
        Map<String, BigDecimal> resultMap = new HashMap<>();
        //计算商品总金额
        promotionGoodsVoList.forEach(x -> {
            BigDecimal price = x.getSalePrice().multiply(BigDecimal.valueOf(x.getNum()));
            totalPrice[0] = totalPrice[0].add(price);
        });
        resultMap.put("totalPrice", totalPrice[0]);
        //计算价格分摊从而获取占比

        promotionGoodsVoList.forEach(x -> {
            BigDecimal salePrice = x.getSalePrice();
            BigDecimal divide = salePrice.divide(totalPrice[0], 2, RoundingMode.HALF_DOWN);
            resultMap.put(x.getGoodsId(), divide);
        });
        return resultMap;
    }

}
