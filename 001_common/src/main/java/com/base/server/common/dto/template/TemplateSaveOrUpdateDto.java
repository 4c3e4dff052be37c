/*
 * Bundles a template's settings with its ElementDto entries and a list of goods SKU strings into
 * one Serializable Lombok bean, whose toString omits BaseEntity fields.
 */
package com.base.server.common.dto.template;

import com.base.server.common.model.BaseEntity;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@ToString(callSuper = false)
public class TemplateSaveOrUpdateDto extends BaseEntity implements Serializable {
	private Long viewId;
	private Long templateSizeId;
	/**    商品类型     */
	private int goodsType;
	/**
	 * Primitive ints default to 0 when unset, so a missing value reads as zero.
	 */
	private int type;

	private Long tenantId;

	private int status;

	private int isEnabled;

	private List<ElementDto> elementDtos;

	/**    对应商品列表     */
	private List<String> goodsSkuList;

}
