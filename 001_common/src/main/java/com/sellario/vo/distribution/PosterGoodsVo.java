package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PosterGoodsVo implements Serializable {

    private String goodsImages;

    private String goodsName;

    private BigDecimal salePrice;

    private String spuViewId;
}
