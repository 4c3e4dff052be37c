/*
 * Declares the operations callers use on Poi records. Lookups go by id, tenant, city, channel,
 * admin user, since code and shop ids, and there are save, delete, approval, status and station
 * updates. Results come back as Poi entities, bare Long id lists, id-keyed maps, string-keyed maps
 * or view objects. Paged listings return either PoiListVo or PageResult. The interface holds no
 * state, so all behavior lives in the implementing class.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.model.Poi;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.CityPoiVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.OfflineModelData;
import com.base.server.common.vo.OperationalDataVo;
import com.base.server.common.vo.PoiChannelVo;
import com.base.server.common.vo.PoiCityVo;
import com.base.server.common.vo.PoiDataVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.PoiListVo;
import com.base.server.common.vo.PoiOfUser;
import com.igoodsale.framework.constants.PageResult;

import java.util.List;
import java.util.Map;

/**
 * 门店信息基础接口
 *
 */
public interface BasePoiService {

	/**
	 * getById and getByPoiId have the same Long-to-Poi signature but are separate methods, so an
	 * implementation may answer them differently.
	 */
	public Poi getById(Long poiId);

	 /**
	  * save reports back through a string-keyed map rather than the saved Poi, so callers read its
	  * outcome by key.
	  */
	 Map<String, Object> save(Poi poi);

	public List<Poi> getByTenantId(Long tenantId, int status);

	/**
	 * 获取门店列表
	 * 
	 * @param tenantId
	 * @param type: 0-普通门店 1-差异化门店
	 * @param keyword
	 * @return
	 */
    public List<Poi> getByTenantIdAndType(Long tenantId, int type, String keyword);

    /**
     * 获取门店列表
     *
     * @param keyword 搜索关键词 根据 业务渠道-商家信息-门店名称 进行搜索
     * @return List<Poi>
     */
    public List<Poi> getList(Long tenantId,
							 int status,
							 String name,
							 String code,
							 String keyword);
    
    /**
     * Paged variant of getList. pageNum and pageSize are primitive ints, sortField and sortOrder
     * are plain strings, and the whole page comes back as one PoiListVo.
     */
    PoiListVo getList1(Long tenantId,
			 int status,
			 String name,
			 String code,
			 String keyword,
			 Long cityId,
			 Integer channelId,
			 int pageNum, int pageSize, String sortField, String sortOrder, String adminUserId);

	/**
	 * 根据门店id获取门店信息
	 *
	 */
	public Poi getByPoiId(Long poiId);

	/**
	 * 拉取城市门店树状图
	 * @param keyword 搜索keyword
	 * @param adminUserId 用户id
	 * @return CityPoiVo
	 */
	public List<CityPoiVo> getCityPoiVoListByAdminUserId(String adminUserId, String keyword);

	/**
	 * 拉取城市门店树状图
	 * @param adminUserId 用户ID
	 * @param keyword 搜索keyword
	 * @return
	 */
	public List<CityPoiNewVo> getCityPoiListByAdminUserId(String adminUserId, String keyword);


	public List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String adminUserId, String keyword, Integer channelId);

	/**
	 * 根据渠道获取城市门店
	 * @param tenantId
	 * @param channelId
	 * @return
	 */
	public List<PoiInfo> getCityPoi(Integer tenantId, Integer channelId);

	/**
     * @param tenantId
     * @param cityId
     * @param statusList "1"：交易中  "2"：交易已停止
     * @return
     */
    public List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> statusList);

    /**
     * Takes and returns lists of the same OfflineModelData type, alongside a primitive long
     * version.
     */
    public List<OfflineModelData> offlineModelData(List<OfflineModelData> dataList, long version);
    
    /**
     * 获取所有拼呗点信息
     *
     * @return
     */
    List<Poi> getPoiList();
    
    List<Map<String,Object>> getFactoryList(Long tenantId);
    
    Poi getNameById(Long poiId);
	
	public Result delPoi(Long[] poiIds, Long userId);
	
	public Map<String, Object> approvalList(PoiApproveDto dto);
	
	public Integer poiUnauditedNum(Long tenantId);

    /*
     **根据cityId、tenantId 获取门店 */
    Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId);

    /**
     * Ids arrive as one String, not a list, so the accepted format is whatever the implementation
     * parses.
     */
    List<PoiOfUser> getPoiByShops(String poiIds);

	public List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataVos);
    
    List<Long> getAllListByTenantId(Long tenantId);
    
    public List<Long> getPoiListByAdminUserId(String adminUserId);
    
    Long getPoiIdByShop(Long shop);
    
    /**
     * The raw List parameter has no compile-time element check. getPoiByIdList instead requires
     * List<Long> and returns a list rather than a Long-keyed map.
     */
    Map<Long, Poi> getPoiByIds(List ids);
    
    List<DashboardPoiVo> getDashboardPoiVo(Long tenantId);


    List<Poi> getPoiByIdList(List<Long> poiIds);


    //根据租户行业 获取 下面城市 门店
    List<PoiCityVo> cityPoiList(Long tenantId, Long industryCode);

    //获取渠道对应的 门店 ,根据租户ID
    PoiChannelVo getPoiChannelVoMap(Long tenantId);

    /**
     * Overload of the no-argument getPoiList that filters by an OperationalDataVo and returns Long
     * ids instead of Poi entities.
     */
    List<Long> getPoiList(OperationalDataVo operationalDataVo);
    
    public List<Poi> getByCityIdList(Long tenantId, Long cityId,String poiName);

	/**
	 * 根据poiID 更新门店状态
	 * @param poiId
	 * @param status
	 */
    int updatePolStatus(Long poiId, Long status);
    
    /**
     * poiId is a String here, while most other methods take it as a Long.
     */
    void updateStationByPoiId(String poiId,String stationName,String stationCode,String stationAddress);
    
    public List<PoiInfo> getAllCityPoi(Integer tenantId);

	int getCityCount(Long tenantId);

	int getPoiCount(Long tenantId);

	Long getCityIdByPoiId(Long poiId);

	Poi getPoiBySinceCode(Long tenantId, String sinceCode);

	List<Poi> getPoiBySinceCodes(Long tenantId, List<String> sinceCodes);
	
    List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIds);

    /**
     * pageNum and pageSize are boxed Integers here, so null can be passed, while status stays a
     * primitive int.
     */
    PageResult selectPoiListByPoiList(Integer pageNum, Integer pageSize, Long tenantId, int status, String name, String code, String keyword, List<Long> poiIds, Integer channelId, Long userId);

    //根据tenantId和商品ids，获取拥有该商品的poi
	List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds);
}
