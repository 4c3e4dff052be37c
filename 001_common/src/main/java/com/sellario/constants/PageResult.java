/*
 * Paging envelope holding one page of data with its page number, page size, total row count and
 * page count. All values are taken as given: pages is not derived from total and pageSize, so for
 * total 45 and size 10 the caller passes 5 itself.
 */
package com.sellario.constants;

import java.io.Serializable;

/**
 * 分页查询结果
 *
 * @param <T> 当前页数据（通常为 List）
 */
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当前页数据 */
    private T pageData;
    /** 当前页码 */
    private Integer pageIndex;
    /** 每页条数 */
    private Integer pageSize;
    /** 总条数 */
    private long total;
    /** 总页数 */
    private Integer pages;

    /**
     * Leaves total at 0, since it is a primitive long, and the boxed fields and data null.
     */
    public PageResult() {
    }

    public PageResult(T data, Integer pageIndex, Integer pageSize, long total, Integer pages) {
        this.pageData = data;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.total = total;
        this.pages = pages;
    }

    public T getPageData() {
        return pageData;
    }

    public void setPageData(T pageData) {
        this.pageData = pageData;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }
}
