/*
 * MyBatis mapper for activity rows and the list, detail, count and statistics views built from
 * them. Writes use selective insert and update by primary key, status updates that also record an
 * explanation and an admin, default-flag resets, and in-place updates of a JSON object and of
 * rules. Reads cover filtered lists that share one parameter set (activity type, status, tenant,
 * type, select type, start and end time as Strings, search text). There are recharge and no-time
 * variants with shop or VIP-type filters, ongoing, overdue and default lookups, per-shop totals
 * with a last time, and seckill lists.
 */
package com.sellario.server.dao.mapper;

import com.base.server.common.model.ActivityEntity;
import com.sellario.domain.MActivity;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.ActivityListShopTotalVO;
import com.sellario.vo.ExtensionActivityStatisticsVo;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.MactivityDetailVo;
import com.sellario.vo.MactivityListVo;
import com.sellario.vo.SecKillListVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(MActivity record);

    MActivity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivity record);

    /**
     * status is boxed, so a caller may pass null alongside the tenant and search text.
     */
    List<MactivityListVo> getActivityList(@Param("tenantId") Long tenantId, @Param("selectText")String selectText, @Param("status") Integer status);

    /**
     * A single unannotated id binds directly, so the mapped SQL may name it freely, and the result
     * is null when no row matches.
     */
    MactivityDetailVo getMactivityDetail(Long id);

    /**
     * Both status updates bind the activity id, status, explanation and admin view id.
     * updateActivityStatus also binds activityStatus as a fifth value. Each returns the affected
     * row count, 0 when no row matches.
     */
    int updateStatus(@Param("activityId") Long activityId, @Param("status") Integer status,
                     @Param("explain") String explain, @Param("adminViewId") Long adminViewId);

    int updateActivityStatus(@Param("activityId") Long activityId, @Param("status") Integer status,
                             @Param("explain") String explain, @Param("adminViewId") Long adminViewId,
                             @Param("activityStatus") Integer activityStatus);

    /**
     * getActivity and getActivityForVip take the same single activity id and return the same view
     * type.
     */
    GetActivityVo getActivity(Long activityId);

    GetActivityVo getActivityForVip(Long activityId);

    /**
     * Takes no arguments and returns bare activity ids rather than rows, so any filtering lives
     * wholly in the mapped SQL.
     */
    List<Long> getOverdueActivity();

    /**
     * Takes the same eight named parameters, in the same order, as findMActivity and
     * findExtensionActivity. Start and end times arrive as Strings, so their format is set by the
     * caller and the mapped SQL, not by a Date type.
     */
    List<ActivityListByIdVo> findFixedResaleMActivity(@Param("activityType") Long activityType,
                                                      @Param("status") Integer status,
                                                      @Param("tenantId") Long tenantId,
                                                      @Param("type") Integer type,
                                                      @Param("selectType") Integer selectType,
                                                      @Param("startTime") String startTime,
                                                      @Param("endTime") String endTime,
                                                      @Param("selectText") String selectText);

    List<ActivityListByIdVo> findMActivity(@Param("activityType") Long activityType,
                                           @Param("status") Integer status,
                                           @Param("tenantId") Long tenantId,
                                           @Param("type") Integer type,
                                           @Param("selectType") Integer selectType,
                                           @Param("startTime") String startTime,
                                           @Param("endTime") String endTime,
                                           @Param("selectText") String selectText);

    /**
     * Matches findMActivity plus a ninth value, shopId, bound as a String. The shop-filtered
     * queries further down take shopId as a Long.
     */
    List<ActivityListByIdVo> findMActivityForShopList(@Param("activityType") Long activityType,
                                           @Param("status") Integer status,
                                           @Param("tenantId") Long tenantId,
                                           @Param("type") Integer type,
                                           @Param("selectType") Integer selectType,
                                           @Param("startTime") String startTime,
                                           @Param("endTime") String endTime,
                                           @Param("selectText") String selectText,
                                                      @Param("shopId") String shopId);


    /**
     * activityType is an Integer here but a Long in the find and recharge list queries.
     */
    List<MactivityListVo> getAllActivityList(@Param("tenantId") Long tenantId,@Param("activityType") Integer activityType);

    List<ActivityListShopTotalVO> getAllActivityCount(Long tenantId);

    /**
     * Uses the same filters as findMActivity but without type and in another order, with tenant
     * first. getNoTimeActivityList repeats this exact signature.
     */
    List<ActivityListByIdVo> getRechargeActivityList(
            @Param("tenantId") Long tenantId, @Param("activityType") Long activityType,
            @Param("selectType") Integer selectType, @Param("status") Integer status, @Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("selectText") String selectText);

    /**
     * Adds vipTypeId as a Long after the seven filters of getRechargeActivityList.
     */
    List<ActivityListByIdVo> getRechargeActivityListForVipType(
            @Param("tenantId") Long tenantId, @Param("activityType") Long activityType,
            @Param("selectType") Integer selectType, @Param("status") Integer status, @Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("selectText") String selectText, @Param("vipTypeId") Long vipTypeId);

    /**
     * Neither default-flag update returns a row count, so callers cannot see whether any row
     * changed.
     */
    void updateIsDefault(@Param("tenantId") Long tenantId,@Param("type") Integer type);

    void updateIsDefaultForActivityId(@Param("activityId") Long activityId);

    /**
     * Binds only tenantId. The single-row return is null on no match and makes MyBatis throw if
     * several rows match.
     */
    MActivity getByTenantIdAndType(@Param("tenantId") Long tenantId);

    /**
     * vipType binds as a Long here but as a String in the two recharge-for-VIP-type lookups below.
     */
    MActivity getByTenantIdAndVipType(@Param("tenantId") Long tenantId,@Param("vipType") Long vipType);

    List<MActivity> getOnGoingCouponActivity(@Param("tenantId") Long tenantId);

    MActivity selectByPrimaryKeyOnGoing(@Param("activityId") Long activityId);

    /**
     * getRechargeActivity and getCouponActivity bind no tenant or any other parameter, so any
     * scoping is in the SQL.
     */
    List<GetActivityVo> getRechargeActivity();


    MActivity getNoRechargeActivity(Long tenantId);

    MActivity getNoRechargeActivityForVipType(@Param("tenantId") Long tenantId,@Param("vipType") String vipType);

    /**
     * Returns one row for the tenant, while the VIP-type variant below returns a list.
     */
    MActivity getDefaultRechargeActivity(Long tenantId);

    List<MActivity> getDefaultRechargeActivityForVipType(@Param("tenantId") Long tenantId,@Param("vipType") String vipType);

    List<ActivityListByIdVo> getNoTimeActivityList(
            @Param("tenantId") Long tenantId, @Param("activityType") Long activityType,
            @Param("selectType") Integer selectType, @Param("status") Integer status, @Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("selectText") String selectText);

    /**
     * Mirrors getNoTimeActivityList with shopId appended as a String.
     */
    List<ActivityListByIdVo> getNoTimeActivityForShopList(
            @Param("tenantId") Long tenantId, @Param("activityType") Long activityType,
            @Param("selectType") Integer selectType, @Param("status") Integer status, @Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("selectText") String selectText,
            @Param("shopId") String shopId);

    List<MActivity> getCouponActivity();

    /**
     * status is a primitive int that can never be null, while activityType is a boxed Integer.
     */
    List<MActivity> selectByTypeAndStatus(@Param("activityType") Integer activityType,
                                          @Param("status") int status, @Param("tenantId") Long tenantId);

    /**
     * Each of the three per-type count lookups takes a tenant and a primitive int type and returns
     * one ActivityListShopTotalVO.
     */
    ActivityListShopTotalVO getonGoingActivityByTenantIdAndType(@Param("tenantId") Long tenantId,@Param("type") int type);

    ActivityListShopTotalVO getFixedResaleActivityCountByTenantIdAndType(@Param("tenantId") Long tenantId,@Param("type") int type);

    ActivityListShopTotalVO getExtensionActivityCountByTenantIdAndType(@Param("tenantId") Long tenantId,@Param("type") int type);

    /**
     * The activity name binds as name and the id as activityId, the names the mapped SQL uses.
     */
    MActivity selectByTypeAndTenantIdAndNameAndNotActivityId(@Param("activityType") Integer activityType,
                                                             @Param("tenantId")Long tenantId,
                                                             @Param("name")String activityName,
                                                             @Param("activityId") Long id);

    /**
     * id binds as activityId and targetValue as jsonObject.
     */
    void updateJsonObject(@Param("activityId") Long id,@Param("jsonObject") String targetValue);

    /**
     * The String vipType binds under the plural name vipTypes.
     */
    List<GetActivityVo> selectGetActivityByvipTypes(@Param("vipTypes") String vipType,
                                                    @Param("activityId") Long activityId);

    /**
     * Returns ActivityEntity from the shared common model rather than MActivity, so its result
     * mapping differs from the other lookups.
     */
    ActivityEntity getActivityByTenantIdAndName(@Param("tenantId") Long tenantId, @Param("name") String activityName,@Param("activityType") Integer activityType);

    List<MActivity> getListByActivityIdList(@Param("activityIdList") List<Long> activityIdList);

    /**
     * The admin user id is a String here, whereas the status updates above take adminViewId as a
     * Long.
     */
    int updateByIdAndStatusAndAdminUserId(@Param("id") Long id, @Param("activityStatus") Integer activityStatus, @Param("updateAdminUserId") String updateAdminUserId);

    List<MActivity> getActivityByIsAlwaysAndType(@Param("isAlways") Integer isAlways, @Param("type") Integer type);

    /**
     * The rules text binds under the name roles, so the mapped SQL reads it as roles.
     */
    void updateRules(@Param("id") Long id,@Param("roles") String rules);

    /**
     * This query and the two after it take the same four parameters. They return the matching
     * rows, a Long total and a Date last time; the boxed returns may be null when the SQL yields
     * no value.
     */
    List<MActivity> selectByTypeAndStatusAndShopId(@Param("activityType") Integer activityType,
                                                   @Param("status") int status,
                                                   @Param("tenantId") Long tenantId,
                                                   @Param("shopId") Long shopId);

    Long selectByTypeAndStatusAndShopIdTotal(@Param("activityType") Integer activityType,
                                                   @Param("status") int status,
                                                   @Param("tenantId") Long tenantId,
                                                   @Param("shopId") Long shopId);

    Date selectByTypeAndStatusAndShopIdLastTime(@Param("activityType") Integer activityType,
                                              @Param("status") int status,
                                              @Param("tenantId") Long tenantId,
                                              @Param("shopId") Long shopId);


    List<ActivityListByIdVo> findExtensionActivity(@Param("activityType") Long activityType,
                                                   @Param("status") Integer status,
                                                   @Param("tenantId") Long tenantId,
                                                   @Param("type") Integer type,
                                                   @Param("selectType") Integer selectType,
                                                   @Param("startTime") String startTime,
                                                   @Param("endTime") String endTime,
                                                   @Param("selectText") String selectText);

    /**
     * A single unannotated tenant id binds directly, and the statistics row is null when nothing
     * matches.
     */
    ExtensionActivityStatisticsVo getExtensionActivityStatisticsVoByTenantId(Long tenantId);

    /**
     * Binds tenantId and selectText by name; the list is empty, not null, when no row matches.
     */
    List<SecKillListVo> secKillList(@Param("tenantId") Long tenantId, @Param("selectText") String selectText);
}
