package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 可配送区域
 */
@Data
public class CanExpressAreaListDto implements Serializable {

    /**
     * 区域编码
     */
    private String areaCode;

    /**
     * 区域名称
     */
    private String areaName;
}
