/*
 * Groups the TemplateDto entries under one size with decimal len and wid values, as a Lombok bean
 * whose toString skips BaseEntity fields.
 */
package com.base.server.common.dto.template;

import com.base.server.common.model.BaseEntity;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
@ToString(callSuper = false)
public class TemplateSizeDto extends BaseEntity implements Serializable {
	private Long viewId;

	private BigDecimal len;

	private BigDecimal wid;

	private int status;

	private Long tenantId;

	/**
	 * Stays null until set, since no default list is created.
	 */
	private List<TemplateDto> templateDtos;

	private String sizeName;

}
