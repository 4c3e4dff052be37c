package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class CardRightsAndInterestsGoodsVo implements Serializable {

    private QQ.CardRightsAndInterestsGoodsVo__cardRightsAndInterestsInfoViewId cardRightsAndInterestsInfoViewId;

    private String goodsInfoSnapshot;

    private QQ.CardRightsAndInterestsGoodsVo__skuBaseViewId skuBaseViewId;
}
