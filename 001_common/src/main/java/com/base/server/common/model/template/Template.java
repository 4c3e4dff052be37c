/*
 * Data record of a named template tied to a size id and a tenant, with accessors generated by
 * Lombok.
 */
package com.base.server.common.model.template;

import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class Template extends BaseEntity implements Serializable {
    private Long id;
    private Long viewId;
    private Long templateSizeId;
    private String templateName;
    private int type;
    private Long tenantId;
    /**
     * Both are primitive ints, so an unset status or isEnabled reads 0, never null.
     */
    private int status;
    private int isEnabled;
}
