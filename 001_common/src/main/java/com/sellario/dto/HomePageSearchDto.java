/*
 * Paged home page keyword search for a tenant and an admin viewId, carrying the caller's latitude
 * and longitude as Double.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页搜索
 */
@Data
public class HomePageSearchDto implements Serializable {

    private Long tenantId;

    private String adminViewId;

    private String keyword;

    private Double latitude;

    private Double longitude;

    private Integer pageIndex;

    private Integer pageSize;
}
