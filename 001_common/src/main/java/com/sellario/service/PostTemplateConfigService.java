/*
 * Config rows for post templates: add, copy, delete by ids or by template, list, and update, with
 * every write returning an int.
 */
package com.sellario.service;

import com.sellario.dto.PostTemplateConfigDto;
import java.util.List;

public interface PostTemplateConfigService {

    int addTemplateConfig(List<PostTemplateConfigDto> templateConfig, Long templateId);

    int copyPostTemplateConfig(Long id, Long templateId);

    int delTemplateConfig(List<Long> ids);

    List<PostTemplateConfigDto> listForPageConfig(Long id);

    int updateTemplateConfig(List<PostTemplateConfigDto> postConfigDtos, Long templateId);

    int delTemplateConfigForPostId(Long templateId);
}
