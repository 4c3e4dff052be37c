package com.functional.domain.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客(分销用户)
 */
@Data
public class DistributionUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 销客小程序码地址
     */
    private String distributionUserCode;
}
