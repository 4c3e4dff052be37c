package com.base.server.common.constants;

import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询结果
 *
 * @param <T> 当前页数据（通常为 List）
 */
@Data
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前页数据 */
    private T data;
    /** 当前页码 */
    private Integer pageIndex;
    /** 每页条数 */
    private Integer pageSize;
    /** 总条数 */
    private long total;
    /** 总页数 */
    private Integer pages;
}
