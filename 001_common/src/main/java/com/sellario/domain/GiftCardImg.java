/*
 * Serializable bean tying an image URL to a card id and a classify id; Lombok @Data supplies its
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼品卡图片
 */
@Data
public class GiftCardImg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private String imgUrl;
    private String cardId;
    private String classifyId;
}
