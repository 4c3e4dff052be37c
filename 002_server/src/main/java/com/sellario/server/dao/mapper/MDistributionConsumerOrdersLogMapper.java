/*
 * Declares MyBatis statements for distribution consumer order log records: insert, update, delete
 * and load by int id, and an invitee status query.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MDistributionConsumerOrdersLogEntity;
import com.sellario.vo.MDistributionConsumerOrdersVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MDistributionConsumerOrdersLogMapper {

	int insert(MDistributionConsumerOrdersLogEntity mDistributionConsumerOrdersLog);

	int delete(int id);	
	
	int update(MDistributionConsumerOrdersLogEntity mDistributionConsumerOrdersLog);

	MDistributionConsumerOrdersLogEntity load(int id);

	/**
	 * Has the same signature as getInviteeStatus in MDistributionConsumerOrdersMapper but runs
	 * this mapper's own statement; the SQL sees st as status.
	 */
	List<MDistributionConsumerOrdersVo> getInviteeStatus(@Param("userId")Long userId, @Param("status")Integer st,@Param("startTime") String startTime,@Param("endTime")String endTime);
}
