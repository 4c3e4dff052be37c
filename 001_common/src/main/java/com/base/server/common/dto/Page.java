/*
 * Paged list result whose list starts as an empty ArrayList, so a page built without setting rows
 * yields an empty list rather than null.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 *
 * @param <T> 列表元素类型
 */
@Data
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前页码 */
    private Integer pageNum;
    /** 每页条数 */
    private Integer pageSize;
    /** 总条数 */
    private long total;
    /** 总页数 */
    private Integer pages;
    /** 当前页数据 */
    private List<T> list = new ArrayList<>();
}
