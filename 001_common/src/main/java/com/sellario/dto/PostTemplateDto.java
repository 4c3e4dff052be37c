/*
 * Header of a tenant's shipping fee template: id, name, type, and the PostTemplateConfigDto rules
 * that belong to it.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 运费模板
 */
@Data
public class PostTemplateDto implements Serializable {

    private Long id;

    private Long tenantId;

    private String name;

    private Integer type;

    private List<PostTemplateConfigDto> templateConfig;
}
