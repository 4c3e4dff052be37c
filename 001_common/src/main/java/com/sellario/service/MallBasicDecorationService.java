/*
 * Declares tenant-scoped management of basic mall decorations. It covers save or update from a
 * DTO, a paged list, and detail, delete and open by view id. It also covers the open content and a
 * name check that takes a view id as well.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.SaveMallBasicDecorationDto;

public interface MallBasicDecorationService {

    Result saveOrUpdate(SaveMallBasicDecorationDto saveMallBasicDecorationDto);

    Result listPage(Integer pageIndex, Integer pageSize, Long tenantId);

    Result detail(String viewId, Long tenantId);

    Result delete(String viewId, Long tenantId);

    Result open(String viewId, Long tenantId);

    Result getOpenContent(Long tenantId);

    Result nameCheck(Long tenantId, String name, String viewId);
}
