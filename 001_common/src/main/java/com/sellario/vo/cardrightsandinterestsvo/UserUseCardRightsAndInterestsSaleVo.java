/*
 * Lombok @Data pair naming a card benefit entry and an offset number, both held as text.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserUseCardRightsAndInterestsSaleVo implements Serializable {

    private String cardRightsAndInterestsInfoViewId;

    private String offsetNumber;
}
