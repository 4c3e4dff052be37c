/*
 * Pairs a user id with an Integer sort value.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UpdateCurrentLevelVo implements Serializable {

    private Integer sort;

    private Long userId;
}
