/*
 * Data record of a print rule that names a template and is scoped by tenant, poi and shop ids.
 */
package com.base.server.common.model.tagprint;

import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class TagPrintRule extends BaseEntity implements Serializable {
    private Long id;
    private Long viewId;
    private String printRuleName;
    private Long templateId;
    /**
     * This is a primitive int, so an unset flag reads 0 rather than null.
     */
    private int isEnabled;
    private int status;
    private Long tenantId;
    private Long poiId;
    private Long shopId;
}
