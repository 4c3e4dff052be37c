/*
 * Query for account change records by user id and member card number, with the page index and size
 * carried as strings rather than numbers.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 账户变动记录查询
 */
@Data
public class AccountModifyDto implements Serializable {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 会员卡号
     */
    private String cardNo;

    private String pageIndex;

    private String pageSize;
}
