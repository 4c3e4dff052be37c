package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.CouponNum;
import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CardRightsAndInterestsVo implements Serializable {

    private String applyPoi;

    private QQ.CardRightsAndInterestsVo__cardImg cardImg;

    private String cardName;

    private QQ.CardRightsAndInterestsVo__cardPrice cardPrice;

    private Integer cardStatus;

    private Integer cardType;

    private String cardTypeName;

    private String cardViewId;

    private Integer channelId;

    private List<CouponNum> couponList;

    private List<PoiInfoVo> poiInfoVoList;

    private QQ.CardRightsAndInterestsVo__saleCount saleCount;

    private QQ.CardRightsAndInterestsVo__salePrice salePrice;

    private String superimposedDiscount;

    private List<String> superimposedDiscountTypeNameList;

    private Integer tenantId;

    private String viewId;

    private String welfareGift;
}
