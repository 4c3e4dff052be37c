/*
 * Holds one element's type, position, font size, content and status as a Lombok bean whose
 * generated toString leaves out inherited BaseEntity fields.
 */
package com.base.server.common.dto.template;

import com.base.server.common.model.BaseEntity;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@ToString(callSuper=false)
public class ElementDto extends BaseEntity implements Serializable {
	private Long viewId;

	private int eleType;

	/**
	 * Held as BigDecimal, so decimal coordinates keep exact scale.
	 */
	private BigDecimal x;

	private BigDecimal y;

	private int fontSize;

	private String eleContent;

	private int status;
}
