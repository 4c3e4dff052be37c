/*
 * User details within a tenant, carrying the external user id, the name, and both the current and
 * the previous shop, each as an id and name pair.
 */
package com.base.server.common.dto.base;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseUserInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 租户id */
    private Long tenantId;

    /** 用户外显id */
    private String userViewId;

    /** 姓名 */
    private String name;

    /** 所属门店id */
    private Long shopId;

    /** 所属门店名称 */
    private String shopName;

    /** 之前所属门店id */
    private Long previousShopId;

    /** 之前所属门店名称 */
    private String previousShopName;
}
