/*
 * Serializable bean naming a shipping template under a tenant, with a Long id and an Integer type.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 运费模板
 */
@Data
public class PostTemplateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String name;
    private Integer type;
}
