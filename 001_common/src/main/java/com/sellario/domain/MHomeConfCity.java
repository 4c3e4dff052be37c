/*
 * Serializable bean linking a home page config to a city, carrying both ids and both names within
 * a tenant.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页配置适用城市
 */
@Data
public class MHomeConfCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long cityId;
    private Long homeConfId;
    private String homeConfName;
    private String cityName;
}
