/*
 * Serializable bean for a card collection entry: card name and id, BigDecimal amount, shop, card
 * type id, remark, and the paying user's id and phone.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡收款记录
 */
@Data
public class MCollectionRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String cardName;
    private String cardId;
    private BigDecimal amount;
    private Long shopId;
    private Long vipTypeId;
    private String remark;
    private Long userId;
    private String phone;
}
