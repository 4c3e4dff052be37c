/*
 * Lombok @Data goods entry of a poster, nested in DistributionPosterVo, linking the poster id and
 * SPU id with image, name and sale price.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 海报商品（由 PosterGoods 拷贝并补充商品信息）
 */
@Data
public class PosterGoodsVo implements Serializable {

    private String goodsImages;

    private String goodsName;

    private BigDecimal salePrice;

    private String spuViewId;

    private String viewId;

    private String posterId;

    private Integer status;

    private Date createTime;
}
