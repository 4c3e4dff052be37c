/*
 * Serializable bean pairing a user id with a membership card number.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户会员卡
 */
@Data
public class MCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;
    private String cardNo;
}
