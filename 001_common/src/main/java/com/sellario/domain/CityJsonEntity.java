/*
 * One city entry parsed from a freight template's cityJson, holding its area code.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 运费模板配置中的城市项（cityJson 解析结果）
 */
@Data
public class CityJsonEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaCode;
}
