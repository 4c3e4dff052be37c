package com.base.server.common.service;

import com.base.server.common.vo.IntegralMallPointsVo;

import java.math.BigDecimal;

/**
 * 会员积分查询数据
 * @ClassName:  MIntegralPointsService   
 */
public interface MIntegralPointsService {

	/**
	 * 获取积分数据
	 * @param cardId
	 * @return
	 */
	IntegralMallPointsVo getPoints(Long cardId);

	/**
	 * 获取用户积分数据
	 * @param cardId
	 * @param userId
	 * @return
	 */
	IntegralMallPointsVo getUserPoints(Long cardId, Long userId);

	/**
	 * The reset time arrives as a plain string, so callers and implementations must agree on its
	 * format.
	 */
	public void resetIntegral(String resetTime);

	/**
	 * The thaw time is a plain string too, with the same format agreement.
	 */
	public void thawIntegral(String thawTime);

	/**
	 * 保存消费积分
	 * @param cardId
	 * @param userId
	 * @param pointsType
	 * @param businessId
	 * @param consumeType
	 * @param amount
	 * @param poiId
	 */
	void saveConsumePoints(Long cardId, Long userId, Integer pointsType, String businessId, Integer consumeType, BigDecimal amount, Long poiId);




}
