/*
 * Lombok @Data parameter bean mirroring the image, shop, sort, spuId and type fields of
 * MImageSpuSettingEntity, plus a nested RelationSpuVo.
 */
package com.sellario.productOrder.dto;

import com.sellario.productOrder.vo.RelationSpuVo;
import lombok.Data;

import java.io.Serializable;

/**
 * 首页图片区设置参数
 */
@Data
public class MImageSpuSettingDto implements Serializable {

    /**
     * 图片地址
     */
    private String imgUrl;

    private RelationSpuVo relationSpuVo;

    /**
     * 门店id
     */
    private Long shopId;

    private Integer sort;

    private Long spuId;

    private Integer type;
}
