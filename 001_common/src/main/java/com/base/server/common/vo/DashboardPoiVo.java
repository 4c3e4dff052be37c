/*
 * Holds one point's dashboard figures, with Swagger labels for the API docs.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DashboardPoiVo implements Serializable {

	@ApiModelProperty("店铺id")
	private Long poiId;

	@ApiModelProperty("店铺名称")
	private String poiName;

	@ApiModelProperty("店铺订单数")
	private Long orderCount;

	/**
	 * BigDecimal keeps money amounts exact.
	 */
	@ApiModelProperty("店铺营业额")
	private BigDecimal income;

	@ApiModelProperty("店铺出单量")
	private Long delivered;

}
