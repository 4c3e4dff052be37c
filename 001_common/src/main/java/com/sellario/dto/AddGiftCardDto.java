package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 新增/编辑礼品卡
 */
@Data
public class AddGiftCardDto implements Serializable {

    /**
     * 礼品卡 viewId，空为新增
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 礼品卡名称
     */
    private String name;

    /**
     * 礼品卡分类 viewId
     */
    private String classifyId;

    /**
     * 面额
     */
    private BigDecimal money;
    /**
     * 使用说明
     */
    private String remark;
    /**
     * 有效期（年），-1 为长期有效
     */
    private Integer validityYear;
    /**
     * 卡面图片
     */
    private List<String> imgList;

    /**
     * 适用门店
     */
    private List<Long> shopIdList;
}
