/*
 * Maps m_category_goods, the link rows that attach a goods id to a category id with a weight.
 * Insert, full update and read work by id. Deletion is soft: it sets status to -1. The read by id
 * does not filter on status, so it also returns links deleted that way.
 */
package com.sellario.server.dao;

import com.sellario.productOrder.domain.MCategoryGoodsEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Update rewrites status, category_id, goods_id and weight from the entity. A field left null
 * there is written as null, so load the row first when changing only part of it.
 */
@Mapper
public interface MCategoryGoodsDao {
	
	/**
	 * Lists the columns in the same order as the select by id.
	 */
	public static final String ALL = "id" 
			+ ",create_time" 
			+ ",update_time" 
			+ ",status" 
			+ ",category_id" 
			+ ",goods_id"
			+ ",weight";

	/**
	 * 	新增商品分类映射
	 * @param category_goods
	 * @return
	 */
	@Insert("insert into m_category_goods(status,category_id,goods_id,weight)"
			+ " values(#{status},#{categoryId},#{goodsId},#{weight})")
	@Options(useGeneratedKeys = true)
	public int insert(MCategoryGoodsEntity category_goods);

	/**
	 * 	删除商品分类映射
	 * @param id
	 * @return
	 */
	@Update("update m_category_goods set status = -1 where id= #{id}")
	public int delete(@Param("id")Long id);

	/**
	 * 	修改商品分类映射
	 * @param category_goods
	 * @return
	 */
	@Update("update m_category_goods set status = #{status},category_id = #{categoryId},goods_id = #{goodsId},weight = #{weight}"
			+ " where id= #{id}")
	public int update(MCategoryGoodsEntity category_goods);

	/**
	 * 	查询商品分类映射
	 * @param id
	 * @return
	 */
	@Select("select id,create_time,update_time,status,category_id,goods_id,weight from m_category_goods where id = #{id}")
	public MCategoryGoodsEntity select(@Param("id")Long id);
}
