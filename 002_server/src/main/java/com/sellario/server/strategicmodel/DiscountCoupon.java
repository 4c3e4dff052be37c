/*
 * Computes the amount payable for an order after a discount coupon is applied, as a CouponType
 * strategy registered as the Spring bean "DiscountCoupon". calculatePrice reads the shop of the
 * first ordered item through the remote MSpuService. It then picks one of nine branches from the
 * coupon's applyToShop and applyToGoods codes, each 1, 2 or 3. Shop codes are checked against the
 * coupon's shop rows from MCouponShopMapper. Goods codes are checked against spu view ids gathered
 * by resolving each MCouponSpu row through MenuService for that shop. Matching items lose the
 * share of their price the discount removes, delivery is added, and a negative result is raised to
 * zero.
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
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps no per-call state in fields, so concurrent calls share only the injected clients.
 */
@Component("DiscountCoupon")
public class DiscountCoupon implements CouponType, Serializable {

    private static final Logger log = LoggerFactory.getLogger(DiscountCoupon.class);


    /**
     * Loads the spu rows linked to a coupon; every branch whose applyToGoods code is 2 or 3
     * queries it.
     */
    @Autowired
    private MCouponSpuMapper mCouponSpuMapper;

    @DubboReference
    private MSkuService mSkuService;

    /**
     * Loads the shop rows linked to a coupon; it is queried only when applyToShop is 2 or 3.
     */
    @Autowired
    private MCouponShopMapper mCouponShopMapper;

    /**
     * Remote Dubbo client; its lookup of the first item's spu supplies the shop id for every shop
     * test and menu lookup.
     */
    @DubboReference
    private MSpuService mSpuService;

    /**
     * Remote Dubbo client that turns each coupon spu view id into a list of spu entities for the
     * given shop id.
     */
    @DubboReference
    MenuService menuService;



