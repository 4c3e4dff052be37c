/*
 * Lombok @Data mini-program list item for one card; cardPrice is a BigDecimal here, while
 * UserCardRightsAndInterestsVo keeps it as a String.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 小程序权益卡列表项（由 CardRightsAndInterestsVo 拷贝，按卡分组）
 */
@Data
public class XcxCardRightsAndInterestsVo implements Serializable {

    private String cardViewId;

    private String cardName;

    private String cardImg;

    private Integer cardType;

    private BigDecimal cardPrice;
}
