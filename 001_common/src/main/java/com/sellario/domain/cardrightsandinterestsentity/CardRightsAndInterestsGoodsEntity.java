/*
 * Links one base sku to a card benefit through cardRightsAndInterestsInfoViewId. It keeps a JSON
 * snapshot of the goods info together with the tenant and channel ids.
 */
package com.sellario.domain.cardrightsandinterestsentity;

import lombok.Data;

import java.io.Serializable;

/**
 * 权益卡权益适用商品
 */
@Data
public class CardRightsAndInterestsGoodsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 权益信息viewId */
    private String cardRightsAndInterestsInfoViewId;

    /** 基础商品sku viewId */
    private String skuBaseViewId;

    /** 商品信息快照 JSON */
    private String goodsInfoSnapshot;

    /** 租户id */
    private Integer tenantId;

    /** 渠道id */
    private Integer channelId;
}
