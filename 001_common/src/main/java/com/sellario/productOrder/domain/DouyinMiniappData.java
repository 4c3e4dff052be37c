/*
 * Lombok @Data bean carrying an appId and appSecret pair as plain Strings.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音小程序配置（租户维度）
 */
@Data
public class DouyinMiniappData implements Serializable {

    private String appId;

    private String appSecret;
}
