/*
 * Reads and writes m_user_weixin rows, which tie a user id to a mini-program open id, app id,
 * phone, union id and session key, through MyBatis. insert fills the generated id back into the
 * entity. Most lookups reuse the ALL column list. getByPhoneAndAppId and getByPhone return only
 * status 1 rows, and getByOpenId returns at most one row because of limit 1.
 */
package com.sellario.server.dao;

import com.sellario.domain.MUserWeixinEntity;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 用户微信对应dao
 */
@Mapper
public interface MUserWeixinDao {

    /**
     * Shared by the selects through string concatenation. It leaves out ali_user_id, which insert
     * writes, so entities read back do not carry that column.
     */
    String ALL = "id, create_time, update_time, status, user_id, nickname, open_id, avatar, app_id,union_id,session_key,share_code,phone";

    /**
     * 用户微信插入
     *
     * @param userWeixin
     * @return
     */
    @Insert("insert into m_user_weixin(" +
            "status, user_id, nickname, open_id, avatar, app_id,union_id,session_key,share_code,phone,ali_user_id" +
            ")values(#{status}, #{userId}, #{nickname}, #{openId}, #{avatar}, #{appId},#{unionId},#{sessionKey},#{shareCode},#{phone},#{aliUserId})")
    @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
    int insert(MUserWeixinEntity userWeixin);

    /**
     * 主键查询
     *
     * @param id
     * @return
     */
    @Select("select " + ALL + " from m_user_weixin where id=#{id}")
    MUserWeixinEntity getById(Long id);


    /**
     * 更新
     *
     * @param userWeixin
     * @return
     */
    int update(MUserWeixinEntity userWeixin);

    /**
     * 根据OpenId查询
     *
     * @param openId
     * @return
     */
    @Select("select " + ALL + " from m_user_weixin where open_id=#{openId} limit 1")
    MUserWeixinEntity getByOpenId(@Param("openId") String openId);

    /**
     * Skips rows with status -1. With limit 1 and no order by, a user who has several rows, for
     * example one per app, gets whichever row the database returns first.
     */
    @Select("select " + ALL + " from m_user_weixin where user_id=#{userId} and status != -1 limit 1")
    MUserWeixinEntity getByUserId(Long userId);

    /**
     * Reads only user_id and open_id, so the other entity fields stay unfilled. The userIds list
     * must not be empty, or the in clause has no values and the SQL is invalid.
     */
    @Select("<script>select user_id,open_id from m_user_weixin where user_id in " +
            "<foreach item='item' index='index' collection='userIds' open='(' separator=',' close=')'>#{item} </foreach>" +
            "</script>")
    List<MUserWeixinEntity> getUser(@Param("userIds") List<Long> userIds);

    /**
     * @param phone 电话号码
     * @param appId 小程序id
     * @return 用户微信信息
     */
    @Select("select " + ALL + " from m_user_weixin where phone=#{phone} and app_id = #{appId} and status = 1")
    MUserWeixinEntity getByPhoneAndAppId(@Param("phone") String phone, @Param("appId") String appId);

    /**
     * 根据userId查询
     *
     * @param userId
     * @return
     */
    @Select("select " + ALL + " from m_user_weixin where user_id=#{userId} and app_id = #{appId}")
    MUserWeixinEntity getOpenIdByUserIdAndAppId(@Param("userId") String userId,
                                                @Param("appId") String appId);

    /**
     * 根据电话查询openid
     */
    @Select("select " + ALL + " from m_user_weixin where phone=#{phone} and status = 1")
    List<MUserWeixinEntity> getByPhone(@Param("phone") String phone);
}
