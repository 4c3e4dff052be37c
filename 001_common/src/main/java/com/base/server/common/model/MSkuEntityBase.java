/*
 * SKU record holding its ids, name, parent SPU viewId, specs, sale price and stock. Price and
 * stock are BigDecimal, so stock can be fractional. Lombok @Data supplies the accessors, equals
 * and hashCode.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MSkuEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 名称
     */
    private String name;

    /**
     * spu viewId
     */
    private String spuId;

    /**
     * 规格
     */
    private String specs;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    /**
     * 库存
     */
    private BigDecimal currentStock;

    /**
     * 状态
     */
    private Integer status;
}
