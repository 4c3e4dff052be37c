/*
 * Declares the MyBatis data-access methods for distribution level records. MyBatis generates the
 * implementation and binds each method to the mapped statement with the same id, so the SQL is
 * kept outside this interface. The methods cover single-row writes and lookups, lookups by user
 * and tenant id, PageHelper-paged listings, batch operations over lists, and counts. A parameter
 * marked with @Param reaches the statement under that name, while a lone unmarked object exposes
 * its own properties directly. The interface holds no state, and each call runs one statement on
 * the current SqlSession.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.dto.FansDto;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.dto.distribution.TeamSearchDto;
import com.sellario.dto.distribution.ThirtyDaysTrendDTO;
import com.sellario.vo.GetDistributorListVo;
import com.sellario.vo.MDistributionConsumerOrdersVo;
import com.sellario.vo.MDistributionDistributorVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.distribution.DistributionTeamListVo;
import com.sellario.vo.distribution.WithdrawalInfoVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MDistributionLevelModRecordMapper {

    /**
     * An int result from these write methods is the number of rows the statement touched, so zero
     * means nothing matched.
     */
    int insert(MDistributionLevelModRecordEntity mDistributionLevelModRecord);

    int delete(int id);

    int update(MDistributionLevelModRecordEntity mDistributionLevelModRecord);

    int updateByUserIdAndTenantId(MDistributionLevelModRecordEntity mDistributionLevelModRecord);

    int updateByUserId(MDistributionLevelModRecordEntity mDistributionLevelModRecord);

    /**
     * The list is bound as "list", which is the name the statement must iterate over, and the int
     * result is the row count the driver reports.
     */
    int updateByList(@Param("list") List<MDistributionLevelModRecordEntity> mDistributionLevelModRecordList);

    MDistributionLevelModRecordEntity load(int id);

    /**
     * This is a single-row select: no matching row returns null, and more than one row makes
     * MyBatis throw TooManyResultsException, so the statement must narrow the result to one
     * record.
     */
    MDistributionLevelModRecordEntity findLatestOne(Long userId);

    /**
     * Returning Page lets the PageHelper interceptor page the query with the page number and size
     * set by PageHelper.startPage on the same thread just before this call, and the Page then also
     * carries the total count.
     */
    Page<MDistributionDistributorVo> getDistributorList (GetDistributorListVo getDistributorListVo);

    Page<MDistributionDistributorVo> getNotDistributorList (@Param("tenantId") Long tenantId,@Param("selectText") String selectText);

    MDistributionLevelModRecordVo getByUser(@Param("userId") Long userId);

    /**
     * The user id is taken as a String here, unlike the Long used by the neighbouring lookups, so
     * callers holding a Long must convert it.
     */
    MDistributionLevelModRecordEntity selectIsSellCustomers(@Param("userId") String userId,@Param("tenantId") Long tenantId);

    int updateStatus(@Param("userId") Long userId,@Param("isSalesCreateTime") Date isSalesCreateTime);

    int updateTimes(@Param("userId") Long userId,@Param("createTime") Date createTime);

    /**
     * A list result means no match gives an empty list rather than null.
     */
    List<MDistributionConsumerOrdersVo> getFansByFatherId(@Param("fatherUserId") Long fatherUserId,@Param("tenantId") Long tenantId);

    List<MDistributionConsumerOrdersVo> getFansByFansDto(FansDto fansDto);

    List<MDistributionDistributorVo> getByGetDistributorListVo(GetDistributorListVo getDistributorListVo);

    List<MDistributionLevelModRecordEntity> getListByCondition(GetDistributorListVo getDistributorListVo);

    /**
     * This returns every matching id as a list, while selectParentIdByUserId below returns one
     * boxed Long that is null when no row matches.
     */
    List<Long> selectParentId(@Param("userId") Long userId,@Param("tenantId") Long tenantId);

    Long selectParentIdByUserId(@Param("parentId") Long parentId,@Param("tenantId") Long tenantId);

    /**
     * Because the search DTO is named, the statement reaches its fields as teamSearchDto.field and
     * reaches the id list as list.
     */
    Page<DistributionTeamListVo> findTeamList(@Param("teamSearchDto") TeamSearchDto teamSearchDto,
                                              @Param("list") List<Long> teamIdList);

    /**
     * The result is a boxed Integer, so a select that yields no row returns null, and unboxing it
     * into an int without a check throws NullPointerException.
     */
    Integer getYesterdayNum(@Param("userId") Long userId,@Param("tenantId") Long tenantId);

    /**
     * The range bounds are Strings, so their text must match the format the statement compares
     * them against.
     */
    Integer newYesterdayCount(@Param("userId") Long userId,@Param("start") String start,@Param("end") String end,@Param("list")List<Long> list);

    Integer extensionOrderCount(@Param("userId") Long userId,@Param("list") List<Long> list);

    List<MDistributionLevelModRecordEntity> getNoParentIdListByTenantTeam(@Param("tenantIdList") List<Long> tenantIdList);

    List<MDistributionLevelModRecordEntity> getByUserIdList(@Param("userIdList") List<Long> userIdList);

    /**
     * The method returns nothing, so a call that updates no row goes unnoticed, and the statement
     * reaches the entity's fields through the mDistributionLevelModRecord prefix.
     */
    void bindingPhone(@Param("mDistributionLevelModRecord") MDistributionLevelModRecordEntity mDistributionLevelModRecord);

   WithdrawalInfoVo getbindingPhone(@Param("tenantId") Long tenantId,@Param("userId") Long userId);

    /**
     * This is a single-row lookup keyed by both the user id and the tenant id, with the same null
     * and TooManyResultsException rules as findLatestOne.
     */
    MDistributionLevelModRecordVo getByUserAndTenantId(@Param("userId")Long userId, @Param("tenantId")Long tenantId);

    /**
     * 根据租户id获取粉丝总量(直接下级总量)
     * @param tenantId
     * @return
     */
    Integer getTotalFanNumberByTenantId(@Param("tenantId") Long tenantId);

    /**
     *  即当前体验值在某个等级范围的更新等级
     * @param tenantId 租户id
     * @param startPrice 开始值
     * @param endPrice 结束值
     * @param level 多少级
     * @param levelName 多少级名称
     * @param modifiedUserId 修改人
     * @return Integer
     */
    Integer updateAllLevelByTenantIdAndCurrentExperience(@Param("tenantId") Long tenantId, @Param("startPrice") BigDecimal startPrice, @Param("endPrice") BigDecimal endPrice, @Param("level") Integer level, @Param("levelName") String levelName, @Param("modifiedUserId") Long modifiedUserId);

    /**
     * 从多少级开始全量更新等级相关信息
     * @param tenantId
     * @param level
     * @param levelName
     * @return
     */
    Integer updateAllTeamLevel(@Param("tenantId") Long tenantId, @Param("level") Integer level, @Param("levelName") String levelName);

    /**
     * 消费天数+1
     * @return
     */
    int updateIsConsumerToday();

    /**
     * 查询分销等级名称
     * @param userId
     * @param tenantId
     * @return
     */
    String selectLeverName(@Param("userId") String userId, @Param("tenantId") Long tenantId);

    /**
     * 根据不同形式,减少条件计算
     * 计算用户消费这档次
     * @param sort
     * @param tenantId
     * @param downConsumeThreshold
     * @param onConsumeThreshold
     * @return
     */
    int updateLevelByConsumeThreshold(@Param("sort") Integer sort, @Param("tenantId") Long tenantId, @Param("downConsumeThreshold") BigDecimal downConsumeThreshold,  @Param("onConsumeThreshold") BigDecimal onConsumeThreshold);

    /**
     * 获取所以分销用户
     * @param tenantId
     * @return
     */
    int getAllDistributionUserNum(@Param("tenantId") Long tenantId);


    /**
     * 获取最近30天每日累积分销用户数
     * @param tenantId
     * @return
     */
    List<ThirtyDaysTrendDTO> getThirtyDaysDistributionUserNum(@Param("tenantId") Long tenantId);

    /**
     * 获取兑换金额等级
     * @param sort
     * @param tenantId
     * @return
     */
    List<String> selectLeverUser(@Param("sort") Integer sort, @Param("tenantId") Long tenantId);

    /**
     * 根据租户id获取最大智能值信息
     * @param tenantId
     * @return
     */
    List<MDistributionUserRebateRankDTO> getMaxCurrentExperienceOnNoParentUser(@Param("tenantId") Long tenantId, @Param("startDate") String startDate, @Param("endDate") String endDate);

    /**
     * 查询粉丝数
     * @param userId 用户ID
     * @return 粉丝数
     */
    int getFansNumByUserId(@Param("userId") String userId);

    /**
     * 获取租户下团队无拉新人
     * @param tenantIdList
     * @return
     */
    List<MDistributionLevelModRecordEntity> getNoParentIdListAndTeamViewIdByTenantTeam(@Param("tenantIdList") List<Long> tenantIdList);
}
