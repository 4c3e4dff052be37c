/*
 * Slices an in-memory list to one page. Every path returns a new ArrayList, so callers can change
 * the result without touching the source list.
 */
package com.sellario.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存分页工具
 */
public class PageUtil {

    private PageUtil() {
    }

    /**
     * 取列表第 pageIndex 页（从 1 开始）的数据，超出范围时返回空列表
     *
     * @param pageIndex 页码，为空或小于 1 时按 1
     * @param pageSize  每页条数，为空或小于 1 时返回全部
     */
    public static <T> List<T> startPage(List<T> list, Integer pageIndex, Integer pageSize) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        if (pageSize == null || pageSize < 1) {
            return new ArrayList<>(list);
        }
        int page = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
        // The offset is computed as a long so a large page times pageSize cannot overflow int. For
        // example, page 3 with size 10 gives from 20 and to min(30, size).
        long from = (long) (page - 1) * pageSize;
        // A page past the end gives an empty list; for example, page 5 of size 10 on a 25-item
        // list starts at 40.
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        int to = (int) Math.min(from + pageSize, list.size());
        return new ArrayList<>(list.subList((int) from, to));
    }
}
