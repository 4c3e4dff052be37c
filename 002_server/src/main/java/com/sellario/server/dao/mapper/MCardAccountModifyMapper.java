/*
 * Declares MyBatis statements over card account modification records, looked up mostly by type
 * number plus type, and feeding member recharge lists and statistics views. Methods that take a
 * DTO without @Param let the XML read that DTO's properties by name directly.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCardAccountModify;
import com.sellario.dto.AccountModifyDto;
import com.sellario.dto.MembershipCardDto;
import com.sellario.vo.MembershipCardStatisticalVo;
import com.sellario.vo.MembershipDetailsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCardAccountModifyMapper {
	int insert(MCardAccountModify mCardAccountModify);

	/**
	 * Returns null when no record matches, and MyBatis throws if more than one row comes back;
	 * getByTypeNumberAndCardType behaves the same way.
	 */
	MCardAccountModify getByTypeNumber(@Param("typeNumber") String typeNumber, @Param("type") int type);

	List<MCardAccountModify> getByUserId(AccountModifyDto accountModifyDto);

	int updateStatus(@Param("typeNumber")String typeNumber, @Param("type")int type, @Param("status")Integer status);

	Integer getFans(String userId);

    MCardAccountModify getByTypeNumberAndCardType(@Param("typeNumber") String typeNumber, @Param("type") int type, @Param("cardType") Integer cardType);

    List<MCardAccountModify> getByUserIdVip(AccountModifyDto accountModifyDto);

    List<MCardAccountModify> getPayRecordByCardNoAndCardType(@Param("cardNo")String cardNo, @Param("cardType")Integer cardType,@Param("tenantId")Long tenantId,
															 @Param("beginDate")String beginDate, @Param("endDate")String endDate);

    List<MembershipDetailsVo> memberChargeList(MembershipCardDto membershipCardDto);

    MembershipCardStatisticalVo detailedStatistics(MembershipCardDto membershipCardDto);

    MembershipCardStatisticalVo topUpWater(MembershipCardDto membershipCardDto);

	MembershipCardStatisticalVo consumptionDetails(@Param("cardNo")String cardNo);

	MCardAccountModify latestPrepay(@Param("cardNo")String cardNo);

    /**
     * Returns the affected row count MyBatis reports, so zero means the statement changed no row.
     */
    Integer updateIsRefund(@Param("typeNumber")String typeNumber, @Param("adminUserViewId")String adminUserViewId);

	/**
	 * Takes all order view ids as a single String rather than a collection, so the caller must
	 * format them as the statement expects.
	 */
	List<MCardAccountModify> getByTypeNumberList(String orderViewIds);

    /**
     * The second argument reaches the SQL as type, not i.
     */
    MCardAccountModify getByPlatNo(@Param("platNo") String platNo, @Param("type") int i);

    MCardAccountModify selectByViewId(@Param("viewId") String viewId);
}
