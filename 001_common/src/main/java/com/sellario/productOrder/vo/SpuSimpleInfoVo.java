package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * spu 简要信息
 */
@Data
public class SpuSimpleInfoVo implements Serializable {

    /**
     * spu viewId
     */
    private String viewId;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 最低售价
     */
    private BigDecimal minPrice;
}
