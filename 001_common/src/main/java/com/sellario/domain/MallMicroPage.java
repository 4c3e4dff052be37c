/*
 * Serializable bean for a named micro page, with content, a status and a tenant id; Lombok
 * supplies the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城微页面
 */
@Data
public class MallMicroPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Integer status;
    private String content;
    private String name;
}
