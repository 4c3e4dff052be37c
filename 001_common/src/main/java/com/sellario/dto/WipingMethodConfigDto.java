/*
 * Sets one rounding-off method together with the list of shops and their per-shop type.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 抹零方式配置
 */
@Data
public class WipingMethodConfigDto implements Serializable {

    private Integer wipingMethod;

    private List<WipingMethodConfigShopDto> shopTypeList;
}
