/*
 * Carries paging values, a search text, a tenant id and two order-time bounds held as plain
 * Strings, so no date format is checked here.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class GetDistributorListVo implements Serializable {

    private Integer currentPage;

    private String endOrderTime;

    private Integer pageSize;

    private String selectText;

    private String startOrderTime;

    private Long tenantId;
}
