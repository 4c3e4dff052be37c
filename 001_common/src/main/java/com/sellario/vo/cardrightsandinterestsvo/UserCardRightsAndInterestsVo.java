package com.sellario.vo.cardrightsandinterestsvo;

import com.sellario.vo.QQ;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class UserCardRightsAndInterestsVo implements Serializable {

    private QQ.UserCardRightsAndInterestsVo__cardImg cardImg;

    private String cardName;

    private String cardPrice;

    private Integer cardType;

    private String cardTypeName;

    private Date endDay;

    private List<UserCardRightsAndInterestsInfoVo> userCardRightsAndInterestsInfoVoList;
}
