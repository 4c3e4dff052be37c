/*
 * Filter for listing one user's gift card records by status and type, with page index and page
 * size for paging.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户礼品卡记录查询
 */
@Data
public class MUserGiftcardDto2 implements Serializable {

    private Long userId;

    private Integer status;

    private Integer type;

    private Integer pageIndex;

    private Integer pageSize;
}
