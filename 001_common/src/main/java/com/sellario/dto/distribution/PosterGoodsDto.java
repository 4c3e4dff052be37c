/*
 * Product shown on a poster: SPU view id, name and images String.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 海报商品
 */
@Data
public class PosterGoodsDto implements Serializable {

    private String spuViewId;

    private String goodsName;

    private String goodsImages;
}
