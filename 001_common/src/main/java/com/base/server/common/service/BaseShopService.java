/*
 * Declares the operations on Shop records and their settings. Shops can be looked up by Long shop
 * id, view id, channel shop id, poi id, city, channel, tenant, and by an admin user id passed as a
 * String. Results include entities, Long id lists, id-keyed maps, plain strings and view objects.
 * Info, base settings, business settings and delivery each pair a getter taking a Long id with an
 * updater taking a matching Dto, while status uses an int. Several methods take groups of ids as
 * one String, so the implementation defines that format.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.BillDto;
import com.base.server.common.dto.ShopBaseSettingDto;
import com.base.server.common.dto.ShopBusinessDto;
import com.base.server.common.dto.ShopDeliverDto;
import com.base.server.common.dto.ShopInfoDto;
import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.dto.business.AdminShopChannelReq;
import com.base.server.common.dto.business.AdminShopChannelRes;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopBaseSettingVo;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopIsPopupVo;
import com.base.server.common.vo.ShopLbsVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 店铺信息基础接口
 *
 */
public interface BaseShopService {

	/**
	 * save hands back a Long rather than the Shop entity.
	 */
	public Long save(Shop shop);

	/**
	 * @Description 根据店铺渠道中的店铺 ID 获取店铺详细信息
	 * @param channelShopId 店铺渠道中店铺 ID
	 * @return 店铺实体类
	 */
	public Shop getByChannelShopByChannelShopId(String channelShopId);

	/**
	 * @Description 根据店铺渠道中的店铺 ID 获取店铺详细信息
	 * @param channelShopId 店铺渠道中店铺 ID
	 * @return 店铺实体类
	 */
	public Shop getByChannelShopIdAndChannelId(long channelShopId, Integer channelId);

	/**
	 * @Description 根据店铺ViewId 获取店铺详细信息
	 * @param viewId 店铺ViewId
	 * @return 店铺实体类
	 */
	public Shop getByViewId(long viewId);

	/**
	 * @Description 根据店铺ID获取店铺信息
	 * @param shopId 店铺ID
	 * @return 店铺实体类
	 */
	public Shop getById(Long shopId);


	/**
	 * Returns only Long ids. getListByTenantIdAndPoiIdAndStatus gives full Shop rows for a poi.
	 */
	public List<Long> getShopIdListByPoiId(Long poiId);

	/**
	 * @param requestParam 参数
	 * @param channelId 渠道id
	 * @return
	 */
	public List<Shop> getByRequestParamAndChannelIdList(Long tenantId, String requestParam, int channelId);

	/**
	 * @Description 查询当前时间是否是自动接单时间段
	 * @param shop
	 * @return
	 */
    public Boolean checkAutoTime (Shop shop);

	public void updateByViewId(Shop shop);

	/**
	 * 修改店铺信息
	 */
	public void update(Shop shop);

	/**
	 * tenantId is a String here. The list variant getByRequestParamAndChannelIdList instead takes
	 * a Long tenantId plus a separate requestParam.
	 */
	public Shop getByRequestParamAndChannelId(String tenantId, int channelId);
    
    /**
     * 保存线上店铺信息
     */
    public Shop saveByChannelIdAndTenantIdAndCity(long channelId, Integer tenantId, Integer cityId);
    
