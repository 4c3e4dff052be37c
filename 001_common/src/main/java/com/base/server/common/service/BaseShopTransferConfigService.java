/*
 * Handles a tenant's shop transfer setup: reading and switching the tenant-wide on/off value as
 * Integers, listing poi and per-channel configs, and looking up configs from a source shop or by
 * target shop. getTransferShopConfigEditInfo produces the same TransferShopConfigEditVo type that
 * save consumes, with isEdit and targetChannelType shaping the result.
 */
package com.base.server.common.service;

import com.base.server.common.model.TransferShopConfig;
import com.base.server.common.vo.CityAndPoiVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.TransferPoiConfigListVo;
import com.base.server.common.vo.TransferShopConfigEditVo;
import com.base.server.common.vo.TransferShopConfigVo;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 租户公用参数-->店铺传递参数设置表Service定义
 *
 */
public interface BaseShopTransferConfigService {

    /**
     * 查询租户是否开启店铺传递
     * @return
     */
    Integer getTransferConfigStatus(Integer tenantId);


    /**
     * 修改店铺传递
     */
    void updateShopTransferConfig(Integer tenantId, Integer isTranferOn);


    /**
     * 根据tenantId、POI门店信息查询POI门店配置列表
     */
    List<TransferPoiConfigListVo> getList(Integer tenantId, List<Long> poiIds,
                                          Integer targetChannelId, Integer targetChannelType);

    /**
     * 获取渠道店铺配置列表
     */
    List<TransferShopConfigVo> getChannelTransferConfigList(Long poiId);

    /**
     * 查询门店中渠道个数
     */
    TransferShopConfigEditVo getTransferShopConfigEditInfo(Integer tenantId, List<Long> targetPoiIds, Boolean isEdit, Integer targetChannelType);

    /**
     * 获取租户下所有城市门店 增加开关虚拟map
     */
    List<CityAndPoiVo> getAllCityPoi(Integer tenantId);

    /**
     * rollbackFor = Exception.class makes Spring roll back on any exception from save, checked or
     * unchecked. Writes made inside that transaction are then undone instead of only on runtime
     * errors.
     */
    @Transactional(rollbackFor = Exception.class)
    void save(Integer tenantId, TransferShopConfigEditVo editInfo);

    /**
     * 获取已配置的 已分组的店铺配置
     */
    List<TransferShopConfig> getBySourceShop(Long sourceShopId);

    /**
     * 根据目标店铺传递店铺获取目标店铺与数量
     */
    List<ShopCityVo> getShopInfoByTargetShop(Long targetShopId);
}
