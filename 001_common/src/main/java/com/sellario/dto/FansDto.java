/*
 * Paged query for a user's fans, identified by tenant, user id and user viewId.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 我的粉丝查询
 */
@Data
public class FansDto implements Serializable {

    private Long tenantId;

    private Long userId;

    private Long userViewId;

    private Integer pageIndex;

    private Integer pageSize;
}
