/*
 * Data record of one template element, holding its type, position, font size and content, and tied
 * to a view id.
 */
package com.base.server.common.model.template;

import com.base.server.common.model.BaseEntity;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class Element extends BaseEntity implements Serializable {
    private Long id;
    private Long viewId;
    private int eleType;
    /**
     * The equals method that Lombok generates uses BigDecimal.equals, so x values of 1.0 and 1.00
     * make two elements unequal.
     */
    private BigDecimal x;
    private BigDecimal y;
    private int fontSize;
    private String eleContent;
    private int status;
}
