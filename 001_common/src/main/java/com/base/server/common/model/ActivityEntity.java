/*
 * Serializable activity holder exposing just the id, with Lombok-generated accessors, equals and
 * hashCode.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动（按租户、名称、类型查重时取得）
 */
@Data
public class ActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 活动id */
    private Long id;
}
