/*
 * Member user reduced to its numeric id and a type code, with Lombok-generated accessors.
 */
package com.base.server.common.model.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员用户
 */
@Data
public class MUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private Long id;

    /** 用户类型 */
    private Integer type;
}
