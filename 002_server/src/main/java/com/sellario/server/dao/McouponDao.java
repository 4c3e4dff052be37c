/*
 * Maps the m_coupon table of coupon definitions per tenant (type, full threshold, reduction,
 * discount, validity) through MyBatis annotations. Both inserts copy the generated key back into
 * the MCoupon. getDayCoupon returns a lighter MCouponDayVo view, with its columns aliased to
 * property names. It keeps only status 1 rows of the tenant, newest first. A dateType other than 2
 * limits it to validity_type 1, and a non-empty selectText is matched as a substring of id or
 * name. getById and getByIds return full rows.
 */
package com.sellario.server.dao;

import com.sellario.domain.MCoupon;
import com.sellario.vo.MCouponDayVo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface McouponDao {

    String ALL = "id,create_time,update_time,status,type,validity,name,full,reduction,exchange_goods_id,tenant_id,discount,remark,total_circulation,use_object,validity_day,surplus,use_type,consume_scene,if_give,validity_type,validity_time,img_url,img_type,apply_to_shop,apply_to_goods,img_is_default";
    /**
     * Writes only the basic fields. total_circulation, surplus, the validity and image columns and
     * the other later columns of ALL are not set here.
     */
    @Insert("insert into m_coupon (status,type,validity,name,full,reduction,exchange_goods_id,tenant_id,discount,remark) values(#{status},#{type},#{validity},#{name},#{full},#{reduction},#{exchangeGoodsId},#{tenantId},#{discount},#{remark})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(MCoupon coupon);

    /**
     * Same as insert, plus validity_day.
     */
    @Insert("insert into m_coupon (status,type,validity,name,full,reduction,exchange_goods_id,tenant_id,discount,remark,validity_day) values(#{status},#{type},#{validity},#{name},#{full},#{reduction},#{exchangeGoodsId},#{tenantId},#{discount},#{remark},#{validityDay})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insertMCoupon(MCoupon coupon);
    /**
     * Rewrites the ten columns that insert writes, keyed by id. validity_day and the later columns
     * listed in ALL keep their stored values.
     */
    @Update("update m_coupon set status=#{status},type=#{type},validity=#{validity},name=#{name},full=#{full},reduction=#{reduction},exchange_goods_id=#{exchangeGoodsId},tenant_id=#{tenantId},discount=#{discount},remark=#{remark} where id=#{id}")
    void update(MCoupon coupon);

    @Select("select id,create_time,update_time,status,type,validity,name,full,reduction,exchange_goods_id,tenant_id,discount,remark,total_circulation,use_object,validity_day,surplus,use_type,consume_scene,if_give,validity_type,validity_time,img_url,img_type,apply_to_shop,apply_to_goods,img_is_default from m_coupon where id=#{id}")
    MCoupon getById(@Param("id") Long id);

    /**
     * 根据搜索条件查找优惠券
     *
     * @param tenantId
     * @param selectText
     * @param dateType
     * @return
     */
    @Select("<script>select id id,remark remark,name name,use_type useType,create_time createTime,type type from m_coupon where status != -1 " +
            " <if test=\"dateType != 2\">and validity_type = 1</if>" +
            "<if test=\"selectText !=null and selectText !=''\">and (id like CONCAT('%',#{selectText},'%') or name like CONCAT('%',#{selectText},'%'))</if>" +
            "and tenant_id = #{tenantId} and status = 1 order by create_time desc</script>")
    List<MCouponDayVo> getDayCoupon(@Param("tenantId") Long tenantId, @Param("selectText") String selectText, @Param("dateType") Long dateType);

    /**
     * Returns a row for each listed id that exists, with no guaranteed order. Missing ids are
     * simply absent from the result. An empty list gives an in clause with no values, which is
     * invalid SQL.
     */
    @Select("<script>select id,create_time,update_time,status,type,validity,name,full,reduction,exchange_goods_id,tenant_id,discount,remark,total_circulation,use_object,validity_day,surplus,use_type,consume_scene,if_give,validity_type,validity_time,img_url,img_type,apply_to_shop,apply_to_goods,img_is_default " +
            "from m_coupon where id in " +
            "<foreach item='item' index='index' collection='couponIds' open='(' separator=',' close=')'>#{item} </foreach></script>")
    List<MCoupon> getByIds(@Param("couponIds") List<Long> couponIds);
}
