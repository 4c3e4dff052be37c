/*
 * Maps promotion detail record rows to MyBatis statements by Long primary key, for insert, select,
 * update and delete.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MOrderPromotionDetailRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MOrderPromotionDetailRecordMapper {
    /**
     * The int result is the number of deleted rows, so zero means the id did not exist.
     */
    int deleteByPrimaryKey(Long id);

    int insert(MOrderPromotionDetailRecord record);

    int insertSelective(MOrderPromotionDetailRecord record);

    MOrderPromotionDetailRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MOrderPromotionDetailRecord record);

    int updateByPrimaryKey(MOrderPromotionDetailRecord record);
}
