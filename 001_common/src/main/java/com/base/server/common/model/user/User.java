/*
 * User holder carrying only the external view id, stored as a Long.
 */
package com.base.server.common.model.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户
 */
@Data
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户外显id */
    private Long viewId;
}
