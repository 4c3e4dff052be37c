/*
 * Pre-payment request for buying a benefit card. It names the user, tenant and channel, the card
 * template and the user's card instance, the card type and spec, the validity days, the pay amount
 * as BigDecimal, a pay code, and the PayScheme list.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import com.sellario.dto.PayScheme;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 权益卡购买预支付
 */
@Data
public class PrepareMembershipCardEightsAndInterestsDto implements Serializable {

    private String userId;

    private Long tenantId;

    private Long channelId;

    private String cardRightsAndInterestsViewId;

    private String userCardRightsAndInterestsViewId;

    private Integer cardType;

    private String cardViewId;

    private Integer endDayNum;

    private BigDecimal payAmount;

    private Integer payCode;

    private List<PayScheme> paySchemeList;
}
