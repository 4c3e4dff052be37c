package com.sellario.vo;

public class QQ {
    public static class AdminUserCodeVo__relationNumber {}
    public static class FindOrderVo__goodsNum {}
    public static class GetByShopVo__shopId {}
    public static class GiftAmountActivityRoles__maxCoupon {}
    public static class GiftCardConsumRecordStatisticsVo__consumRecordType {}
    public static class MDistributionConsumerOrdersVo__createTime {}
    public static class MDistributionConsumerOrdersVo__userId {}
    public static class MSkuAndShopVo__shopId {}
    public static class MSkuAndShopVo__spuId {}
    public static class PromotionGoodsVo__activityId {}
    public static class QrCodeVo__posterId {}
    public static class UserVo__industry {}
    public static class CardRightsAndInterestsGoodsVo__cardRightsAndInterestsInfoViewId {}
    public static class CardRightsAndInterestsGoodsVo__skuBaseViewId {}
    public static class CardRightsAndInterestsListDataVo__saleNum {}
    public static class CardRightsAndInterestsListDataVo__salePrice {}
    public static class CardRightsAndInterestsVo__cardImg {}
    public static class CardRightsAndInterestsVo__cardPrice {}
    public static class CardRightsAndInterestsVo__saleCount {}
    public static class CardRightsAndInterestsVo__salePrice {}
    public static class PreferentialFormData__preferentialNumber {}
    public static class UserCardRightsAndInterestsVo__cardImg {}
    public static class DistributionConfigurationVo__processedCount {}
    public static class DistributionGoodsAccountedVo__goodsId {}
    public static class DistributionWithdrawalPriceSumVo__userId {}
    public static class DistributionWithdrawalPriceSumVo__withdrawalPrice {}
    public static class GoodsPosterListVo__createTime {}
    public static class GoodsPosterListVo__originalPrice {}
    public static class GoodsPosterListVo__posterId {}
    public static class LevelRewardAmountVo__rewardAmount {}
    public static class LevelRewardAmountVo__salePrice {}
}
