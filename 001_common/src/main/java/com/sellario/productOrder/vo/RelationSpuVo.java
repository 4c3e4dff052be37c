/*
 * Holds only the id of one spu linked to an image area.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 图片区关联的商品
 */
@Data
public class RelationSpuVo implements Serializable {

    private Long spuId;
}
