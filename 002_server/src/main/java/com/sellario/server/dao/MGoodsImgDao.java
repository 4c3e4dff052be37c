/*
 * Maps m_goods_img rows, which are images attached to a goods id with a type and a weight. It has
 * an insert, a read and a full update by id, and a list by goods and type.
 */
package com.sellario.server.dao;

import com.sellario.productOrder.domain.MGoodsImgEntity;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MGoodsImgDao {
	public static final String ALL = "id, create_time, update_time, status, goods_id, img_url, type, weight";

	@Insert("insert into m_goods_img(status,goods_id, img_url, type, weight)" + "values(#{status}, #{goodsId}, #{imgUrl}, #{type}, #{weight})")
	@Options(useGeneratedKeys = true)
	public int insert(MGoodsImgEntity goodsImg);

	@Select("select id, create_time, update_time, status, goods_id, img_url, type, weight from m_goods_img " + "where id=#{id}")
	public MGoodsImgEntity getById(Long id);

	/**
	 * Writes every column from the entity, so a null field clears that column and a partial change
	 * needs the loaded row first.
	 */
	@Update("update m_goods_img set status=#{status}, goods_id=#{goodsId}, img_url=#{imgUrl}, " + "type=#{type}, weight=#{weight} where id=#{id}")
	public int update(MGoodsImgEntity goodsImg);

	/**
	 * There is no status filter, so images in any status are returned. The type is a primitive
	 * int, so it can never be null.
	 */
	@Select("select id, create_time, update_time, status, goods_id, img_url, type, weight from m_goods_img " + "where goods_id = #{goodsId} and type = #{type}")
	public List<MGoodsImgEntity> getGoodsImgByGoodsType(@Param("goodsId") Long goodsId, @Param("type") int type);
}