    /**
     * deliveryPrice is added only after discounting, so the coupon never reduces it. goodsVoList
     * must not be empty, because get(0) throws IndexOutOfBoundsException before any branch runs.
     * The coupon discount is read on a ten-point scale: dividing 8 by 10 gives a price factor of
     * 0.8.
     */
    @Override
    public BigDecimal calculatePrice(List<GoodsVo> goodsVoList, BigDecimal totalPrice,BigDecimal deliveryPrice, MCoupon mCoupon) {
        log.info("开始计算使用 折扣券 后的应付价格");
        BigDecimal finalPrice = totalPrice;
        // Only the first item decides the shop; later shop tests reuse this lookup instead of
        // looking up each item.
        MSpuEntity mSpuEntity = mSpuService.getByView(goodsVoList.get(0).getSpuId());
        Long shopId = mSpuEntity.getShopId();
        // Code 1 on both axes discounts the whole total: totalPrice 100 with discount 8 gives 100
        // × 8 / 10 = 80, and then delivery is added.
        if(mCoupon.getApplyToShop().intValue() == 1 && mCoupon.getApplyToGoods().intValue() == 1) {
            // Dividing by 10 always yields a terminating decimal, so divide without a scale or
            // rounding mode cannot throw here.
            finalPrice = totalPrice.multiply(new BigDecimal(mCoupon.getDiscount().doubleValue())).divide(new BigDecimal(10)).add(deliveryPrice);
        }else if(mCoupon.getApplyToShop().intValue() == 2 && mCoupon.getApplyToGoods().intValue() == 1) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // The test uses the first item's shop, not this item's, so it gives the same
                // answer on every iteration: either all items are discounted or none is.
                if (shopIds.contains(mSpuEntity.getShopId())) {
                    // BigDecimal.valueOf uses the double's canonical string form, so a discount of
                    // 8.8 stays 8.8 before being divided by 10.
                    BigDecimal discount = BigDecimal.valueOf(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    // Subtracts what the discount removes from this line: discountPrice 50, num 2
                    // and discount 8 give 50 × (1 − 0.8) × 2 = 20 off.
                    finalPrice =  finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            // Delivery is added once, after all deductions.
            finalPrice = finalPrice.add(deliveryPrice);
        }else if(mCoupon.getApplyToShop().intValue() == 3 && mCoupon.getApplyToGoods().intValue() == 1) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // Code 3 inverts the shop test: items count only when the shop is absent from the
                // coupon's shop list.
                if (!shopIds.contains(mSpuEntity.getShopId())) {
                    // new BigDecimal(double) keeps the double's exact binary value, so 8.8 carries
                    // a long tail of digits; dividing by 10 still terminates.
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice =  finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);
        }else if(mCoupon.getApplyToShop().intValue() == 1 && mCoupon.getApplyToGoods().intValue() == 2) {
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                // Results from all coupon spu rows are merged. If the coupon has no spu rows, the
                // list stays empty and goods code 2 then discounts no item.
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // Goods code 2 discounts only items whose spuId appears among the resolved view
                // ids.
                if (mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);

        }else if(mCoupon.getApplyToShop().intValue() == 2 && mCoupon.getApplyToGoods().intValue() == 2) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // Both tests must pass: the shop is in the coupon's list and the item's spu is
                // among the resolved view ids.
                if (shopIds.contains(mSpuEntity.getShopId()) && mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);

        }else if(mCoupon.getApplyToShop().intValue() == 3 && mCoupon.getApplyToGoods().intValue() == 2) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // The shop must be absent from the coupon's list and the item's spu must be
                // listed.
                if (!shopIds.contains(shopId) && mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);
        }else if(mCoupon.getApplyToShop().intValue() == 1 && mCoupon.getApplyToGoods().intValue() == 3) {
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // Goods code 3 discounts only items whose spu is not among the resolved view ids;
                // with no coupon spu rows, every item qualifies.
                if (!mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);

        }else if(mCoupon.getApplyToShop().intValue() == 2 && mCoupon.getApplyToGoods().intValue() == 3) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // The shop must be in the coupon's list and the item's spu must not be listed.
                if (shopIds.contains(shopId) && !mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);
        }else if(mCoupon.getApplyToShop().intValue() == 3 && mCoupon.getApplyToGoods().intValue() == 3) {
            List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(mCoupon.getId());
            List<Long> shopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
            List<MCouponSpu> mCouponSpus = mCouponSpuMapper.getByCouponId(mCoupon.getId());
            List<MSpuEntity> mSpuEntities = new ArrayList<>();
            for (MCouponSpu mCouponSpu : mCouponSpus) {
                List<MSpuEntity> menuSpuBySpuBase = menuService.getMenuSpuBySpuBase(mCouponSpu.getMSpuViewId(), shopId, 3);
                mSpuEntities.addAll(menuSpuBySpuBase);
            }
            List<String> mSpuViewIdList = mSpuEntities.stream().map(MSpuEntity::getViewId).collect(Collectors.toList());
            for (GoodsVo goodsVo : goodsVoList) {
                // Both tests are negated: the shop is absent and the spu is not listed.
                if (!shopIds.contains(shopId) && !mSpuViewIdList.contains(goodsVo.getSpuId())) {
                    log.info("进入mSpuViewIdList包含的spuId方法=========");
                    BigDecimal discount = new BigDecimal(mCoupon.getDiscount().doubleValue()).divide(new BigDecimal(10));
                    BigDecimal subDiscount = new BigDecimal(1).subtract(discount);
                    finalPrice = finalPrice.subtract(goodsVo.getDiscountPrice().multiply(subDiscount).multiply(goodsVo.getNum()));
                }
            }
            finalPrice = finalPrice.add(deliveryPrice);
        }
        // If no branch matched, finalPrice is still totalPrice with no delivery added. Deductions
        // can exceed the total, so the result is clamped: total 10, deductions 20 and delivery 3
        // give −7, which is returned as 0.
        if (finalPrice.compareTo(BigDecimal.ZERO) < 0){
            finalPrice = BigDecimal.ZERO;
        }
        return finalPrice;
    }
}
