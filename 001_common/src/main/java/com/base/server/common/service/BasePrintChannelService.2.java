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
     * @param printChannel
     */
    void insertSelective(PrintChannelDto printChannel);

    /**
     * 获取打印渠道
     * 这里不包含手机app
     *
     * @param tenantId 商户id
     * @param type     类型 0 微信，1打印机
     */
    List<PrintChannelVo> printChannelList(Long tenantId, String type);

    PrintChannelVo printChannelListTemplateType(Long tenantId, Integer templateType);

    /**
     * 获取商户拼呗点的所有打印渠道多个渠道
     * 根据poi和类型查询
     * ios打印需要这个班需求
     *
     * @param poiIds
     * @param type
     * @return
     */
    List<PrintChannelVo> getPrintChannelListByPoiIdListAndType(List<Long> poiIds, Integer type);

    /**
     * 根据viewid删除
     *
     * @param viewId
     */
    void delByViewId(String viewId);

    /**
     * 根据viewid获取
     *
     * @param viewId
     * @return
     */
    PrintChannel selectByViewId(Long viewId);

    /**
     * 根据拼呗点和名称获取
     *
     * @param poiId
     * @param channel
     * @return
     */
    PrintChannel selectByPoiIdAndName(Long poiId, String channel);

}
