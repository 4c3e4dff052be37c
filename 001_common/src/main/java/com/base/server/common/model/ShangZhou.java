/*
 * Response wrapper for an external API, holding a string code, a message, and the data kept as a
 * raw string.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 商周接口返回结果
 */
@Data
public class ShangZhou implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回码，"0000" 为成功 */
    private String code;

    /** 返回信息 */
    private String message;

    /** 返回数据 */
    private String data;
}
