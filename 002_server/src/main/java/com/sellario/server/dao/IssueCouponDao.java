/*
 * Reads the discount of every issue_coupon row with status 1 as a list of integers, in no order
 * fixed by the query.
 */
package com.sellario.server.dao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface IssueCouponDao {

	@Select("select discount from issue_coupon where status=1")
	public List<Integer> getIssueCoupon();

}
