/*
 * Pairs a user id with a phone string.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserAllVo implements Serializable {

    private String phone;

    private Long userId;
}
