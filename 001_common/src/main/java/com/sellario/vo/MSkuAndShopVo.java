/*
 * Joins a shop's SKU row with its embedded MSpuEntity, names, specs, sale and original prices,
 * BigDecimal stock and status.
 */
package com.sellario.vo;

import com.sellario.productOrder.domain.MSpuEntity;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MSkuAndShopVo implements Serializable {

    private Integer drugType;

    /**
     * Java serialisation of this bean also serialises this entity, which then has to be
     * Serializable as well.
     */
    private MSpuEntity mSpuVo;

    private Long shopId;

    private String spuId;

    private String viewId;

    private String skuBaseViewId;

    private String name;

    private String specs;

    private BigDecimal salePrice;

    private BigDecimal originalPrice;

    private BigDecimal currentStock;

    private Integer status;
}
