/*
 * Query parameters for a user's balance details: the user id, the month to query given as a string
 * in startTime, and the page number and size.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 账号余额明细查询
 */
@Data
public class AccountBalanceDetailsDto implements Serializable {

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 查询月份
     */
    private String startTime;

    private Integer pageNum;

    private Integer pageSize;
}
