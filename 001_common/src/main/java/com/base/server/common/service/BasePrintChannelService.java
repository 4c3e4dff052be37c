package com.base.server.common.service;

import com.base.server.common.dto.PrintChannelDto;
import com.base.server.common.model.PrintChannel;
import com.base.server.common.vo.PrintChannelVo;

import java.util.List;

/**
 * 打印渠道
 */
public interface BasePrintChannelService {

    /**
     * 新增或更新打印渠道
     *
     * @param printChannelDto
     */
	public void insertSelective(PrintChannelDto printChannelDto);

    /**
     * 获取打印渠道
     * 这里不包含手机app
     *
     * @param poiId
     * @param templateViewId
     */
	public List<PrintChannelVo> printChannelList(Long poiId, String templateViewId);
	
	/**
	 * 根据模版类型 获取关联的渠道
	 * @param poiId
	 * @param templateType
	 * @return
	 */
	public PrintChannelVo printChannelListTemplateType(Long poiId, Integer templateType);

	//根据门店id集合获取渠道
    /**
     * 获取商户拼呗点的所有打印渠道多个渠道
     * 根据poi和类型查询
     * ios打印需要这个班需求
     *
     * @param ids
     * @param type
     */
	List<PrintChannelVo> getPrintChannelListByPoiIdListAndType(List<Long> ids, Integer type);

    /**
     * 根据viewid删除
     *
     * @param viewId
     */
	void delByViewId(String viewId);

    /**
     * 根据viewid获取
     *
     * @param templateId
     * @return
     */
    PrintChannel selectByViewId(Long templateId);

    /**
     * 根据拼呗点和名称获取
     *
     * @param poiId
     * @param printChannelName
     * @return
     */
    PrintChannel selectByPoiIdAndName(Long poiId, String printChannelName);

}
