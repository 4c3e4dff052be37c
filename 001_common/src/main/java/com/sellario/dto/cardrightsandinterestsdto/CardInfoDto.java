/*
 * One benefit card spec: a card type and its price as BigDecimal.
 */
package com.sellario.dto.cardrightsandinterestsdto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 权益卡规格
 */
@Data
public class CardInfoDto implements Serializable {

    private Integer cardType;

    private BigDecimal cardPrice;
}
