/*
 * Serializable bean pairing a poi id with an SPU id, both Long.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商户商品
 */
@Data
public class PoiSpu implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private Long spuId;
}
