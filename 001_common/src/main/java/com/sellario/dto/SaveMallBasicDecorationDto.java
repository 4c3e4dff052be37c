/*
 * Save request for a mall's basic decoration, keyed by a String view id, with a name and content
 * passed through as given.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城基础装修保存
 */
@Data
public class SaveMallBasicDecorationDto implements Serializable {

    private String viewId;

    private Long tenantId;

    private String name;

    private String content;
}
