package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserGiftCardListVo implements Serializable {

    private Long buyUserId;

    private Long userId;

    private String userName;

    private String userPhone;

    private String buyUserName;

    private String buyUserPhone;
}
