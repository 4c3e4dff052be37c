/*
 * One tile of a tile area: image URL, type, sort order, shop and SPU id, with a RelationSpuVo
 * embedded so the related product travels with the tile.
 */
package com.sellario.dto;

import com.sellario.productOrder.vo.RelationSpuVo;
import lombok.Data;

import java.io.Serializable;

/**
 * 瓷片区
 */
@Data
public class PorcelainDto implements Serializable {

    private String imgUrl;

    private Integer type;

    private Integer sort;

    private Long shopId;

    private Long spuId;

    /**
     * 关联商品
     */
    private RelationSpuVo relationSpuVo;
}
