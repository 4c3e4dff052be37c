/*
 * Declares the MyBatis mapper for postage template configuration rows. Each query and delete takes
 * one unnamed Long, which MyBatis binds as the lone parameter whatever name the statement gives
 * it.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.PostTemplateConfigEntity;
import com.sellario.vo.PostTemplateConfigVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 模板邮费配置表
 */
@Mapper
public interface PostTemplateConfigMapper {

    /**
     * Returns the affected-row count.
     */
    int addTemplateConfig(PostTemplateConfigEntity postTemplateConfigEntity);

    int delTemplateConfig(Long id);

    int delTemplateConfigForPostId(Long id);

    List<Long> selectConfigForTemplateId(Long id);

    List<PostTemplateConfigVo> listForPageConfig(Long id);

    /**
     * The name updteTemplateConfig is also the statement id, so it must match the mapped statement
     * exactly.
     */
    int updteTemplateConfig(PostTemplateConfigEntity postTemplateConfigEntity);

    List<PostTemplateConfigEntity> PostTemplateConfigList(Long id);

}
