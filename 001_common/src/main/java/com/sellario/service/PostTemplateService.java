/*
 * Post template management: add, copy, delete, update, fetch by id or by name within a tenant, and
 * a paged list per tenant.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.PostTemplateEntity;
import com.sellario.dto.PostTemplateDto;

public interface PostTemplateService {

    Result addPostTemplate(PostTemplateDto postTemplateDto);

    Result copyTemplate(Long id);

    /**
     * Delete and update answer an int, while add and copy answer a Result.
     */
    int delTemplate(Long id);

    int updateTemplate(PostTemplateEntity postTemplateEntity);

    PostTemplateEntity selectPostTemplate(Long id);

    PostTemplateEntity selectPostTemplateForName(String name, Long tenantId);

    Result listForPage(Long tenantId, Integer pageIndex, Integer pageSize);
}
