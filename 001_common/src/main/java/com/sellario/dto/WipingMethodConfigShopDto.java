/*
 * Links one shop id to one rounding-off type value.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店抹零方式
 */
@Data
public class WipingMethodConfigShopDto implements Serializable {

    private Long shopId;

    private Integer type;
}
