/*
 * Declares template size lookups per channel and, for a tenant, the templates matching one size
 * id.
 */
package com.base.server.common.service.template;

import com.base.server.common.dto.template.TemplateDto;
import com.base.server.common.dto.template.TemplateSizeDto;

import java.util.List;

public interface BaseTemplateSizeService {

    List<TemplateSizeDto> getTemplateSizes(Long channelId);

    List<TemplateDto> getTemplateBySize(Long tenantId, Long sizeId);

}
