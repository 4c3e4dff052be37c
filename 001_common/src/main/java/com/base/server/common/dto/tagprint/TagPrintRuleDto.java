/*
 * Holds a tag print rule together with its list of template records, and Lombok's @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TagPrintRuleDto extends BaseEntity implements Serializable {
    private Long viewId;
    private String printRuleName;
    private Long templateSizeId;
    private int isEnabled ;
    private int status;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
    private List<TemplateDto> templateDtos;
}
