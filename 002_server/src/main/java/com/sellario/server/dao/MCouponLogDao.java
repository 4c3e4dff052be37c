/*
 * Records coupon gifts in m_coupon_log. Each row pairs the giving and receiving user with their
 * phones and coupon ids on both sides, plus a status and a remark. Only insert and a full update
 * by id are declared. Update returns void, so callers get no affected-row count. Every column it
 * sets comes from the record, so null fields clear their columns.
 */
package com.sellario.server.dao;

import com.sellario.domain.MCouponLog;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MCouponLogDao {
	
	/**
	 * Matches the columns insert and update write, plus id and the two timestamps, which neither
	 * statement sets.
	 */
	public static final String ALL = "id"
			+ ",create_time"
			+ ",update_time"
			+ ",status"
			+ ",from_user_id"
			+ ",to_user_id"
			+ ",from_phone"
			+ ",to_phone"
			+ ",from_user_coupon_id"
			+ ",to_user_coupon_id"
			+ ",remark";
	
	/**
	 * 	新增优惠券赠送记录
	 * @param record
	 * @return 
	 */
	@Insert("insert into m_coupon_log (status,from_user_id,to_user_id,from_phone,to_phone,from_user_coupon_id,to_user_coupon_id,remark)"
			+ " values(#{status},#{fromUserId},#{toUserId},#{fromPhone},#{toPhone},#{fromUserCouponId},#{toUserCouponId},#{remark})")
	@Options(useGeneratedKeys = true)
	public int insert(MCouponLog record);
	
	/**
	 * 	修改优惠券赠送记录
	 * @param record
	 * @return
	 */
	@Update("update m_coupon_log set status=#{status},"
			+ "from_user_id=#{fromUserId},"
			+ "to_user_id=#{toUserId},"
			+ "from_phone=#{fromPhone},"
			+ "to_phone=#{toPhone},"
			+ "from_user_coupon_id=#{fromUserCouponId},"
			+ "to_user_coupon_id=#{toUserCouponId},"
			+ "remark=#{remark}"
			+ " where id=#{id}")
	public void update(MCouponLog record);
}
