/*
 * Declares tenant-scoped management of micro pages. It covers save or update, a paged list
 * filtered by status, and detail, delete, and open or close by view id. It also covers the open
 * content, a name check, and a paged seckill list searched by text.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.SaveMallMicroPageDto;

public interface MallMicroPageService {

    Result saveOrUpdate(SaveMallMicroPageDto saveMallMicroPageDto);

    Result listPage(Integer pageIndex, Integer pageSize, Long tenantId, Integer status);

    Result detail(String viewId, Long tenantId);

    Result delete(String viewId, Long tenantId);

    Result openOrClose(String viewId, Long tenantId, Integer status);

    Result getOpenContent(Long tenantId);

    Result nameCheck(Long tenantId, String name);

    Result secKillList(Long tenantId, String selectText, Integer pageIndex, Integer pageSize);
}
