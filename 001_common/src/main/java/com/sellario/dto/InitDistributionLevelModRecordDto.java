/*
 * Holds a user id, phone and tenant id as one serializable record, with getters, setters, equals,
 * hashCode and toString generated by Lombok.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 初始化分销等级记录
 */
@Data
public class InitDistributionLevelModRecordDto implements Serializable {

    /**
     * 用户id
     */
    private Long id;

    private String phone;

    private Long tenantId;
}