    /**
     * 获取渠道店铺列表
     */
	public List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId);
	
	//根据渠道ID获取店铺列表
	List<Shop> getByChannelIdList(int channelId);

    /**
     * @param channelIds 渠道id集合
     * @return
     */
    public List<Shop> getByChannelIds(String channelIds);

	/**
	 * The result is a single String, not a list. keyword and poiId narrow what is returned for the
	 * admin user.
	 */
	String getIdsByAdminUserIdAndPoiId(String adminUserId, String keyword, Long poiId);
	
	String getIdsByAdminUserId(String adminUserId);
	
	List<ShopVo> getShopIdListByAdminUserId(String adminUserId);
	
	List<ShopVo> getListByAdminUserIdForChannelId(String adminUserId,int channelId);
	
	public List<ShopTenantVo> getListForChannelId(int channelId);
	
	public List<ShopTenantVo> getListForChannelIdAndtenantId(int channelId,Long tenantId);
	
	public List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long tenantId, String adminUserId,Integer channelId,String keyword);
	
	/**
	 * status is a String here but an int in getList and getListByTenant, so callers must match
	 * each method's type.
	 */
	public List<Shop> getListByTenantIdStatus(Long tenantId,String status);
	
	public List<Shop> getListByTenantIdAndChannelIdAndStatus(Long tenantId,Integer channelId,String status);
	
	public List<Shop> getListByTenantIdAndPoiIdAndStatus(Long tenantId,Long poiId,String status);

    /**
     * Count counterpart of getListByTenantIdAndPoiIdAndStatus with identical parameters, returning
     * an Integer.
     */
    Integer getCountByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status);

	List<ShopsVo> getList(Long tenantId, String name, Long poiId,
			int status, String keyword);
	
	/**
	 * Uses the same filters as getList but puts keyword before status and adds orderType. It
	 * returns Shop entities rather than ShopsVo.
	 */
	List<Shop> getListByTenant(Long tenantId, String name, Long poiId,
             String keyword, int status, String orderType);

	/**
	 * 账单平台设置门店
	 * @param shopIds
	 * @param billDto
	 * @return
	 */
	public BillDto getBillShopIds(String shopIds, BillDto billDto);

	public Long saveShopInfo(Long tenantId, Integer channelId);

	/**
	 * Filters by a single channel, while getByPoiIdList below accepts a list of channel ids.
	 */
	List<Shop> getByPoiIdListAndChannelId(List<Long> poiIds, Integer channelId);

	List<Shop> getByPoiIdList(List<Long> poiIds, List<Integer> channelIds);

	Shop getByPoiIdAndChannelIdExist(Long poiId, Integer channelId);

	/**
	 * isPopup returns a boxed Boolean. shopIsPopupVo and shopIsPopupVo1 both map the same Long
	 * shopId to a ShopIsPopupVo.
	 */
	Boolean isPopup(Long shopId);

	List<ShopVo> getListByShopId(Long shopId);

	public ShopIsPopupVo shopIsPopupVo(Long shopId);

	/**
	 * shopId is a String here, while updateConfirmProperty and updateConfirmPrint take a Long. All
	 * three return an int.
	 */
	int updateTransProperty(String shopId, String dizhi , String wuliu);

	int updateConfirmProperty(Long shopId,Integer property);
	
	int updateConfirmPrint(Long shopId,Integer print);

	ShopIsPopupVo  shopIsPopupVo1(Long shopId);

	Shop getIdByPoiId(Long  poiId);

	/**
	 * Same shape as delPoi: an array of ids plus the acting user's Long id, answered with a
	 * Result.
	 */
	public Result delShop(Long[] shopIds, Long userId);

	public Shop getByPoiIdAndChannelId(Long poiId, Integer channelId);
	
	List<Shop> getByPoiIds(String poiIds);

    /**
     * Returns one Long id. getShopCityIdChannelId takes the same three values in a different order
     * (cityId, channelId, tenantId) and returns a list, so swapped arguments of matching type
     * still compile.
     */
    Long getShopIdByTanentIdChannelId(Long tenantId,Long cityId,int channelId);

	List<Shop> getShopCityIdChannelId(Long cityId,int channelId,Long tenantId);

	/**
	 * queryShopByCity and getExtractSHop take identical parameters. The first returns one Shop,
	 * the second a list.
	 */
	Shop queryShopByCity(Long tenantId,Long cityId,int channelId,Long userId);

    /**
     * 获取门店配送范围
     * @param tenantId
     * @return
     */
    List<Shop> getExtractSHop(Long tenantId,Long cityId,int channelId,Long userId);

	public ShopNoticeVo getShopNotice(Long id);

	/**
	 * longitude and latitude are primitive doubles, so a missing coordinate cannot be passed as
	 * null.
	 */
	public ShopConfVo getShopConf(Long id, double longitude, double latitude);

	/**
	 * Returns an int, whereas update and updateByViewId return void.
	 */
	int updateByPrimaryKeySelective(Shop shop);

	void updateStatusById(Long id,Integer status);

	//门店签约、更新绑定关系状态
	void bindPoi(String poiId, String serviceProvider);

	/**
	 * 获取门店当前状态
	 * @param id
	 * @return
	 */
	public int getShopStatus(Long id);

	/**
	 * 修改门店状态
	 * @param id
	 * @param status
	 */
	public void updateShopStatus(Long id, int status);

	public ShopInfoVo getShopInfo(Long id);

	public void updateShopInfo(ShopInfoDto shopInfoDto);

	public ShopBaseSettingVo getShopBaseSetting(Long id);

	public void updateShopBaseSetting(ShopBaseSettingDto shopBaseSettingDto);

	public void updateShopBusinessSetting(ShopBusinessDto shopBusinessDto);

	public ShopBusinessVo getShopBusinessSetting(Long id);

	public ShopDeliverVo getShopDeliver(Long id);

	public void updateShopDeliver(ShopDeliverDto shopDeliverDto);

	/**
	 * 获取过期 token 的门店信息
	 * @param tenantIds
	 * @return
	 */
	public List<Shop> getTokenExpireShop(String tenantIds, String startTime);
	
	/**
	 * Same filters as getList, with a String adminUserId added in front.
	 */
	List<ShopsVo> getUserShops(String adminUserId, Long tenantId,
            String name, Long poiId, int status, String keyword);
	   
	/**
	 * getShopInfoMap and getShopMap share the same List<Long> to Map<Long, Shop> signature.
	 * getShop takes no filter at all.
	 */
	Map<Long, Shop> getShopInfoMap(List<Long> shopIds);
	    
	/**
	 * Both take ids packed into one String and return a List<Long>.
	 */
	List<Long> getPoisByshopIds(String shopIds);

	List<Long> getPoiIdByShops(String shops);

    Map<Long,Shop> getShop();

	Long getFactoryShopId(Long poiId);

	Map<Long,Shop> getShopMap(List<Long> shopIds);

	List<Long> getOnlineShopList(String tenantIds);

	/**
	 * 根据shopId 获取门店信息
	 * @param shopId
	 * @return
	 */
	Poi getPoiByShopId(Long shopId);

	/**
	 * The raw List parameter has no compile-time element check. The result is a single String.
	 */
	public String getGroupShopNameByShopIds(List group2ShopIds);


	Map<Long, ShopCityVo> getCityShopVoMap(List<Long> shopIds);

	public List<ShopCityVo> getCityShopList(String tenantIds);
	
	public List<Shop> getShopListByPoiType(String shopType,Long tenantId);

	/**
	 * 根据一批shopId 处理后 返回一个 (shopId,shopName) map映射
	 * @param goodsShopIds
	 * @return
	 */
	Map<String, String> getShopNameByShopIds(List goodsShopIds);
	
	/**
	 * Returns raw Map rows, so callers read values by key with no type checking.
	 */
	public List<Map> getShopIdAndChannelNameByPoiId(Long poiId);

	/**
	 * 获取商户渠道对应的城市
	 * @param tenantId
	 * @param channelId
	 * @return
	 */
	List<City> getCityByChannel(Long tenantId, Integer channelId);

	List<Map> getListByChannelAndCity(Long tenantId, Integer channelId, Long cityId, String keyword);
	
	List<ShopAllVo> getListShop(Long tenantId,String name,Integer channelId,Integer cityId,Integer poiId);

    /**
     * Paged listing returned as a string-keyed map. The paging values are boxed Integers, and
     * keyword comes before status.
     */
    Map<String, Object> getList1(Long tenantId, String name, Long poiId, String keyword, int status, String sortField, Integer pageNum, Integer pageSize,String sortOrder);

	List<ShopAllVo> getListCity(Long tenantId);

	public List<Shop> getByShopIds(List<Long> shopIds);

    /**
     * selectByPrimaryKey and getById both take a Long shopId and return a Shop.
     */
    Shop selectByPrimaryKey(Long shopId);

	String getShopIdByTenantId(Long tenantId);

	List<Long> getShopIdListByTenantId(Long tenantId);

	void changeShopProperties(Long shopId, String property);

	/**
	 * 获取仓库列表
	 * @param shopIds
	 * @return
	 */
	public List<ShopRepositoryDto> getRepositories(List<Long> shopIds);

    /**
     * Overloads getRepositories(List<Long>). A bare null literal matches both signatures, so such
     * a call does not compile without a cast.
     */
    public List<ShopRepositoryDto> getRepositories(Long tenantId);

	public List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto);

	List<Long> getRepositoriesByPoiId(Long poiId);

    /**
     * tenantId is an Integer here but a Long in getRepositories(Long).
     */
    List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId);

	/**
	 * 根据租户 商家属性 获取 渠道 商家信息 (首发商家)
	 *
	 * @param tenantId   租户ID
	 * @param properties 商家属性
	 * @return
	 */
	List<Shop> getListByProperties(Integer tenantId, List<String> properties);

    /**
     * 获得简单的发货仓信息
     * @param tenantId
     * @param channelIds
     * @param shopIds
     * @return
     */
    List<ShopCityVo> getRepositoriesSimpleInfo(Integer tenantId, List<Integer> channelIds, List<Long> shopIds, List<Integer> shopStatusList);

    /**
     * 商品复制
     * @param shopIds
     * @param tenantId
     * @return
     */
    Map shopsForGoodsCopy(List<Long> shopIds, Long tenantId);
    
	/**
	 * getRepositoriesAll and findRepositoriesAll share the same List<Long> to
	 * List<ShopRepositoryDto> signature.
	 */
	public List<ShopRepositoryDto> getRepositoriesAll(List<Long> shopIds);
	
    List<Shop> getListByPropertiesAndShopId(List<Long> shopIds,List<String> confirm_properties);

	/**
	 * Shop ids come as one String, and the property as a single String.
	 */
	List<Shop> byPropertiesAndShopIdList(String shops, String privative_property);

	/**
	 * 获取有权限的发货仓 (自采商品不用展示自采门店数据)
	 * @return
	 */
	List<ShopRepositoryDto> conformShopList(List<Long> shopIds);

	/**
	 * 获取可供商品选择的发货仓 供货仓固定
	 * @param shopIds
	 * @return
	 */
	public List<ShopRepositoryDto> findRepositoriesAll(List<Long> shopIds);

	/**
	 * Wraps the list in a generic Result. Coordinates are primitive doubles.
	 */
	Result<List<ShopLbsVo>> getShopLbsByShopIdList(List<Long> shopIds, double longitude, double latitude);

	/**
	 * channelShopId is a String and channelId a Long here, while getByChannelShopIdAndChannelId
	 * takes a primitive long and an Integer.
	 */
	Shop getShopByChannelShopId(String channelShopId, Long channelId);

	String getChannelShopIdByShopId(Long shopId);

    /**
     * 根据租户 分组类型 获取店铺
     * @param tenantId 租户 ID
     * @param statusList 店铺状态
     * @param groupType 分组类型
     * @return
     */
    List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(Long tenantId, List<Integer> statusList, Integer groupType);

    /**
     * Mixed id types: confirmChannelId is a Long, cityId an Integer and tenantId a String.
     */
    List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(Long confirmChannelId, Integer confirmChannelType, Integer cityId, List<Integer> status,String tenantId,String sortOrder);

    /**
     * Takes only a String poiId, with no channel argument.
     */
    Shop getShopByPoiIdAndChannelId(String poiId);

    void updateStatusByPoiId(int status, Long poiId);

	Shop getShopByPoiId(Long shopId,Long poid);

	List<Shop> getListByShopIds(List<Long> sameShopIdList);

	/**
	 * Declares throws Exception, so every caller must catch it or declare it.
	 */
	String test() throws Exception;

	/**
	 * 据tenantId和渠道ID判断商家是否已存在
	 *
	 * @param tenantId
	 * @param channelId
	 * @return
	 */
	ShopAllVo getShopByName(Long tenantId, Integer channelId,Integer status,String shopName);

	/**
	 * 据tenantId 获取小程序的所有商家
	 * @param channelIds
	 * @return
	 */
    List<Shop> getShopsByTeanantIdAndChannel(Long tenantId, @Param("list") List<Long> channelIds);


	/**
	 * Returns a PageHelper PageInfo built from the AdminShopChannelReq.
	 */
	PageInfo<AdminShopChannelRes> getAdminChannelShop(AdminShopChannelReq adminShopChannelReq);

    /**
     * channelId is a Long and status a String here.
     */
    List<Shop> getListByCondition(Long tenantId, Long channelId, String status, Long cityId, Long poiId);

	List<Shop> getListByChannelShopIds(List<String> channelShopIds, Long tenantId);
}
