/*
 * Declares the MyBatis mapper for postage templates: insert, delete, update, lookup by id, lookup
 * by name within a tenant, and a tenant listing returned as a PageHelper Page.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.PostTemplateEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 邮费模板dao
 */
@Mapper
public interface PostTemplateMapper {

    int addPostTemplate(PostTemplateEntity postTemplateEntity);

    int delPostTemplate(Long id);

    int updateTemplate(PostTemplateEntity postTemplateEntity);

    PostTemplateEntity selectPostTemplate(Long id);

    /**
     * Name and tenantId are both named parameters, so the same name may exist under different
     * tenants.
     */
    PostTemplateEntity selectPostTemplateForName(@Param("name") String name,
                                                 @Param("tenantId") Long tenantId);

    /**
     * Returns a PageHelper Page, which carries paging totals only when the caller starts paging
     * through PageHelper just before this call.
     */
    Page<PostTemplateEntity> listForPage(Long tenantId);

}
