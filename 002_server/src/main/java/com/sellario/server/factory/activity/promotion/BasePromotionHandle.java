/*
 * Picks and prices promotional activities for one promotion type by handing each activity type to
 * a BasePromotion strategy obtained from BasePromotionFactory. choicePromotion asks every strategy
 * for a candidate activity and keeps the one whose activity type comes first in the weight-ordered
 * list. calculate runs each strategy over the goods grouped under its activity type and sums the
 * reductions. The private helpers spread a reduction across goods by price share, changing sale
 * prices in place.
 */
package com.sellario.server.factory.activity.promotion;

import com.sellario.domain.MActivity;
import com.sellario.domain.activity.MActivityPromotion;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityPromotionMapper;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasePromotionHandle {

    @Autowired
    private MActivityPromotionMapper mActivityPromotionMapper;

    @Autowired
    private MActivityMapper mActivityMapper;


    /**
     *  通过活动优惠类型，获取所有活动,根据权重挑选最终活动
     *
     * @param dataMap
     * @return
     */
    public MActivity choicePromotion(Map<String, Object> dataMap, Integer promotionType) {
        List<MActivity> activities = new ArrayList<>();
        MActivity finalMActivity = null;
        //获取优惠类型所有活动类型
        List<Integer> activityTypes = mActivityPromotionMapper.getActivityTypeByPromotionType(promotionType);
        //按权重排序的优惠类型
        List<MActivityPromotion> mActivityPromotionList = mActivityPromotionMapper.selectByPromotionTypeGroupWight(promotionType);

        //获取所有活动
        for (Integer activityType : activityTypes) {
            // One strategy is built per activity type; a candidate without an id means that
            // strategy found no matching activity, so it is dropped.
            BasePromotion basePromotion = initFactory(activityType, promotionType);
            MActivity mActivity = basePromotion.choice(dataMap);
            if(mActivity.getId() != null){
                activities.add(mActivity);
            }
        }

        //根据权重优先级挑选
        A:
        for (MActivityPromotion mActivityPromotion : mActivityPromotionList) {
            // The outer loop walks activity types in weight order, and flag lets the first match
            // end both loops; e.g. with types ordered 3 then 1 and candidates of types 1 and 3,
            // the type-3 activity is returned. With no match the result stays null.
            boolean flag = false;
            for (MActivity activity : activities) {
                //挑选到活动跳出循环
                if (activity.getType().equals(mActivityPromotion.getActivityType())) {
                    finalMActivity = activity;
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break A;
            }
        }

        return finalMActivity;
    }



    private BasePromotion initFactory(Integer activityType,Integer promotionType){
        return BasePromotionFactory.choicePromotion(promotionType,activityType);
    }


    /**
     * 计算组合后优惠权益
     * @param dataMap
     * @return
     */
    public Map<String, Object> calculate(Map<String, Object> dataMap,Integer promotionType) {
        Map<String, Object> resultMap = new HashMap<>();
        List<PromotionGiveVo> promotionGiveVoList = new ArrayList<>();
        // dataMap must carry goods grouped by activity type under "collect" and the order totals
        // under "orderPrice"; each group is priced by the strategy for its own activity type.
        Map<Integer, List<PromotionGoodsVo>> collect = (Map<Integer, List<PromotionGoodsVo>>) dataMap.get("collect");
        OrderPrice orderPrice = (OrderPrice) dataMap.get("orderPrice");
         collect.forEach((activityType, promotionGoodsVoList)->{
            BasePromotion basePromotion = initFactory(activityType, promotionType);
            List<PromotionGiveVo> calculation = basePromotion.calculation(orderPrice, promotionGoodsVoList);
            promotionGiveVoList.addAll(calculation);
        });
        // 计算红包总额
        BigDecimal totalReduce = BigDecimal.ZERO;
        // Sums every reduction, e.g. 5.00 and 3.50 give 8.50; an empty collect leaves totalReduce
        // at zero and returns an empty list.
        for(int i = 0; i < promotionGiveVoList.size(); i++) {
            BigDecimal reduce = promotionGiveVoList.get(i).getReduce();
            totalReduce = totalReduce.add(reduce);
        }
        resultMap.put("totalReduce", totalReduce);
        resultMap.put("promotionGiveVoList", promotionGiveVoList);
        return resultMap;
    }

    /**
     * 手工将活动优惠金额转换到商品列表中
     * @param
     * @return
     */
    private void buildReduce2Goods(List<PromotionGiveVo> promotionGiveVoList) {
        // Each give entry's reduce is split over its own goods by the shares from
        // buildGoodsProportion and subtracted from their sale price; e.g. reduce 10.00 with a
        // share of 0.60 takes 6.00 off that item.
        promotionGiveVoList.forEach(promotionGiveVo -> {
            List<PromotionGoodsVo> promotionGoodsVoList = promotionGiveVo.getPromotionGoodsVoList();
            Map<String, BigDecimal> resultMap = buildGoodsProportion(promotionGoodsVoList);
            BigDecimal reduce = promotionGiveVo.getReduce();
            promotionGoodsVoList.forEach(promotionGoodsVo -> {
                BigDecimal promotionPrice = resultMap.get(promotionGoodsVo.getGoodsId()).multiply(reduce).setScale(2);
                promotionGoodsVo.setSalePrice(promotionGoodsVo.getSalePrice().subtract(promotionPrice));
            });
        });
    }

    /**
     * 构建商品价格占比--两位小数
     * @return
     */
    private Map<String,BigDecimal> buildGoodsProportion(List<PromotionGoodsVo> promotionGoodsVoList) {
        BigDecimal[] totalPrice = {BigDecimal.ZERO};//为了在foreach中动态修改
        Map<String,BigDecimal> resultMap = new HashMap<>();
        promotionGoodsVoList.forEach(promotionGoodsVo -> {
            // Line total is sale price times quantity; the one-element array lets the lambda
            // accumulate the sum.
            BigDecimal price = promotionGoodsVo.getSalePrice().multiply(BigDecimal.valueOf(promotionGoodsVo.getNum()));
            totalPrice[0] = totalPrice[0].add(price);
        });

        // 总价以totalPrice为key存入，商品占比以goodsId为key
        resultMap.put("totalPrice",totalPrice[0]);
        promotionGoodsVoList.forEach(promotionGoodsVo ->{
                BigDecimal salePrice = promotionGoodsVo.getSalePrice();
                // Each goodsId maps to its sale price divided by the total, rounded half-up to two
                // places; e.g. prices 60 and 40, one of each, give 0.60 and 0.40. The totalPrice
                // entry shares this map with the goods ids.
                BigDecimal divide = salePrice.divide(totalPrice[0], 2,BigDecimal.ROUND_HALF_UP);
                resultMap.put(promotionGoodsVo.getGoodsId(),divide);

        });
        return resultMap;
    }

}
