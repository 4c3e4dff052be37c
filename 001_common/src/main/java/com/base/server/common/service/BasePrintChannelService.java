package com.base.server.common.service;

import com.base.server.common.dto.PrintChannelDto;
import com.base.server.common.model.PrintChannel;
import com.base.server.common.vo.PrintChannelVo;

import java.util.List;

public interface BasePrintChannelService {

	public void insertSelective(PrintChannelDto printChannelDto);

	public List<PrintChannelVo> printChannelList(Long poiId, String templateViewId);
	
	/**
	 * 根据模版类型 获取关联的渠道
	 * @param poiId
	 * @param templateType
	 * @return
	 */
	public PrintChannelVo printChannelListTemplateType(Long poiId, Integer templateType);

	//根据门店id集合获取渠道
	List<PrintChannelVo> getPrintChannelListByPoiIdListAndType(List<Long> ids, Integer type);

	void delByViewId(String viewId);

    PrintChannel selectByViewId(Long templateId);

    PrintChannel selectByPoiIdAndName(Long poiId, String printChannelName);

}
