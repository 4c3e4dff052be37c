/*
 * Serializable bean storing token content per WeChat app id, with a type and a status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 微信 access token
 */
@Data
public class WXToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer status;
    private String content;
    private Integer type;
    private String wxAppid;
}
