/*
 * MyBatis mapper for the m_user_coupon table: it inserts coupon rows, rewrites or bulk-changes
 * their status, and reads them back as MUserCoupon objects. Lookups go by phone plus tenant, by
 * id, by sending order, or by any mix of user, status and order. A per-user count covers today's
 * rows. Both insert methods write the generated id back into the passed coupon. Status 9 is left
 * out of the phone listing and the daily count, and status 1 is the only status the "useful" query
 * and the expiry update match.
 */
package com.sellario.server.dao;

import com.sellario.domain.MUserCoupon;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Only annotated abstract methods are declared here; MyBatis builds the implementation, so each
 * method's SQL is exactly the string in its annotation.
 */
@Mapper
public interface MUserCouponDao {

    /**
     * Names the same fifteen columns that the select statements below spell out inline. get_type,
     * which insert1 writes and getTodayGiveCouponSum filters on, is not among them, so coupons
     * returned by these selects never have it read from the row.
     */
    String ALL = "id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id";


    /**
     * 插入用户优惠券
     *
     * @param coupon
     * @return
     */
    @Insert("insert into m_user_coupon (view_id,user_id,phone,m_coupon_id,expires_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id) values(#{viewId},#{userId},#{phone},#{mCouponId},#{expiresTime},#{status},#{expiresReason},#{tenantId},#{consumeCode},#{consumeQrcode},#{sendOrderId})")
    @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
    int insert(MUserCoupon coupon);


    /**
     * 插入用户优惠券（含获取方式和活动id）
     *
     * @param coupon
     * @return
     */
    @Insert("insert into m_user_coupon (view_id,user_id,phone,m_coupon_id,expires_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,get_type,send_order_id,activity_id) values(#{viewId},#{userId},#{phone},#{mCouponId},#{expiresTime},#{status},#{expiresReason},#{tenantId},#{consumeCode},#{consumeQrcode},#{getType},#{sendOrderId},#{activityId})")
    @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
    int insert1(MUserCoupon coupon);

    /**
     * Overwrites eight columns by id from the passed object's fields, so a null field is written
     * as NULL; load the row with getById and change it first. Consume code, QR code, send order,
     * activity and get type are not touched.
     */
    @Update("update m_user_coupon set view_id=#{viewId},user_id=#{userId},phone=#{phone},m_coupon_id=#{mCouponId},expires_time=#{expiresTime},status=#{status},expires_reason=#{expiresReason},tenant_id=#{tenantId} where id=#{id}")
    void update(MUserCoupon coupon);


    /**
     * 用户优惠券
     *
     * @param phone
     * @return
     */
    @Select("select id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id from m_user_coupon where phone = #{phone} and status != 9 and tenant_id=#{tenantId} order by status asc")
    List<MUserCoupon> getAllMcouponByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId);

    /**
     * 用户未使用的优惠券
     *
     * @param phone
     * @param tenantId
     * @return
     */
    @Select("select id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id from m_user_coupon where phone = #{phone} and status=1 and tenant_id=#{tenantId}")
    List<MUserCoupon> getAllUsefulMcouponByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId);

    /**
     * 根据Id查询
     *
     * @param id
     * @return
     */
    @Select("select id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id from m_user_coupon where id =#{id}")
    MUserCoupon getById(@Param("id") Long id);

    /**
     * 更新已过期优惠券的状态
     *
     * @param date
     * @param status
     * @param expiresReason
     */
    @Update("update m_user_coupon set status=#{status},expires_reason=#{expiresReason} where status = 1 and expires_time < #{date}")
    void updateCouponByCurrentTime(@Param("date") String date, @Param("status") Integer status, @Param("expiresReason") String expiresReason);

    /**
     * 获取当天赠送优惠券的数量
     *
     * @return
     */
    @Select("SELECT ifnull(count( 1 ) ,0) FROM m_user_coupon WHERE TO_DAYS(NOW()) = TO_DAYS( create_time ) AND get_type = 2 and status !=9 and user_id = #{userId}")
    Long getTodayGiveCouponSum(@Param("userId") String userId);


    /**
     * Each null argument drops its condition, and "where 1 = 1" lets every kept clause begin with
     * "and". For example, userId 5, status null and orderId "A" give where 1 = 1 and user_id = 5
     * and send_order_id = 'A'. With all three null, every row of every tenant is returned.
     */
    @Select("<script>select id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id from m_user_coupon where 1 = 1 " +
            " <if test='userId != null '> and user_id = #{userId} </if>" +
            " <if test='status != null '> and status = #{status} </if>" +
            " <if test='orderId != null '> and send_order_id = #{orderId} </if>" +
            " </script>")
    List<MUserCoupon> getByUserIdAndStatusAndOrderId(@Param("userId") Long userId,
                                                     @Param("status") Integer status,
                                                     @Param("orderId") String orderId);

    /**
     * The foreach turns couponIds into a parenthesised list, so [3, 7] gives "id in (3,7)". All
     * listed ids get the same status, with no tenant or current-status check.
     */
    @Select("<script> update m_user_coupon set status=#{status} " +
            " where " +
            "  id in " +
            " <foreach item='item' index='index' collection='couponIds' open='(' separator=',' close=')'> #{item} </foreach> " +
            " </script>")
    void updateCouponStatusByIds(@Param("couponIds") List<Long> couponIds,
                                 @Param("status") Integer status);

    /**
     * 根据发送订单id找到对应优惠券
     * @param orderViewId
     * @return
     */
    @Select("<script>select id,view_id,user_id,phone,m_coupon_id,expires_time,create_time,update_time,status,expires_reason,tenant_id,consume_code,consume_qrcode,send_order_id,activity_id from m_user_coupon where send_order_id = #{orderViewId}</script>")
    List<MUserCoupon> getBySendOrderId(@Param("orderViewId") String orderViewId);
}
