/*
 * Computes the amount payable after a full-reduction coupon, and spreads a reduction across order
 * lines. calculatePrice finds the order's shop through the first line's SPU. It then picks one of
 * nine branches from the coupon's shop scope and goods scope, each 1, 2 or 3. Shop rules come from
 * mCouponShopMapper, and goods rules come from mCouponSpuMapper, resolved through menuService. A
 * branch subtracts the reduction from the total, falls back to the delivery price, or leaves the
 * total unchanged, and a negative result is clamped to zero. buildReduce2Goods uses
 * buildGoodsProportion to share an amount across lines by price ratio and writes the reduced
 * prices back into the GoodsVo objects.
 */
package com.sellario.server.strategicmodel;

import com.sellario.domain.MCoupon;
import com.sellario.domain.MCouponShop;
import com.sellario.domain.MCouponSpu;
import com.sellario.factory.CouponType;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.server.MenuService;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.server.dao.mapper.MCouponShopMapper;
import com.sellario.server.dao.mapper.MCouponSpuMapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean named FullReductionCoupon; it holds only injected collaborators, so
 * calls keep no state between orders.
 */
@Component("FullReductionCoupon")
public class FullReductionCoupon implements CouponType, Serializable {
    private static final Logger log = LoggerFactory.getLogger(FullReductionCoupon.class);
    /**
     * Supplies the coupon's goods rows (SPU view ids) used by the goods-scope 2 and 3 branches.
     */
    @Autowired
    private MCouponSpuMapper mCouponSpuMapper;
    @DubboReference
    private MSkuService mSkuService;
    /**
     * Supplies the coupon's shop rows; shop scope 2 requires the order's shop to be among them,
     * and scope 3 requires it to be absent.
     */
    @Autowired
    private MCouponShopMapper mCouponShopMapper;
    /**
     * Remote Dubbo service called once per calculation to read the first line's SPU, and with it
     * the order's shop.
     */
    @DubboReference
    private MSpuService mSpuService;
    /**
     * Remote Dubbo service that expands each coupon SPU view id into SPU entities for the order's
     * shop.
     */
    @DubboReference
    MenuService menuService;

