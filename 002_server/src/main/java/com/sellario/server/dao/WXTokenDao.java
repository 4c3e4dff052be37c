/*
 * Reads and writes WeChat tokens in weixin_token through MyBatis, keyed by token type and app id.
 * A row with status 1 is live: getValidToken returns the live row with the highest id, while
 * delete sets every live row for that pair to -1 without removing it.
 */
package com.sellario.server.dao;

import com.sellario.domain.WXToken;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface WXTokenDao {

    /**
     * Shared column list spliced into the select, so its columns map onto WXToken.
     */
    String ALL = "id,create_time,update_time,status,content,type,wx_appid";

    /**
     * 查询有效的token
     *
     * @param type
     * @return
     */
    @Select("select " + ALL + " from weixin_token where type = #{type} and wx_appid=#{wxAppid} and status = 1 order by id desc limit 1")
    WXToken getValidToken(@Param("type") Integer type, @Param("wxAppid") String wxAppid);

    /**
     * 作废有效的token
     *
     * @param type
     */
    @Update("update weixin_token set status = -1 where type = #{type} and wx_appid=#{wxAppid} and status = 1")
    void delete(@Param("type") Integer type, @Param("wxAppid") String wxAppid);


    /**
     * The generated id is written back into the given WXToken, and the Integer result is the
     * number of affected rows.
     */
    @Insert("insert into weixin_token (content,type,wx_appid,status) values (#{content},#{type},#{wxAppid},#{status})")
    @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
    Integer insert(WXToken wxToken);

}
