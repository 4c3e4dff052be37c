/*
 * Declares an empty MyBatis mapper interface that defines no statements.
 */
package com.sellario.server.dao.mapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface QashqaiMapper {

}
