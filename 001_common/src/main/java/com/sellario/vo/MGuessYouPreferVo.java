/*
 * Describes one recommended item listed in HomeAndSettingVo: SPU and menu SPU ids, shop, name,
 * description, image, origin and sale prices, order limit, sort order and SPU type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MGuessYouPreferVo implements Serializable {

    private String descri;

    private String imageUrl;

    private String menuSpuId;

    private Long multiSpecification;

    private String name;

    private Integer orderLimit;

    private BigDecimal originPrice;

    private BigDecimal salePrice;

    private Long shopId;

    private Integer sort;

    private String spuId;

    private Integer spuType;
}
