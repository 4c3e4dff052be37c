/*
 * Describes one image slot listed by HomeAndSettingVo: view id, image URL, shop, SPU, sort order
 * and type.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MImageSpuSettingVo implements Serializable {
    private Long viewId;
    private String imgUrl;
    private Long shopId;
    private Long spuId;
    private Integer sort;
    private Integer type;
}
