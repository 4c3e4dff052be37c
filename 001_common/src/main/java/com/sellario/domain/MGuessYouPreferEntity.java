/*
 * Serializable bean placing an SPU or a menu SPU in a shop's list by sort order; tenantId here is
 * Integer rather than Long.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页猜你喜欢商品配置
 */
@Data
public class MGuessYouPreferEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Integer tenantId;
    private Integer spuType;
    private String spuId;
    private String menuSpuId;
    private Long shopId;
    private Integer sort;
    private Integer status;
}