    //applyToShop	适用门店类型(1:全部可用 2:指定可用 3:指定不可用)
    //applyToGoods	适用商品类型(1:全部可用 2:指定可用 3:指定不可用)
    @Override
    public BigDecimal calculatePrice(List<GoodsVo> goodsVoList, BigDecimal totalPrice, BigDecimal deliveryPrice, MCoupon mCoupon) {
        // Every branch tests getApplyToShop and getApplyToGoods; a pair outside 1 to 3 matches no
        // branch, and the total is returned as given, after the zero clamp.
        log.info("开始计算使用 满减券 后的应付价格");
        // Starts as the undiscounted total, so any branch whose conditions fail simply returns it.
        BigDecimal finalPrice = totalPrice;

        //先查门店Id-商品Id去对应关系
        MSpuEntity mSpuEntity = mSpuService.getByView(goodsVoList.get(0).getSpuId());
        // The shop is taken from the first line only, so goodsVoList must not be empty and every
        // line is treated as belonging to this shop.
        Long shopId = mSpuEntity.getShopId();

        //applyToShop 1 全部门店 applyToGoods 1 全部商品
        if (mCoupon.getApplyToShop() == 1 && mCoupon.getApplyToGoods() == 1) {
            log.info("满减券---全部门店全部商品");
            // BigDecimal compareTo returns -1 only when the total is strictly below the reduction;
            // an equal total goes on to the subtraction path and yields zero.
            boolean isGoodsPriceLessThanReduction = totalPrice.compareTo(mCoupon.getReduction()) == -1;
            if (isGoodsPriceLessThanReduction) {
                // When the reduction exceeds the goods total, the payable becomes just the
                // delivery price, or zero if none is given: total 30, reduction 50 and delivery 5
                // give 5.
                finalPrice = null == deliveryPrice ? BigDecimal.ZERO : deliveryPrice;
            } else if (null == mCoupon.getFull() || mCoupon.getFull().compareTo(totalPrice) <= 0) {
                // The reduction applies only if no threshold is set or the total reaches it: total
                // 100, full 80 and reduction 20 give 80, while a total of 70 with full 80 stays
                // 70.
                log.info("getOrderAmountByGoodsIdAndCouponsId->prices", totalPrice.toString());
                finalPrice = totalPrice.subtract(mCoupon.getReduction());
                log.info("getOrderAmountByGoodsIdAndCouponsId->finalPrice", finalPrice.toString());
            }
        } else if (mCoupon.getApplyToShop() == 2 && mCoupon.getApplyToGoods() == 1) {
            log.info("满减券---指定门店全部商品");
            // Loads the shops listed on this coupon; for scope 2 these are the shops where it may
            // be used.
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            // If the order's shop is not listed, the total is left unchanged; when it is listed,
            // this branch subtracts the reduction without consulting the full threshold.
            if (shopIds.contains(shopId)) {
                boolean isGoodsPriceLessThanReduction = totalPrice.compareTo(mCoupon.getReduction()) == -1;
                if (isGoodsPriceLessThanReduction) {
                    finalPrice = null == deliveryPrice ? BigDecimal.ZERO : deliveryPrice;
                } else {
                    log.info("getOrderAmountByGoodsIdAndCouponsId->prices", totalPrice.toString());
                    finalPrice = totalPrice.subtract(mCoupon.getReduction());
                    log.info("getOrderAmountByGoodsIdAndCouponsId->finalPrice", finalPrice.toString());
                }
            }
        } else if (mCoupon.getApplyToShop() == 3 && mCoupon.getApplyToGoods() == 1) {
            log.info("满减券---指定不可以用门店全部商品");
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            // Scope 3 inverts the check, so the coupon applies only when the order's shop is not
            // among the listed shops.
            if (!shopIds.contains(mSpuEntity.getShopId())) {
                boolean isGoodsPriceLessThanReduction = totalPrice.compareTo(mCoupon.getReduction()) == -1;
                if (isGoodsPriceLessThanReduction) {
                    finalPrice = null == deliveryPrice ? BigDecimal.ZERO : deliveryPrice;
                } else {
                    log.info("getOrderAmountByGoodsIdAndCouponsId->prices", totalPrice.toString());
                    finalPrice = totalPrice.subtract(mCoupon.getReduction());
                    log.info("getOrderAmountByGoodsIdAndCouponsId->finalPrice", finalPrice.toString());
                }
            }
        } else if (mCoupon.getApplyToShop() == 1 && mCoupon.getApplyToGoods() == 2) {
            log.info("满减券---全部门店指定商品");
            // For designated goods, each coupon SPU view id is expanded through menuService into
            // this shop's SPU entities, and their view ids are then matched against each line's
            // spuId.
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            //指定的商品
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                // Makes one remote call per coupon SPU row, with the shop id limiting the lookup
                // to the order's shop.
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                        3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            int flag = 0;
            BigDecimal designatedPrice = BigDecimal.ZERO;
            //判断所购买的商品中是否有指定商品
            for (GoodsVo goodsVo : goodsVoList) {
                // A line counts when its spuId equals one of the resolved view ids; repeated ids
                // in the list do not double count, since each line is visited once.
                if (mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    flag = 1;
                    // Adds unit discount price times quantity, so two matching units at 30
                    // contribute 60.
                    designatedPrice = designatedPrice.add(goodsVo.getDiscountPrice().multiply(goodsVo.getNum()));
                }
            }
            //判断是否是指定商品超过优惠券满减金额
            if (flag == 1) {
                // The threshold is tested against the matching lines only, but the reduction comes
                // off the whole total, and only for type 1; getFull must be non-null here.
                // Matching lines of 60, full 50, reduction 10 and total 100 give 90.
                if (mCoupon.getType() == 1 && (mCoupon.getFull().compareTo(designatedPrice) <= 0)) {
                    finalPrice = finalPrice.subtract(mCoupon.getReduction());
                    log.info("满减券---全部门店指定商品金额{}", finalPrice);
                }
            }
        } else if (mCoupon.getApplyToShop() == 2 && mCoupon.getApplyToGoods() == 2) {
            log.info("满减券---指定门店指定商品");
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            // Applies the same designated-goods rule as the all-shops case, gated on the order's
            // shop being listed for the coupon.
            if (shopIds.contains(mSpuEntity.getShopId())) {
                List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
                //指定的商品
                List<MSpuEntity> mSpuEntities = new ArrayList<>();
                for (MCouponSpu mCouponSpu : mCouponSpus) {
                    List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                            3);
                    mSpuEntities.addAll(menuSpuBySpuBase);
                }
                List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
                int flag = 0;
                BigDecimal designatedPrice = BigDecimal.ZERO;
                //判断所购买的商品中是否有指定商品
                for (GoodsVo goodsVo : goodsVoList) {
                    if (mSpuViewIdList.contains(goodsVo.getSpuId())) {
                        flag = 1;
                        designatedPrice = designatedPrice.add(goodsVo.getDiscountPrice().multiply(goodsVo.getNum()));
                    }
                }
                //判断是否是指定商品超过优惠券满减金额
                if (flag == 1) {
                    if (mCoupon.getType() == 1 && mCoupon.getFull().compareTo(designatedPrice) <= 0) {
                        finalPrice = finalPrice.subtract(mCoupon.getReduction());
                    }
                }
            }
        } else if (mCoupon.getApplyToShop() == 3 && mCoupon.getApplyToGoods() == 2) {
            log.info("满减券---指定不可用门店指定商品");
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            // Applies the same designated-goods rule, gated on the order's shop being absent from
            // the coupon's shop list.
            if (!shopIds.contains(mSpuEntity.getShopId())) {
                List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
                //指定的商品
                List<MSpuEntity> mSpuEntities = new ArrayList<>();
                for (MCouponSpu mCouponSpu : mCouponSpus) {
                    List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                            3);
                    mSpuEntities.addAll(menuSpuBySpuBase);
                }
                List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
                int flag = 0;
                BigDecimal designatedPrice = BigDecimal.ZERO;
                //判断所购买的商品中是否有指定商品
                for (GoodsVo goodsVo : goodsVoList) {
                    if (mSpuViewIdList.contains(goodsVo.getSpuId())) {
                        flag = 1;
                        designatedPrice = designatedPrice.add(goodsVo.getDiscountPrice().multiply(goodsVo.getNum()));
                    }
                }
                //判断是否是指定商品超过优惠券满减金额
                if (flag == 1) {
                    if (mCoupon.getType() == 1 && mCoupon.getFull().compareTo(designatedPrice) <= 0) {
                        finalPrice = finalPrice.subtract(mCoupon.getReduction());
                    }
                }
            }
        } else if (mCoupon.getApplyToShop() == 1 && mCoupon.getApplyToGoods() == 3) {
            log.info("满减券---全部用门店指定不可用商品");
            // For excluded goods, the coupon applies if at least one line is outside the resolved
            // exclusion list; an order made only of excluded goods keeps its total.
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            //指定的商品
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                        3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            int flag = 0;
            //判断所购买的商品中是否有指定不可用商品以外的商品
            for (GoodsVo goodsVo : goodsVoList) {
                if (!mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    flag = 1;
                }
            }
            //判断是否是指定商品超过优惠券满减金额
            if (flag == 1) {
                // The threshold is compared with the whole total, not with the non-excluded lines:
                // total 100, full 80 and reduction 15 with one eligible line give 85.
                if (mCoupon.getType() == 1 && mCoupon.getFull().compareTo(finalPrice) <= 0) {
                    finalPrice = finalPrice.subtract(mCoupon.getReduction());
                }
            }
        } else if (mCoupon.getApplyToShop() == 2 && mCoupon.getApplyToGoods() == 3) {
            log.info("满减券---指定门店指定不可用商品");
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            // Applies the excluded-goods rule only when the order's shop is listed on the coupon.
            if (shopIds.contains(mSpuEntity.getShopId())) {
                List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
                //指定的商品
                List<MSpuEntity> mSpuEntities = new ArrayList<>();
                for (MCouponSpu mCouponSpu : mCouponSpus) {
                    List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                            3);
                    mSpuEntities.addAll(menuSpuBySpuBase);
                }
                List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
                int flag = 0;
                //判断所购买的商品中是否有指定不可用商品以外的商品
                for (GoodsVo goodsVo : goodsVoList) {
                    if (!mSpuViewIdList.contains(goodsVo.getSpuId())) {
                        flag = 1;
                    }
                }
                //判断是否是指定商品超过优惠券满减金额
                if (flag == 1) {
                    if (mCoupon.getType() == 1 && mCoupon.getFull().compareTo(finalPrice) <= 0) {
                        finalPrice = finalPrice.subtract(mCoupon.getReduction());
                    }
                }
            }
        } else if (mCoupon.getApplyToShop() == 3 && mCoupon.getApplyToGoods() == 3) {
            log.info("满减券---指定不可用门店指定不可用商品");
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());

            // Applies the excluded-goods rule only when the order's shop is not listed on the
            // coupon.
            if (!shopIds.contains(mSpuEntity.getShopId())) {
                List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
                //指定的商品
                List<MSpuEntity> mSpuEntities = new ArrayList<>();

                for (MCouponSpu mCouponSpu : mCouponSpus) {
                    List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId,
                            3);
                    mSpuEntities.addAll(menuSpuBySpuBase);
                }
                List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
                int flag = 0;
                //判断所购买的商品中是否有指定不可用商品以外的商品
                for (GoodsVo goodsVo : goodsVoList) {
                    if (!mSpuViewIdList.contains(goodsVo.getSpuId())) {
                        flag = 1;
                    }
                }
                //判断是否是指定商品超过优惠券满减金额
                if (flag == 1) {
                    if (mCoupon.getType() == 1 && mCoupon.getFull().compareTo(finalPrice) <= 0) {
                        finalPrice = finalPrice.subtract(mCoupon.getReduction());
                    }
                }
            }
        }
        // Branches without the delivery fallback can go negative, for example matching lines of
        // 40, full 30 and reduction 50 on a total of 40 give -10, which becomes zero.
        if (finalPrice.compareTo(BigDecimal.ZERO) < 0) {
            finalPrice = BigDecimal.ZERO;
        }
        return finalPrice;
    }

    /**
     * Lowers each line's discountPrice by price times that line's share from buildGoodsProportion,
     * changing the GoodsVo objects in place. Shares are unit price over order total: A (30 × 2)
     * and B (40 × 1) give total 100 and shares 0.30 and 0.40, so a price of 10 makes A 27 and B
     * 36. All shares are computed before any price changes.
     */
    public void buildReduce2Goods(List<GoodsVo> goodsVoList, BigDecimal price) {
        //总金额统计
        Map<String, BigDecimal> resultMap = buildGoodsProportion(goodsVoList);
        //分摊比例计算
        goodsVoList.forEach(goodsVo -> {
            //减免价格
            BigDecimal reducePrice = price.multiply(resultMap.get(goodsVo.getGoodsId()));
            //减免后最终商品金额
            goodsVo.setDiscountPrice(goodsVo.getDiscountPrice().subtract(reducePrice));
        });
    }

    /**
     * 获取商品的占比，合计订单总金额
     *
     * @param goodsVoList
     * @return
     */
    private Map<String, BigDecimal> buildGoodsProportion(List<GoodsVo> goodsVoList) {
        // A one-element array lets the forEach lambda accumulate, because a captured local must be
        // effectively final.
        BigDecimal[] totalPrice = {BigDecimal.ZERO};
        Map<String, BigDecimal> resultMap = new HashMap<>();
        //根据每个商品的数量，统计商品金额
        goodsVoList.forEach(goodsVo -> {
            // Line amount is unit price times quantity, both BigDecimal.
            BigDecimal price = goodsVo.getDiscountPrice().multiply(goodsVo.getNum());
            totalPrice[0] = totalPrice[0].add(price);
        });
        // The total is stored under the key totalPrice in the same map as the per-goods shares.
        resultMap.put("totalPrice", totalPrice[0]);

        //合计商品金额/商品金额
        goodsVoList.forEach(goodsVo -> {
            BigDecimal salePrice = goodsVo.getDiscountPrice();
            //计算每个商品的金额占比
            BigDecimal divide = salePrice.divide(totalPrice[0], 2, BigDecimal.ROUND_HALF_UP);
            // Keyed by goodsId, so lines that share a goodsId end with the share of the last one
            // visited.
            resultMap.put(goodsVo.getGoodsId(), divide);
        });
        return resultMap;
    }
}
