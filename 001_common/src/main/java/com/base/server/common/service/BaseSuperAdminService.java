package com.base.server.common.service;

import com.base.server.common.dto.BusinessDto;
import com.base.server.common.dto.TenantInfoDto;
import com.base.server.common.dto.logistics.LogisticsDto;
import com.base.server.common.model.Channel;
import com.base.server.common.model.City;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.TenantDirector;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.TenantInfoVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * superAdmin 操作 租户相关知识
 */
public interface BaseSuperAdminService {
	/**
	 * 根据ID
	 *
	 * @param id
	 * @return
	 */
	Tenant getTenantByID(Long id);
	/*
	 *服务类别  租户行业*/
	List<TenantDirector> getCategory();
	/**
	 * channel (所有渠道)
	 * @return
	 */
	List<Channel> getChannelAll();
	/**
	 * city （所有城市）
	 * @param name
	 * @return
	 */
	List<City> getCityAll(String name);
	/**
	 * 保存租户 并且关联城市、渠道（租户列表-业务信息-按钮弹框-修改信息）
	 * @param businessDto
	 * @return
	 */
	Result saveTenantInfo(BusinessDto businessDto);
	/**
	 * 租户列表 行业 logo 公司名称 修改 （租户列表-业务信息-按钮弹框 修改）
	 * @param businessDto
	 * @return
	 */
	Result updateTenantInfo(BusinessDto businessDto);
	/**
	 * 租户列表 业务信息-》城市、渠道 修改
	 * @param businessDto
	 * @return
	 */
	Result updateCityAndChannel(BusinessDto businessDto);
	/*
	 *根据手机号 获取租户信息*/
	Tenant getByHeadPhone(String headPhone);
	/*
	 *渠道添加*/
	Result saveChannel(BusinessDto businessDto);
	/*
	 *城市添加*/
	Result saveCity(BusinessDto businessDto);
	/*
	 *保存绑定租户关联城市 */
	void saveTenantCity(BusinessDto businessDto,List<Long> cityList,Long tenantId);
	/*
	 **保存租户渠道关联城市 */
	void saveTenantChannel(BusinessDto businessDto,List<Long> channelList,Long tenantId);
	/*
	 **在以品牌名注册并存在但未被禁用的情况下，修改同品牌名*/
	Result getInfo(Long id);
	/*
	 **查询租户信息*/
	TenantInfoVo getTenantInfo(Long tenantId);
	/*
	 **品牌名称去重*/
	Result thanBrand(String brand);
	/*
	 **手机号去重*/
	Result thanPhone(String phone);
	
	public List<DistributionVo> getPoiDistribution(Long tenantId);
	
	public List<DistributionVo> getChannelDistribution(Long tenantId);
	
	public List<DistributionVo> getLogisticsDistribution(Long tenantId);
	
	void saveLogisticsTenant(LogisticsDto logisticsDto);
	
	/*
	 **查询物流信息*/
	LogisticsDto getLogisticsChannel(Long tenantId,String channelCode);
	/**
	 * 租户列表 保存  租户并关联城市渠道
	 * @param businessDto
	 * @return
	 */
    Result editTenant(BusinessDto businessDto);
	
	/**
	 * 根据tenantId 查询更新租户实体
	 * @param tenantInfoDto
	 */
    void updateTenantById(TenantInfoDto tenantInfoDto);
    
}
