/*
 * Points-mall goods category addressed by viewId, with a name and an integer sort value for
 * ordering.
 */
package com.functional.vo.integral;

import lombok.Data;

import java.io.Serializable;

/**
 * 积分商品分类
 */
@Data
public class IntegralCategoryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;

    private String name;

    private Integer sort;
}
