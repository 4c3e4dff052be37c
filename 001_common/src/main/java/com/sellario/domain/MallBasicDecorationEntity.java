/*
 * Serializable bean for a named mall decoration, with a content string, a status and an isDefault
 * flag under a tenant.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城基础装修
 */
@Data
public class MallBasicDecorationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Integer status;
    private Integer isDefault;
    private String content;
    private String name;
}
