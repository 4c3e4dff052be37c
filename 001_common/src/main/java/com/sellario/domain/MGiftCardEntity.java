package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼品卡
 */
@Data
public class MGiftCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer status;
}
