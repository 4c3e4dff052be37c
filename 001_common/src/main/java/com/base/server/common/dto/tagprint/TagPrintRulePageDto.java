/*
 * Describes one rule as a flat row: it keeps the size record and also carries the template name
 * and size as plain strings.
 */
package com.base.server.common.dto.tagprint;

import com.base.server.common.dto.template.TemplateSizeDto;
import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class TagPrintRulePageDto extends BaseEntity implements Serializable{
    private Long viewId;
    private Long tenantId;
    private Long templateSizeId;
    private TemplateSizeDto templateSizeDto;
    private String printRuleName;
    private String templateName;
    private String templateSize;
    /**
     * This is a primitive int, so it defaults to 0 when never set.
     */
    private int isEnabled ;

}
