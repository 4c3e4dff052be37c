package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class AccountBalanceDetailsVo implements Serializable {

    private String orderViewId;

    private String shopName;

    private Integer type;
}
