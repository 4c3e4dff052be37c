/*
 * Maps distribution withdrawal requests. It provides CRUD by an Integer id, a paged list for one
 * DTO, and per-user and per-tenant lists. Status changes cover a list of ids with an excluded
 * status. It also returns sums of amounts by tenant and status, by user, and grouped per user.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.DistributionWithdrawal;
import com.sellario.dto.distribution.DistributionWithdrawalDto;
import com.sellario.vo.distribution.DistributionWithdrawalPriceSumVo;
import com.sellario.vo.distribution.DistributionWithdrawalVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionWithdrawalDao {

    int deleteByPrimaryKey(Integer id);

    int insert(DistributionWithdrawal record);

    int insertSelective(DistributionWithdrawal record);

    DistributionWithdrawal selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DistributionWithdrawal record);

    int updateByPrimaryKey(DistributionWithdrawal record);

    /**
     * Returns a PageHelper Page, which carries the total count when paging was started before the
     * call. The DTO is bound under distributionWithdrawalDto, so the SQL must prefix its
     * properties with that name.
     */
    Page<DistributionWithdrawalVo> distributionWithdrawalList(@Param("distributionWithdrawalDto") DistributionWithdrawalDto distributionWithdrawalDto);

    List<DistributionWithdrawal> getWithdrawalList(@Param("tenantId") Long tenantId, @Param("userId") String userId);

    /**
     * Takes the user, a list of ids bound as list, the target status and a notStatus value. All
     * four are names the SQL reads.
     */
    void updateStatus(@Param("userId") String userId, @Param("list") List<String> pendingProcessing, @Param("status") int status, @Param("notStatus") Integer notStatus);

    List<DistributionWithdrawal> selectByTenantId(@Param("tenantId") Long tenantId);

    /**
     *  获待审核的总金额
     * @param tenantId
     * @param status
     * @return
     */
    BigDecimal selectWithdrawalPrice(@Param("tenantId") Long tenantId,@Param("status") int status);


    /**
     * Returns one record or null. MyBatis throws if more than one row matches the tenant and
     * status.
     */
    DistributionWithdrawal selectToBeProcessed(@Param("tenantId") Long tenantId, @Param("status") Integer status);

    /**
     * Looks up by the String view id, not by the Integer primary key.
     */
    DistributionWithdrawal getByViewId(@Param("viewId") String viewId);

    /**
     *  根据userId查询分销提现记录
     * @param userId
     * @return
     */
    BigDecimal queryWithdrawalAmount(@Param("userId") String userId);

    /**
     * Sums amounts for one user and one Integer status. The result is null when no row matches.
     */
    BigDecimal selectAudit(@Param("userId") String userId, @Param("status") Integer status);

    /**
     * Passes the user ids as one String and returns one sum view object per row the SQL groups.
     */
    List<DistributionWithdrawalPriceSumVo> getWithdrawalPriceSumByUserIdsAndStatus(@Param("userIds") String userIds, @Param("status") int status);
}
