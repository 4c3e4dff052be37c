/*
 * Base entity with a Long id and a primitive int status, which defaults to 0 when unset.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 实体基类
 */
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 状态 */
    protected int status;
}
