/*
 * Lombok @Data holder naming a card benefit, the Integer number to offset, and the order id it
 * goes with.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserUseCardRightsAndInterestsVo implements Serializable {

    private String cardRightsAndInterestsViewId;

    private Integer offsetNumber;

    private String orderViewId;
}
