/*
 * Describes one benefit rule of a card: linked goods entries, a preferential form String plus a
 * PreferentialFormData object, a usage time String plus UsageTimeData, and a purchase number.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CardRightsAndInterestsInfoVo implements Serializable {

    private List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList;

    private String cardRightsAndInterestsViewId;

    private String cardViewId;

    private Integer channelId;

    private String preferentialForm;

    private PreferentialFormData preferentialFormData;

    private Integer purchaseNumber;

    private Integer rightsAndInterestsGoodsType;

    /**
     * tenantId and channelId are Integer here, while several other beans use Long tenant ids.
     */
    private Integer tenantId;

    private String usageTime;

    private UsageTimeData usageTimeData;

    private String viewId;
}
