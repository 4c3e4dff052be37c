/*
 * Resolves the IVipCard implementation for a card type from Spring's map of IVipCard beans keyed
 * by bean name.
 */
package com.sellario.server.service.factory;

import com.sellario.factory.IVipCard;
import com.sellario.server.constants.CardConstant;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 会员卡工厂: 按卡类型(CardConstant)取对应的会员卡实现
 */
@Component
public class VipCardFactory {

    /**
     * Holds every IVipCard bean by bean name; the lookups need beans named holiland_vip_card,
     * digiwin_vip_card and goodsale_vip_card.
     */
    @Autowired
    private Map<String, IVipCard> vipCards;

    /**
     * The null check runs before any comparison. Any type other than the three CardConstant
     * values, like a null one, gives null, and so does an absent bean name.
     */
    public IVipCard getVipCard(Integer cardType) {
        if (cardType == null) {
            return null;
        }
        if (cardType == CardConstant.HOLILAND_CARD) {
            return vipCards.get("holiland_vip_card");
        }
        if (cardType == CardConstant.DIGIWIN_CARD) {
            return vipCards.get("digiwin_vip_card");
        }
        if (cardType == CardConstant.ACCOUNT_CARD) {
            return vipCards.get("goodsale_vip_card");
        }
        return null;
    }
}
