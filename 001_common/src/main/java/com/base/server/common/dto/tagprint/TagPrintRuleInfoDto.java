/*
 * Carries the same rule fields as TagPrintRuleDto, but with a single template size record in place
 * of a template list.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateSizeDto;
import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class TagPrintRuleInfoDto extends BaseEntity implements Serializable {
    private Long viewId;
    private String printRuleName;
    private Long templateSizeId;
    /**
     * These ints are primitives, so they read as 0 when never set, while the Long ids stay null.
     */
    private int isEnabled ;
    private int status;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
    private TemplateSizeDto templateSizeDto;
}
