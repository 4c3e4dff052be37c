/*
 * PrintTemplate lookups by poi id, by poi and Integer type, or by template view id. There is also
 * a confirm-property update returning Integer, and two saveTemplate overloads: one with no
 * argument and one taking the template.
 */
package com.base.server.common.service;

import com.base.server.common.model.PrintTemplate;

import java.util.List;

public interface BasePrintTemplateService {

	public List<PrintTemplate> selectByPoi(Long poiId);

	PrintTemplate selectByPoiAndType(Long poiId, Integer type);
	
	/**
	 * 获取门店可用模板
	 *
	 * @param poiId 门店ID
	 * @param keyword 搜索关键字
	 * @return 模板列表（已绑定打印机）
	 */
	public List<PrintTemplate> poiAvailableTemplate(
												Long poiId,
												 String name,
												 String keyword);

	Integer updateConfirmProperty(Long templateId,Integer property);

    PrintTemplate selectBytemplateViewId(Long templateViewId);

	//保存 模板到数据库
	void saveTemplate();

	//保存 模板到数据库
	void saveTemplate(PrintTemplate printTemplate);

}
