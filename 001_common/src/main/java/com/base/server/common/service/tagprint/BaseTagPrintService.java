package com.base.server.common.service.tagprint;

import com.base.server.common.dto.tagprint.TagPrintRuleDto;
import com.base.server.common.dto.tagprint.TagPrintRuleInfoDto;
import com.base.server.common.dto.tagprint.TagPrintRulePageDto;

import java.util.List;

public interface BaseTagPrintService {


    void save(TagPrintRuleDto dto);

    /**
     * 编辑标签
     *
     * @param dto dto
     */
    void update(TagPrintRuleDto dto);

    /**
     * 删除标签
     *
     * @param ruleId ruleId
     */
    void delete(Long tenantId, Long ruleId);

    /**
     * 更新状态
     *
     * @param ruleId ruleId
     * @param status status
     */
    void updateStatus(Long ruleId, int status);

    /**
     * 列表
     *
     * @param pageNum   pageNum
     * @param pageSize  pageSize
     * @return TagPrintRulePageDto
     */
    List<TagPrintRulePageDto> getListPage(Long poiId , Long channelId , Long tenantId , Integer pageNum, Integer pageSize);

    /**
     * 获取 tag 详情
     *
     * @param ruleId ruleId
     * @return  TagPrintRuleInfoDto
     */
    TagPrintRuleInfoDto getRuleDetail(Long ruleId);

    /**
     * 获取打印规则
     *
     * @param skuIds skuIds
     * @return List<TagPrintRuleInfoDto>
     */
    List<TagPrintRuleInfoDto> getPrintRuleInfo(Long poiId, Long channelId, Long tenantId, List<String> skuIds);

    /**
     * 建立标签模版关系
     *
     * @param labelTemplateIdList  labelTemplateIdList
     */
    void relationTagPprintTemplate(List<String> labelTemplateIdList);
}
