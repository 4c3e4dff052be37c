/*
 * MyBatis mapper for PosterGoods records: insert, update and delete by primary key, plus a lookup
 * by poster view id. No method here carries an SQL annotation.
 */
package com.sellario.server.dao;

import com.sellario.domain.PosterGoods;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PosterGoodsDao {
    int deleteByPrimaryKey(Integer id);

    int insert(PosterGoods record);

    int insertSelective(PosterGoods record);

    PosterGoods selectByPosterId(@Param("viewId") String viewId);

    int updateByPrimaryKeySelective(PosterGoods record);

    int updateByPrimaryKey(PosterGoods record);
}
