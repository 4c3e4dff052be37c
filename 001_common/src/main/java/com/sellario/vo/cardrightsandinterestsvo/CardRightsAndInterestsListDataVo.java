package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;

@Data
public class CardRightsAndInterestsListDataVo implements Serializable {

    private Integer cardType;

    private String cardTypeName;

    private QQ.CardRightsAndInterestsListDataVo__saleNum saleNum;

    private QQ.CardRightsAndInterestsListDataVo__salePrice salePrice;
}
