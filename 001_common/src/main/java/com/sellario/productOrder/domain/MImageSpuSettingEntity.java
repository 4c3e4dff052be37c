/*
 * Lombok @Data bean linking an image to an spuId within a tenant and shop; viewId and spuId are
 * Long here, while tenantId is an Integer.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页图片区（轮播/定制/瓷片/烘焙）与商品的关联设置
 */
@Data
public class MImageSpuSettingEntity implements Serializable {

    /**
     * 业务主键
     */
    private Long viewId;

    /**
     * 租户id
     */
    private Integer tenantId;

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 门店id
     */
    private Long shopId;

    private Integer sort;

    private Long spuId;

    /**
     * 状态
     */
    private Integer status;

    private Integer type;
}
