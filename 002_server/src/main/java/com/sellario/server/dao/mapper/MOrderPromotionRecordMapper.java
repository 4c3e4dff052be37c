/*
 * Maps promotion record rows to MyBatis statements by Long primary key.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MOrderPromotionRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MOrderPromotionRecordMapper {
    /**
     * The int result is the deleted row count.
     */
    int deleteByPrimaryKey(Long id);

    int insert(MOrderPromotionRecord record);

    int insertSelective(MOrderPromotionRecord record);

    MOrderPromotionRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MOrderPromotionRecord record);

    int updateByPrimaryKey(MOrderPromotionRecord record);
}
