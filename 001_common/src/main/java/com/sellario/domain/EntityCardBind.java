/*
 * Binding of a physical card, by number and phone, to a card number, with a status and the
 * successful response kept as JSON text.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 实体卡绑定记录
 */
@Data
public class EntityCardBind implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String entityCardNo;
    private String entityCardPhone;
    private String successJson;
    private String cardNo;
    private Integer status;
}
