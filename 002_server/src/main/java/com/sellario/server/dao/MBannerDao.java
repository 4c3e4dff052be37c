/*
 * Maps m_banner rows with an insert, a full update by id and a read by id. Deletion is soft: it
 * sets status to -1. The read by id does not filter on status, so it also returns banners deleted
 * that way.
 */
package com.sellario.server.dao;

import com.sellario.domain.MBannerEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Neither insert nor update writes create_time or update_time, so both are left to the database.
 * Update sets every other column from the entity, so a null field clears its column.
 */
@Mapper
public interface MBannerDao {
	
	/**
	 * Lists the columns in the same order as the explicit column list in the select below.
	 */
	public static final String ALL = "id"
			+ ",create_time"
			+ ",update_time"
			+ ",status"
			+ ",name"
			+ ",img"
			+ ",url";
	
	/**
	 * 	新增轮播图
	 * @param banner
	 * @return
	 */
	@Insert("insert into m_banner(status,name,img,url)"
			+ " values(#{status},#{name},#{img},#{url})")
	@Options(useGeneratedKeys = true)
	public int insert(MBannerEntity banner);
	
	/**
	 *	删除轮播图
	 * @param id
	 * @return
	 */
	@Update("update m_banner set status = -1 where id= #{id}")
	public int delete(@Param("id")Long id);
	
	/**
	 * 	修改轮播图
	 * @param banner
	 * @return
	 */
	@Update("update m_banner set status = #{status},name = #{name},img = #{img},url = #{url}"
			+ " where id= #{id}")
	public int update(MBannerEntity banner);
	
	/**
	 *	 查询轮播图
	 * @param id
	 * @return
	 */
	@Select("select id,create_time,update_time,status,name,img,url from m_banner where id = #{id}")
	public MBannerEntity select(@Param("id")Long id);
}
