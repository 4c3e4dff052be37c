/*
 * Declares the MyBatis statements for rows linking a shop to an activity. These cover plain
 * insert, update, delete, load and paging; status changes keyed by activity, shop or view id; and
 * read queries that count or list participating and non-participating shops per tenant and
 * activity type. No SQL is written here: each method runs the statement with the same id in the
 * mapper XML bound to this interface, and the @Param names are the placeholders that SQL may use.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MActivityShopEntity;
import com.sellario.dto.MActivityShopDto;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.ActivityListShopTotalVO;
import com.sellario.vo.MActivityShopVo;
import com.sellario.vo.NoMActivityShopVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityShopMapper {

	int insert(MActivityShopEntity mActivityShop);

	int delete(int id);	
	
	int update(MActivityShopEntity mActivityShop);

	MActivityShopEntity load(int id);
	
	List<MActivityShopEntity> pageList(int offset, int pageSize);

	/**
	 * 有活动显示是否参与活动
	 * @param mActivityShopDto
	 * @return
	 */
	int upShopActivity(MActivityShopDto mActivityShopDto);

	/**
	 * 修改参与活动门店状态
	 * @param mActivityShopDto
	 * @return
	 */
	int upActivityShop(MActivityShopDto mActivityShopDto);

	/**
	 * 判断门店是否参与了活动
	 * @param shopId
	 * @param activityType
	 * @return
	 */
    Integer hasActivity(@Param("shopId") String shopId, @Param("activityType") Integer activityType);

	/**
	 * 获取所欲活动
	 * @param tenantId
	 * @return
	 */
	List<ActivityListShopTotalVO> getActivityListShopTotal(@Param("tenantId") Long tenantId);

	/**
	 * 获取参与正在进行中的活动的门店
	 * @param tenantId
	 * @param activityType
	 * @return
	 */
	Integer getTopActivityShopTotalOngoing(@Param("tenantId") Long tenantId, @Param("activityType")Integer activityType);

	/**
	 * 获取参与未开始的活动
	 * @param tenantId
	 * @return
	 */
	Integer getTopActivityShopTotalNotBegin(@Param("tenantId") Long tenantId, @Param("activityType")Integer activityType);

	/**
	 *  获取参与活动门店
	 */
	List<MActivityShopVo> getMActivityShop(Long activityId);

	List<MActivityShopEntity> getOningByShopId(@Param("shopId") Long shopId, @Param("type") int type);

	/**
	 * This method and updateStatusByActivityIdAndShopId return void, so the count of changed rows
	 * is discarded and callers cannot tell whether any row matched.
	 */
	void updateStatusByActivityId(@Param("id") Long id,@Param("status") int status,@Param("explain") String explain);

	List<ActivityListByIdVo> findMActivityShop(@Param("activityType")Long activityType,@Param("status") Integer status,@Param("tenantId") Long tenantId, @Param("type")Integer type,
											   @Param("selectType")Integer selectType,@Param("startTime") String startTime,@Param("endTime")String endTime,@Param("selectText")String selectText,
											   @Param("shopId") String shopId);

	void deMActivityShop(@Param("shopIds") List<Long> shopIds);

	List<NoMActivityShopVo> getNoActivityShop(@Param("tenantId") Long tenantId,@Param("activityId") Long activityId,@Param("activityType") Integer activityType,@Param("shopId")Long shopId);

	/**
	 * The SQL sees the third argument as status, not st, and the shop-side id as id while the
	 * activity is activityId.
	 */
	void updateStatusByActivityIdAndShopId(@Param("activityId") Long activityId,@Param("id") Long id, @Param("status")int st);

	List<MActivityShopEntity> getMActivityShopByActivityId(Long activityId);

	Integer batchMActivityShopStatusByViewList(@Param("viewIdList") List<String> viewIdList, @Param("status")Integer status);

    List<MActivityShopEntity> getByActivityId(Long activityId);

	/**
	 * Returns one entity, or null when nothing matches; if the statement yields several rows
	 * MyBatis throws instead of picking one.
	 */
	MActivityShopEntity getByActivityIdAndShopId(@Param("tenantId") Long tenantId,@Param("activityId") Long activityId,@Param("shopId") Long shopId);

    List<MActivityShopEntity> getByActivityIdList(@Param("activityIdList") List<Long> activityIdList);
}
