package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class GiftCardSendRecordVo implements Serializable {

    private Long userId;

    private String userName;
}
