package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class GiftCardPurchaseRecordVo implements Serializable {

    private Integer status;

    private Long userId;

    private String userName;
}
