package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class AmountVo implements Serializable {

    private Long couponId;

    private Integer giveType;

    private String couponName;

    private Integer useType;
}
