/*
 * Lombok @Data view of one card a user holds: card name, image, price and type, start and end
 * dates, payment status, and the ids that tie it to the user, the card and the card's benefit set.
 * Each per-goods benefit is an entry of userCardRightsAndInterestsInfoVoList.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class UserCardRightsAndInterestsVo implements Serializable {

    private String cardImg;

    private String cardName;

    private String cardPrice;

    private Integer cardType;

    private String cardTypeName;

    private Date endDay;

    private List<UserCardRightsAndInterestsInfoVo> userCardRightsAndInterestsInfoVoList;

    private String viewId;

    private String userId;

    private String cardViewId;

    private String cardRightsAndInterestsViewId;

    private Integer endDayNum;

    private Date startTime;

    private Integer payStatus;
}
